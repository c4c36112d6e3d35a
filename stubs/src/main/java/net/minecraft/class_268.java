// Stand-in for Minecraft's Team (class_268): a scoreboard team, whose prefix and suffix decorate the
// names of its players in the tab list.
package net.minecraft;

public class class_268 extends class_270 {

    private final String prefix;
    private final String suffix;

    public class_268(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    /** decorateName: the name between the team's prefix and suffix; the name alone without a team */
    public static class_5250 method_1142(class_270 team, class_2561 name) {
        if (!(team instanceof class_268 decorating)) {
            return class_2561.method_43473().method_10852(name);
        }
        return class_2561.method_43470(decorating.prefix).method_10852(name).method_10852(class_2561.method_43470(decorating.suffix));
    }
}
