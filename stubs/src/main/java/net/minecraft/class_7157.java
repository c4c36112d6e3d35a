// Stand-in for Minecraft's CommandRegistryAccess (class_7157): handed to registration callbacks.
package net.minecraft;

public class class_7157 {
}
