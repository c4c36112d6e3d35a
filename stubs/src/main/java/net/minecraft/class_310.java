// Stand-in for Minecraft's MinecraftClient (class_310): the one client and its player.
package net.minecraft;

public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    /** player: null outside a world */
    public class_746 field_1724;

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }
}
