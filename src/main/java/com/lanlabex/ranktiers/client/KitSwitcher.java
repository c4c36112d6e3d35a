package com.lanlabex.ranktiers.client;

import com.lanlabex.ranktiers.RankTiersMod;
import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Manages the display kit cycling state.
 * Allows players to press a key to cycle through the different kits.
 */
@Environment(EnvType.CLIENT)
public class KitSwitcher {

    /**
     * Valid range is -1 to ALL_KITS.length - 1, and -1 means auto. The index is static, so one
     * selection applies to every player this client displays.
     */
    private static int currentKitIndex = -1; // -1 means use auto/default (highest tier)
    /**
     * Cycle order follows KitType declaration order. The array is read once and never reassigned.
     */
    private static final KitType[] ALL_KITS = KitType.values();

    /**
     * Cycles to the next kit in the list
     */
    public static void cycleKit() {
        // With N kits the cycle has N + 1 positions. From N - 1 the index wraps to -1 (auto), and
        // the next press goes to 0.
        currentKitIndex++;
        if (currentKitIndex >= ALL_KITS.length) {
            currentKitIndex = -1; // Reset to auto (highest tier)
        }
        
        // Show notification
        var client = class_310.method_1551();
        // The index has already changed even when client.field_1724 is null; only the message is
        // skipped.
        if (client.field_1724 != null) {
            String kitName;
            if (currentKitIndex == -1) {
                kitName = "Auto (Highest Tier)";
            } else {
                kitName = ALL_KITS[currentKitIndex].getDisplayName();
            }
            
            client.field_1724.method_7353(
                class_2561.method_43470("§6[RankTiers] §fDisplaying kit: §e" + kitName),
                true // Actionbar
            );
        }
        
        RankTiersMod.LOGGER.debug("Kit switched to index: {} ({})", currentKitIndex, 
            currentKitIndex == -1 ? "Auto" : ALL_KITS[currentKitIndex].getId());
    }

    /**
     * Cycles to the previous kit in the list
     */
    public static void cyclePreviousKit() {
        // Mirror of cycleKit. From -1 the index wraps to the last kit, so auto sits between the
        // last and first kit in both directions.
        currentKitIndex--;
        if (currentKitIndex < -1) {
            currentKitIndex = ALL_KITS.length - 1;
        }
        
        // Show notification
        var client = class_310.method_1551();
        if (client.field_1724 != null) {
            String kitName;
            if (currentKitIndex == -1) {
                kitName = "Auto (Highest Tier)";
            } else {
                kitName = ALL_KITS[currentKitIndex].getDisplayName();
            }
            
            client.field_1724.method_7353(
                class_2561.method_43470("§6[RankTiers] §fDisplaying kit: §e" + kitName),
                true // Actionbar
            );
        }
    }

    /**
     * Gets the kit type to display for a player based on current selection.
     * Returns null if the player has no rank data.
     */
    public static KitType getDisplayKit(PlayerTierData playerData) {
        if (playerData == null || !playerData.hasRankData()) {
            return null;
        }

        // If auto mode, let PlayerTierData determine the highest tier
        if (currentKitIndex == -1) {
            return playerData.getDisplayKit();
        }

        // Otherwise, return the selected kit if the player has it
        KitType selectedKit = ALL_KITS[currentKitIndex];
        
        // Check if player has this kit
        if (playerData.getTier(selectedKit) != null) {
            return selectedKit;
        }
        
        // Fallback to auto mode
        return playerData.getDisplayKit();
    }

    /**
     * Gets the current kit index
     */
    public static int getCurrentKitIndex() {
        return currentKitIndex;
    }

    /**
     * Resets to auto mode
     */
    public static void resetToAuto() {
        currentKitIndex = -1;
    }

    /**
     * Returns if we're in auto mode
     */
    public static boolean isAutoMode() {
        return currentKitIndex == -1;
    }

    /**
     * Gets the currently selected kit type, or null if auto mode
     */
    public static KitType getSelectedKit() {
        if (currentKitIndex == -1 || currentKitIndex >= ALL_KITS.length) {
            return null;
        }
        return ALL_KITS[currentKitIndex];
    }
}
