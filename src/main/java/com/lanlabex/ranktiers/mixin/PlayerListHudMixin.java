package com.lanlabex.ranktiers.mixin;

import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.client.KitSwitcher;
import com.lanlabex.ranktiers.client.RankTiersClient;

import net.minecraft.class_1799;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to add kit icons to the tab overlay (player list)
 */
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {

    /**
     * Inject into renderLatencyIcon method to add the kit icon before the latency bars
     * This method is called to render the latency icon (the bars to the right of player names)
     */
    @Inject(
            method = "renderLatencyIcon",
            at = @At("RETURN")
    )
    private void ranktiers$renderKitIcon(class_332 context,
                                         int width,
                                         int x,
                                         int y,
                                         class_640 entry,
                                         CallbackInfo ci) {
        // Check if rank cache is available
        if (RankTiersClient.rankCache == null) {
            // This injects at RETURN, so the icon is drawn after the latency bars.
            return;
        }

        // Get the player name
        if (entry.method_2966() == null) {
            return;
        }

        String playerName = entry.method_2966().getName();
        if (playerName == null || playerName.isEmpty()) {
            return;
        }

        // Try to get the player's rank data from the cache
        PlayerTierData data = RankTiersClient.rankCache.getPlayerData(playerName);
        if (data == null || !data.hasRankData()) {
            return;
        }

        // Get the best kit for the player
        KitType kit = KitSwitcher.getDisplayKit(data);

        // With no kit there is no item to show, and the row keeps only its bars.
        if (kit == null) {
            return;
        }

        // Create an ItemStack for the kit icon
        class_1799 itemStack = new class_1799(kit.getIcon());

        // Position the icon slightly to the left of where the latency bars would be
        context.method_51448().method_22903();

        // Position and scale the icon
        // Render at position x - 10 to be to the left of the latency bars
        context.method_51448().method_46416(x - 10, y, 250.0F);
        // The scale halves x and y around the point already moved to x - 10. The item drawn at 0,
        // 0 therefore lands left of x and at half its normal size.
        context.method_51448().method_22905(0.5F, 0.5F, 1.0F);

        // Render the item
        context.method_51445(itemStack, 0, 0);

        // Restores the state saved before the translate and scale. Every early return happens
        // before the save, so the pair stays balanced, and later HUD drawing does not inherit the
        // offset or scale.
        context.method_51448().method_22909();
    }
}
