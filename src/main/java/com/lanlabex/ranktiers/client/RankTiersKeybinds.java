/*
 * Registers two key bindings, with K and J as defaults, plus an end-of-client-tick listener that
 * turns their presses into KitSwitcher next-kit and previous-kit steps. register must run once
 * before the getters return non-null bindings, and the listener reads both fields, so they are
 * assigned first.
 */
package com.lanlabex.ranktiers.client;

import com.lanlabex.ranktiers.RankTiersMod;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side keybinds for RankTiers
 */
@Environment(EnvType.CLIENT)
public class RankTiersKeybinds {

    private static class_304 cycleKitKey;
    private static class_304 cyclePrevKitKey;

    public static void register() {
        // Key to cycle to next kit (default: K)
        cycleKitKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.ranktiers.cycle_kit",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_K,
            "category.ranktiers"
        ));

        // Key to cycle to previous kit (default: J)
        cyclePrevKitKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.ranktiers.cycle_prev_kit",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_J,
            "category.ranktiers"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each loop calls KitSwitcher once for every time method_1436 reports true in that
            // tick; next-kit steps are handled before previous-kit steps.
            while (cycleKitKey.method_1436()) {
                KitSwitcher.cycleKit();
            }
            while (cyclePrevKitKey.method_1436()) {
                KitSwitcher.cyclePreviousKit();
            }
        });

        RankTiersMod.LOGGER.info("RankTiers keybinds registered (K = next kit, J = previous kit)");
    }

    /**
     * Returns null until register has run.
     */
    public static class_304 getCycleKitKey() {
        return cycleKitKey;
    }

    public static class_304 getCyclePrevKitKey() {
        return cyclePrevKitKey;
    }
}
