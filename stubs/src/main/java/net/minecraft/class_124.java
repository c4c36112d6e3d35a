// Stand-in for Minecraft's Formatting (class_124): the constants the mod uses, with their § codes.
package net.minecraft;

public enum class_124 {
    /** DARK_RED */ field_1079('4'),
    /** DARK_PURPLE */ field_1064('5'),
    /** GOLD */ field_1065('6'),
    /** GRAY */ field_1080('7'),
    /** DARK_GRAY */ field_1063('8'),
    /** BLUE */ field_1078('9'),
    /** GREEN */ field_1060('a'),
    /** AQUA */ field_1075('b'),
    /** RED */ field_1061('c'),
    /** LIGHT_PURPLE */ field_1076('d'),
    /** YELLOW */ field_1054('e'),
    /** BOLD */ field_1067('l');

    private final char code;

    class_124(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
