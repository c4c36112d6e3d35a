// Stand-in for Minecraft's InputUtil (class_3675).
package net.minecraft;

public class class_3675 {

    public enum class_307 {
        /** KEYSYM */
        field_1668
    }
}
