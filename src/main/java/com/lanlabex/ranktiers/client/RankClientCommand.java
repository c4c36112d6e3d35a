/*
 * Adds a client-only /rank command that looks up one username through RankTiersMod.api and prints
 * a boxed chat report. register wires up the command tree. executeRankLookup checks the
 * configuration, sends a loading line, then resolves the player data asynchronously and passes it
 * to buildRankMessage. buildRankMessage draws the frame and summary rows and calls buildKitLine
 * for each ranked kit, which in turn uses the small color, icon, star and number-format helpers.
 * No state is kept between calls; each report is built fresh from the PlayerTierData it is given.
 */
package com.lanlabex.ranktiers.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.lanlabex.ranktiers.RankTiersMod;
import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.TierInfo;

import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

/**
 * Client-side command to lookup player rankings.
 * Usage: /rank <username>
 */
public class RankClientCommand {

    /**
     * A single-word username runs the lookup, and word() stops at spaces; a bare /rank falls
     * through to the second executes, which only prints usage.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommandManager.literal("rank")
            .then(ClientCommandManager.argument("username", StringArgumentType.word())
                .executes(RankClientCommand::executeRankLookup)
            )
            .executes(context -> {
                // The usage line gets a click event whose value is "/rank ", attached through its
                // style.
                context.getSource().sendFeedback(
                    class_2561.method_43470("§6§l[RankTiers]§r §fUsage: §e/rank <username>")
                        .method_27694(style -> style.method_10958(
                            new class_2558(class_2558.class_2559.field_11745, "/rank ")))
                );
                return 1;
            })
        );

        RankTiersMod.LOGGER.info("Registered client-side /rank command");
    }

    /**
     * Returns 1 as soon as the request is started, before any data arrives; the found, not-found
     * or error line is sent later from the future's callback, so the command result never reflects
     * the lookup outcome.
     */
    private static int executeRankLookup(CommandContext<FabricClientCommandSource> context) {
        String username = StringArgumentType.getString(context, "username");
        FabricClientCommandSource source = context.getSource();

        // Check if API is configured
        if (RankTiersMod.api == null || !RankTiersMod.api.isConfigured()) {
            source.sendFeedback(
                class_2561.method_43470("§c§l[RankTiers]§r §cThe mod is not configured! Please set up your database credentials.")
            );
            // Returning 0 marks the command as failed, and no request is made.
            return 0;
        }

        // Show loading message
        source.sendFeedback(
            class_2561.method_43470("§8§l» §7Looking up §f" + username + "§7...")
        );

        // Fetch player data async
        RankTiersMod.api.getPlayerData(username).thenAccept(data -> {
            // A null result and a record without rank data both produce the same not-found line.
            if (data == null || !data.hasRankData()) {
                source.sendFeedback(
                    class_2561.method_43470("§c§l✗ §cPlayer §f" + username + "§c not found in the rankings.")
                );
                return;
            }

            // Build the fancy display
            source.sendFeedback(buildRankMessage(data));

        }).exceptionally(throwable -> {
            // Because exceptionally is chained after thenAccept, it also receives exceptions
            // thrown while building or sending the report, not only failed fetches.
            source.sendFeedback(
                class_2561.method_43470("§c§l✗ §cError fetching data: " + throwable.getMessage())
            );
            return null;
        });

        return 1;
    }

    /**
     * Builds a fancy styled message for the player's rankings
     */
    private static class_2561 buildRankMessage(PlayerTierData data) {
        // Rows are appended to one empty text, and each row string ends in "\n", so the whole box
        // arrives as a single chat message.
        class_5250 message = class_2561.method_43473();

        // Header
        message.method_10852(class_2561.method_43470("\n"));
        message.method_10852(class_2561.method_43470("§8╔══════════════════════════════════════════════╗\n"));
        
        // Player name header
        message.method_10852(class_2561.method_43470("§8║  §6§l✦ §e§lRANKTIERS §6§l✦  §8│ §f§l" + data.getUsername() + "\n"));
        message.method_10852(class_2561.method_43470("§8╠══════════════════════════════════════════════╣\n"));
        
        // Overall rank
        if (data.getOverallRank() > 0) {
            // The overall rank row appears only for a rank above zero.
            String rankColor = getOverallRankColor(data.getOverallRank());
            String rankBadge = getOverallRankBadge(data.getOverallRank());
            message.method_10852(class_2561.method_43470("§8║  §d§l📊 §fOverall Leaderboard: " + rankColor + "#" + data.getOverallRank() + " " + rankBadge + "\n"));
        }
        
        // Total points
        int totalPoints = data.getTotalPoints();
        // For example, 7,500 total points is below 10000 but at least 5000, so it is shown in §e.
        String pointsColor = getPointsColor(totalPoints);
        message.method_10852(class_2561.method_43470("§8║  §e§l💰 §fTotal Points: " + pointsColor + formatNumber(totalPoints) + "\n"));
        
        message.method_10852(class_2561.method_43470("§8╠══════════════════════════════════════════════╣\n"));
        message.method_10852(class_2561.method_43470("§8║  §b§lKIT RANKINGS\n"));
        message.method_10852(class_2561.method_43470("§8╠──────────────────────────────────────────────╣\n"));

        // Kit rankings
        Map<KitType, TierInfo> tiers = data.getAllTiers();
        
        // An empty tier map prints a placeholder row instead of kit rows.
        if (tiers.isEmpty()) {
            message.method_10852(class_2561.method_43470("§8║  §7No ranked data found.\n"));
        } else {
            // Iterating KitType.values() rather than the map keeps the rows in enum declaration
            // order whatever the map's ordering, and kits without a tier are skipped.
            for (KitType kit : KitType.values()) {
                TierInfo tier = tiers.get(kit);
                if (tier != null) {
                    message.method_10852(buildKitLine(kit, tier));
                }
            }
        }

        // Footer
        message.method_10852(class_2561.method_43470("§8╠══════════════════════════════════════════════╣\n"));
        message.method_10852(class_2561.method_43470("§8║           §7leaderboard.example\n"));
        message.method_10852(class_2561.method_43470("§8╚══════════════════════════════════════════════╝\n"));

        return message;
    }

