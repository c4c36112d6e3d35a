// Stand-in for Brigadier's Message (com.mojang:brigadier is served by no registry here).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
