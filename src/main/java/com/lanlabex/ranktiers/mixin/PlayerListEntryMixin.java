package com.lanlabex.ranktiers.mixin;

import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.TierInfo;
import com.lanlabex.ranktiers.client.KitSwitcher;
import com.lanlabex.ranktiers.client.RankTiersClient;

import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_5250;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to add tier information to tab overlay player names
 * Note: Kit icons are handled by PlayerListHudMixin
 */
@Mixin(class_640.class)
public class PlayerListEntryMixin {

    /**
     * Inject into getDisplayName to add tier information to tab list
     */
    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void ranktiers$appendTierToName(CallbackInfoReturnable<class_2561> cir) {
        // Check if rank cache is available
        if (RankTiersClient.rankCache == null) {
            return;
        }

        // The cast gives this mixin access to the target class's own methods.
        class_640 self = (class_640) (Object) this;
        // Without this object there is no name to key the cache lookup on.
        if (self.method_2966() == null) {
            return;
        }

        String playerName = self.method_2966().getName();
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

        if (kit == null) {
            return;
        }

        // Get the tier information
        TierInfo tier = data.getTier(kit);
        if (tier == null) {
            return;
        }

        // Get the original name as a Text object
        class_2561 originalName = cir.getReturnValue();
        // A null display name falls back to the player name as the tab list shows it, decorated by
        // the player's team, so the result is a full label and not just the badge. Once set here,
        // the return value is never null.
        if (originalName == null) {
            originalName = class_268.method_1142(self.method_2955(), class_2561.method_43470(playerName));
        }

        // Create a new mutable text
        class_5250 newName = class_2561.method_43473();

        // Append the original name
        newName.method_10852(originalName);

        // Append the tier information
        String tierText = " §8[" + tier.getTierColor() + tier.getTier() + "§8]";
        newName.method_10852(class_2561.method_43470(tierText));

        // Return the modified name
        cir.setReturnValue(newName);
    }
}