    private static class_5250 buildKitLine(KitType kit, TierInfo tier) {
        String tierColor = tier.getTierColor();
        String icon = getKitIcon(kit);
        String kitName = kit.getDisplayName();
        
        // Pad kit name for alignment
        String paddedName = String.format("%-8s", kitName);
        
        // "%-8s" left-justifies the kit name to at least eight characters so the │ separators line
        // up; longer names are not cut.
        class_5250 line = class_2561.method_43470("§8║  " + icon + " §f" + paddedName + " §8│ ");
        
        // Tier with color
        String tierStars = getTierStars(tier.getTier());
        // The tier segment ends with §r so its color code is closed before the points segment.
        line.method_10852(class_2561.method_43470(tierColor + tier.getTier() + " " + tierStars + "§r"));
        
        // Points
        line.method_10852(class_2561.method_43470(" §8│ §7" + formatNumber(tier.getPoints()) + " pts"));
        
        // Rank
        if (tier.getRank() > 0) {
            String rankColor = getRankColor(tier.getRank());
            line.method_10852(class_2561.method_43470(" §8│ " + rankColor + "#" + tier.getRank()));
        }
        
        line.method_10852(class_2561.method_43470("\n"));

        // Hover tooltip with more info
        String hoverText = "§f§l" + kit.getDisplayName() + " Stats\n\n" +
                          "§7Tier: " + tierColor + tier.getTier() + "\n" +
                          "§7Points: §e" + formatNumber(tier.getPoints()) + "\n" +
                          (tier.getRank() > 0 ? "§7Rank: §f#" + tier.getRank() : "§8No rank data");
        
        // The hover event is set on the row's own style, after all segments are appended.
        line.method_10862(class_2583.field_24360.method_10949(
            new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470(hoverText))
        ));

        return line;
    }

    /**
     * Only HT tiers earn stars, 6 minus the tier number: HT1 gives 5 and HT3 gives 3. MT, LT, any
     * other prefix and null give none.
     */
    private static String getTierStars(String tier) {
        if (tier == null) return "";
        
        int stars = 0;
        if (tier.startsWith("HT")) {
            stars = 6 - Integer.parseInt(tier.substring(2));
        } else if (tier.startsWith("MT")) {
            stars = 0;
        } else if (tier.startsWith("LT")) {
            stars = 0;
        }
        
        // A count of zero or less, for example from HT6, yields an empty string.
        if (stars <= 0) return "";
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stars; i++) {
            sb.append("§e★");
        }
        return sb.toString();
    }

    /**
     * The switch expression covers every KitType constant with no default, so a new KitType
     * constant needs a case here before this compiles.
     */
    private static String getKitIcon(KitType kit) {
        return switch (kit) {
            case SWORD -> "§c⚔";
            case MACE -> "§b⚔";
            case AXE -> "§a⛏";
            case NETHPOT -> "§4⛑";
            case UHC -> "§6☀";
            case SMP -> "§5✦";
            case VANILLA -> "§d✧";
            case POTPVP -> "§d⚗";
        };
    }

    /**
     * Top three get distinct bold colors, then bands end at 10, 50 and 100; rank 42 fails the 10
     * check and returns §a.
     */
    private static String getRankColor(int rank) {
        if (rank == 1) return "§6§l";
        if (rank == 2) return "§7§l";
        if (rank == 3) return "§c§l";
        if (rank <= 10) return "§e";
        if (rank <= 50) return "§a";
        if (rank <= 100) return "§b";
        return "§f";
    }

    /**
     * Overall ranks use finer bands than kit ranks (10, 25, 50, 100), and rank 2 is bold white
     * here rather than bold gray.
     */
    private static String getOverallRankColor(int rank) {
        if (rank == 1) return "§6§l";
        if (rank == 2) return "§f§l";
        if (rank == 3) return "§c§l";
        if (rank <= 10) return "§e";
        if (rank <= 25) return "§a";
        if (rank <= 50) return "§b";
        if (rank <= 100) return "§d";
        return "§7";
    }

    /**
     * Ranks above 25 get no badge, so the overall row then ends in a bare space.
     */
    private static String getOverallRankBadge(int rank) {
        if (rank == 1) return "§6§l👑";
        if (rank == 2) return "§f§l🥈";
        if (rank == 3) return "§c§l🥉";
        if (rank <= 10) return "§e⭐";
        if (rank <= 25) return "§a✮";
        return "";
    }

    /**
     * Thresholds are checked from highest down, so each total takes the first band it reaches;
     * anything under 1000 is gray.
     */
    private static String getPointsColor(int points) {
        if (points >= 10000) return "§6§l";  // Gold
        if (points >= 5000) return "§e";     // Yellow
        if (points >= 2500) return "§a";     // Green
        if (points >= 1000) return "§b";     // Aqua
        return "§7";                          // Gray
    }

    /**
     * Groups thousands using the default locale, so 12345 becomes "12,345" under an English
     * locale.
     */
    private static String formatNumber(int number) {
        return String.format("%,d", number);
    }
}
