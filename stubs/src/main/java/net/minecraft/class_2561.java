// Stand-in for Minecraft's Text (class_2561); the game is not rebuilt here.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {

    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("");
    }
}
