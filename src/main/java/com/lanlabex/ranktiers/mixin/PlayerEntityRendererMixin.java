package com.lanlabex.ranktiers.mixin;

import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.TierInfo;
import com.lanlabex.ranktiers.client.KitSwitcher;
import com.lanlabex.ranktiers.client.RankTiersClient;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixin to render kit icons and tiers in nametags above players
 */
@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {

    /**
     * Modify the text passed to renderLabelIfPresent to add kit icons and tiers to nametags
     * This method is called to render player name labels in the world
     */
    @ModifyVariable(
            method = "renderLabelIfPresent(Lnet/minecraft/client/render/entity/state/PlayerEntityRenderState;Lnet/minecraft/text/Text;Lnet/minecraft/client/util/math/MatrixStack;Lnet/minecraft/client/render/VertexConsumerProvider;I)V",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0  // First Text parameter
    )
    private class_2561 ranktiers$modifyNametagText(class_2561 originalText,
                                                   class_10055 state) {
        // Check if rank cache is available
        if (RankTiersClient.rankCache == null) {
            // Without the cache no tier can be looked up, so the label stays exactly as it was
            // built.
            return originalText;
        }

        // Try to get the player name from the render state
        String playerName = state.field_53529;

        // If playerName is null, we can't add tiers to this nametag
        if (playerName == null || playerName.isEmpty()) {
            // A null or empty name gives nothing to look up, so the label passes through
            // unchanged.
            return originalText;
        }

        // Try to get the player's rank data from the cache
        PlayerTierData data = RankTiersClient.rankCache.getPlayerData(playerName);
        // Players with no rank data keep the plain label; nothing is prefixed or appended.
        if (data == null || !data.hasRankData()) {
            return originalText;
        }

        // Get the best kit for the player
        KitType kit = KitSwitcher.getDisplayKit(data);

        // Both the icon and the tier badge depend on the kit, so a null kit leaves the label
        // untouched.
        if (kit == null) {
            return originalText;
        }

        // Get the tier information
        TierInfo tierInfo = data.getTier(kit);
        if (tierInfo == null) {
            return originalText;
        }

        // Create a new text that includes our modifications
        class_5250 newText = class_2561.method_43473();

        // Add the kit icon (using Unicode characters)
        String kitIcon = ranktiers$getKitIcon(kit);
        class_124 kitColor = ranktiers$getKitColor(kit);
        // Append order sets the layout: icon, original name, badge, for example "⚔ Steve [HT3]".
        // The trailing space separates the icon from the name.
        newText.method_10852(class_2561.method_43470(kitIcon + " ").method_27692(kitColor));

        // Add the original text
        newText.method_10852(originalText);

        // Add the tier badge
        class_124 tierColor = ranktiers$getTierFormatting(tierInfo.getTier());
        String tierText = " [" + tierInfo.getTier() + "]";

        class_5250 tierPart = class_2561.method_43470(tierText).method_27692(tierColor);

        // Add bold for top tiers
        if (tierInfo.isTopTier()) {
            // This runs after the colour is set, so top tiers show both the tier colour and bold.
            tierPart = tierPart.method_27692(class_124.field_1067);
        }

        newText.method_10852(tierPart);

        return newText;
    }

    /**
     * Get the Unicode icon for a kit type
     */
    @Unique
    private String ranktiers$getKitIcon(KitType kit) {
        // This switch expression has no default, so it must cover every KitType. Adding a constant
        // without a case here fails to compile. A null kit would throw, which the caller's null
        // check prevents.
        return switch (kit) {
            case MACE -> "⚔";      // Mace icon
            case VANILLA -> "✧";   // Vanilla icon
            case SWORD -> "🗡";    // Sword icon
            case UHC -> "☀";       // UHC icon
            case SMP -> "◆";       // SMP icon
            case POTPVP -> "⚗";    // PotPvP icon
            case NETHPOT -> "⛑";   // NethPot icon
            case AXE -> "⛏";       // Axe icon
        };
    }

    /**
     * Get the color for a kit type
     */
    @Unique
    private class_124 ranktiers$getKitColor(KitType kit) {
        return switch (kit) {
            case MACE -> class_124.field_1075;
            case VANILLA -> class_124.field_1076;
            case SWORD -> class_124.field_1061;
            case UHC -> class_124.field_1065;
            case SMP -> class_124.field_1064;
            // POTPVP shares this colour with VANILLA, so only the icon tells them apart.
            case POTPVP -> class_124.field_1076;
            case NETHPOT -> class_124.field_1079;
            case AXE -> class_124.field_1060;
        };
    }

    /**
     * Get the formatting color for a tier string (e.g., "LT1", "HT2", "MT3")
     */
    @Unique
    private class_124 ranktiers$getTierFormatting(String tier) {
        // Null, empty, LT and unknown prefixes all get the same fallback colour.
        if (tier == null || tier.isEmpty()) {
            return class_124.field_1080;
        }

        // Only HT and MT vary colour by level. Levels outside 1–5 or unparseable ones fall to the
        // default case.
        if (tier.startsWith("HT")) {
            // Extract the tier number
            int tierNum = ranktiers$parseTierLevel(tier);
            return switch (tierNum) {
                case 1 -> class_124.field_1065;
                case 2 -> class_124.field_1054;
                case 3 -> class_124.field_1060;
                case 4 -> class_124.field_1075;
                case 5 -> class_124.field_1078;
                default -> class_124.field_1080;
            };
        } else if (tier.startsWith("MT")) {
            int tierNum = ranktiers$parseTierLevel(tier);
            return switch (tierNum) {
                case 1 -> class_124.field_1076;
                case 2 -> class_124.field_1064;
                case 3 -> class_124.field_1061;
                case 4 -> class_124.field_1079;
                case 5 -> class_124.field_1063;
                default -> class_124.field_1080;
            };
        } else if (tier.startsWith("LT")) {
            return class_124.field_1080;
        }

        return class_124.field_1080;
    }

    /**
     * Parse tier level from string like "HT3" -> 3
     */
    @Unique
    private int ranktiers$parseTierLevel(String tier) {
        try {
            // Drops the two-letter prefix: "HT3" gives 3 and "MT12" gives 12, which no case
            // matches. "HT" alone or a non-numeric suffix throws, and 0 is returned instead, which
            // also hits the default.
            return Integer.parseInt(tier.substring(2));
        } catch (Exception e) {
            return 0;
        }
    }
}
