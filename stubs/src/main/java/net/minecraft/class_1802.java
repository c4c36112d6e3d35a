// Stand-in for Minecraft's Items (class_1802): the items the mod shows.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_49814 = new class_1792("mace");
    public static final class_1792 field_8301 = new class_1792("end_crystal");
    public static final class_1792 field_8802 = new class_1792("diamond_sword");
    public static final class_1792 field_8187 = new class_1792("lava_bucket");
    public static final class_1792 field_8634 = new class_1792("ender_pearl");
    public static final class_1792 field_8436 = new class_1792("splash_potion");
    public static final class_1792 field_22027 = new class_1792("netherite_helmet");
    public static final class_1792 field_8556 = new class_1792("diamond_axe");
}
