// Stand-in for Minecraft's AbstractTeam (class_270), the base of a scoreboard team.
package net.minecraft;

public abstract class class_270 {
}
