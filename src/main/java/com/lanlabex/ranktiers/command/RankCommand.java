/*
 * Implements a /rank chat command that looks up a player's tier data and prints it as a boxed,
 * color-coded report. register attaches the command to the dispatcher, and executeRankLookup
 * checks that RankTiersMod.api is configured, sends a loading line, then starts an asynchronous
 * fetch whose callbacks send a not-found line, an error line or the report. buildRankMessage
 * builds the report from the overall stats plus one buildKitLine row per kit, and the static
 * helpers turn ranks, points and tier strings into formatting codes, badges, stars and grouped
 * numbers. No state is kept between calls.
 */
package com.lanlabex.ranktiers.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.lanlabex.ranktiers.RankTiersMod;
import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.TierInfo;

import java.util.Map;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2583;
import net.minecraft.class_5250;

public class RankCommand {
    
    /**
     * Registers the /rank command.
     * Usage: /rank <username>
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The username argument uses StringArgumentType.word(), so only a single unquoted word is
        // accepted. The outer executes handler covers a bare /rank with no argument and replies
        // with usage text whose click event carries "/rank ".
        dispatcher.register(class_2170.method_9247("rank")
            .then(class_2170.method_9244("username", StringArgumentType.word())
                .executes(RankCommand::executeRankLookup))
            .executes(context -> {
                // Show usage if no username provided
                context.getSource().method_9226(() -> 
                    class_2561.method_43470("§6§l[RankTiers]§r §fUsage: §e/rank <username>")
                        .method_27694(style -> style.method_10958(
                            new class_2558(class_2558.class_2559.field_11745, "/rank "))), 
                    false);
                // Returning 1 reports success to Brigadier even though only the usage hint was
                // shown.
                return 1;
            }));
        
        // Logged once for each call to register.
        RankTiersMod.LOGGER.info("Registered /rank command");
    }
    
    /**
     * Executes the rank lookup for the given username.
     */
    private static int executeRankLookup(CommandContext<class_2168> context) {
        // The name is passed to the API exactly as typed, with no case change or trimming.
        String username = StringArgumentType.getString(context, "username");
        class_2168 source = context.getSource();
        
        // Check API configuration
        if (!RankTiersMod.api.isConfigured()) {
            // When the API is not configured, the command replies and returns 0 without starting
            // any fetch.
            source.method_9226(() -> 
                class_2561.method_43470("§c§l[RankTiers]§r §cThe mod is not configured! Please set up your database credentials."), 
                false);
            return 0;
        }
        
        // Send "loading" message
        source.method_9226(() -> 
            class_2561.method_43470("§8§l» §7Looking up §f" + username + "§7..."), 
            false);
        
        // Fetch player data asynchronously
        RankTiersMod.api.getPlayerData(username)
            .thenAccept(data -> {
                // A null result and a result without rank data both get the same not-found reply,
                // so the two cases look alike to the player.
                if (data == null || !data.hasRankData()) {
                    source.method_9226(() -> 
                        class_2561.method_43470("§c§l✗ §cPlayer §f" + username + "§c not found in the rankings."), 
                        false);
                } else {
                    // The report is built only after the future completes, from data the API
                    // returned.
                    source.method_9226(() -> buildRankMessage(data), false);
                }
            })
            .exceptionally(throwable -> {
                // This handler is chained after thenAccept, so it receives failures from the fetch
                // itself and also from any exception thrown inside the accept callback. It shows
                // only the throwable's message.
                source.method_9226(() -> 
                    class_2561.method_43470("§c§l✗ §cError fetching data: " + throwable.getMessage()), 
                    false);
                return null;
            });
        
        // This runs before the lookup finishes, so the returned 1 means the lookup was started,
        // not that the player was found.
        return 1;
    }
    
    /**
     * Builds the formatted rank message with hover tooltips.
     */
    private static class_2561 buildRankMessage(PlayerTierData data) {
        // The report starts as an empty component, and each section is appended as a child. Every
        // piece ends in "\n", so each append becomes its own chat line.
        class_5250 message = class_2561.method_43473();
        
        // Header
        message.method_10852(class_2561.method_43470("\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u2554\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2557\n"));
        message.method_10852(class_2561.method_43470("§8║  §6§l✦ §e§lRANKTIERS §6§l✦  §8│ §f§l" + 
            data.getUsername() + "\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563\n"));
        
        // Overall stats
        if (data.getOverallRank() > 0) {
            String rankColor = getOverallRankColor(data.getOverallRank());
            String rankBadge = getOverallRankBadge(data.getOverallRank());
            message.method_10852(class_2561.method_43470("§8║  §d§l📊 §fOverall Leaderboard: " + 
                rankColor + "#" + data.getOverallRank() + " " + rankBadge + "\n"));
        }
        int totalPoints = data.getTotalPoints();
        // For example, 7500 total points gives the code "§e" and is printed as "7,500".
        String pointsColor = getPointsColor(totalPoints);
        message.method_10852(class_2561.method_43470("§8║  §e§l💰 §fTotal Points: " + 
            pointsColor + formatNumber(totalPoints) + "\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563\n"));
        
        // Kit stats header
        message.method_10852(class_2561.method_43470("§8║  §b§lKIT RANKINGS\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u2560\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2563\n"));
        
        // Kit stats
        Map<KitType, TierInfo> tiers = data.getAllTiers();
        // An empty map shows a single placeholder row instead of kit rows.
        if (tiers.isEmpty()) {
            message.method_10852(class_2561.method_43470("§8║  §7No ranked data found.\n"));
        } else {
            // Display in KitType declaration order
            for (KitType kit : KitType.values()) {
                // Looping over KitType.values() instead of the map's own entries keeps rows in a
                // fixed enum order whatever kind of map getAllTiers returns. Kits with no entry
                // are skipped.
                TierInfo tier = tiers.get(kit);
                if (tier != null) {
                    message.method_10852(buildKitLine(kit, tier));
                }
            }
        }
        
        // Footer
        message.method_10852(class_2561.method_43470("\u00a78\u2560\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2563\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u2551           \u00a77tierboard.example\n"));
        message.method_10852(class_2561.method_43470("\u00a78\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u255d\n"));
        
        return message;
    }
    
    /**
     * Builds a single kit line with hover tooltip showing detailed stats.
     * Format: Icon KitName │ Tier │ Points │ Rank
     */
    private static class_5250 buildKitLine(KitType kit, TierInfo tier) {
        String tierColor = tier.getTierColor();
        String icon = getKitIcon(kit);
        String kitName = kit.getDisplayName();
        // "%-8s" left-pads names shorter than eight characters to eight. Longer names are not cut,
        // so they push the rest of that row out of line.
        String paddedName = String.format("%-8s", kitName); // Align kit names
        
        // Base line: icon, name, separator
        class_5250 line = class_2561.method_43470(
            "§8║  " + icon + " §f" + paddedName + " §8│ ");
        
        // Tier with stars
        String tierStars = getTierStars(tier.getTier());
        // "§r" resets formatting so the tier color and stars do not carry into the points text
        // that follows.
        line.method_10852(class_2561.method_43470(tierColor + tier.getTier() + " " + tierStars + "§r"));
        
        // Points
        line.method_10852(class_2561.method_43470(" §8│ §7" + formatNumber(tier.getPoints()) + " pts"));
        
        // Rank
        if (tier.getRank() > 0) {
            String rankColor = getRankColor(tier.getRank());
            line.method_10852(class_2561.method_43470(" §8│ " + rankColor + "#" + tier.getRank()));
        }
        
        line.method_10852(class_2561.method_43470("\n"));
        
        // Add hover tooltip with detailed stats
        String hoverText = "§f§l" + kit.getDisplayName() + " Stats\n\n" +
            "§7Tier: " + tierColor + tier.getTier() + "\n" +
            "§7Points: §e" + formatNumber(tier.getPoints()) + "\n" +
            (tier.getRank() > 0 ? "§7Rank: §f#" + tier.getRank() : "§8No rank data");
        
        // The tooltip is applied after every part has been appended, using the line component that
        // holds them all.
        line.method_10862(class_2583.field_24360.method_10949(
            new class_2568(class_2568.class_5247.field_24342, 
                class_2561.method_43470(hoverText))));
        
        return line;
    }
    
    /**
     * Gets the star representation for a tier.
     */
    private static String getTierStars(String tier) {
        // A null tier yields no stars rather than an exception.
        if (tier == null) return "";
        
        int stars = 0;
        if (tier.startsWith("HT")) {
            // Stars equal 6 minus the number after "HT": for example, "HT2" gives 4. A suffix that
            // is not an integer, or a bare "HT", makes Integer.parseInt throw
            // NumberFormatException. "HT6" or higher gives zero or fewer stars and so returns "".
            stars = 6 - Integer.parseInt(tier.substring(2)); // HT1 = 5 stars, HT5 = 1 star
        } else if (tier.startsWith("MT")) {
            // MT, LT and any other prefix get no stars.
            stars = 0;
        } else if (tier.startsWith("LT")) {
            stars = 0;
        }
        
        if (stars <= 0) return "";
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < stars; i++) {
            sb.append("§e★");
        }
        return sb.toString();
    }
    
    /**
     * Returns the icon for a kit type.
     */
    private static String getKitIcon(KitType kit) {
        // A switch expression must cover every KitType constant, so adding a kit to the enum
        // requires a case here before this compiles.
        return switch (kit) {
            case SWORD -> "§c⚔";      // Crossed swords
            case AXE -> "§a⛏";        // Pickaxe
            case MACE -> "§b⚔";       // Crossed swords
            case POTPVP -> "§d⚗";     // Alembic
            case NETHPOT -> "§4⛑";    // Helmet
            case SMP -> "§5✦";        // Star
            case UHC -> "§6☀";        // Sun
            case VANILLA -> "§d✧";    // Sparkle
        };
    }
    
    /**
     * Gets the appropriate color code for a rank number.
     */
    private static String getRankColor(int rank) {
        // Exact matches for the top three come before the range checks, so rank 2 gets "§7§l"
        // rather than the top-10 "§e". For example, rank 37 fails the 10 check and gets "§a".
        // Callers pass only positive ranks.
        if (rank == 1) return "§6§l";      // Gold
        if (rank == 2) return "§7§l";      // Silver
        if (rank == 3) return "§c§l";      // Copper/Red
        if (rank <= 10) return "§e";       // Yellow
        if (rank <= 50) return "§a";       // Green
        if (rank <= 100) return "§b";      // Aqua
        return "§f";                        // White
    }
    
    /**
     * Gets the appropriate color code for overall rank.
     */
    private static String getOverallRankColor(int rank) {
        // This uses a finer ladder than getRankColor: 26 to 50 is aqua, 51 to 100 is light purple
        // and anything lower is gray. Rank 37 gives "§b" here but "§a" in a kit row.
        if (rank == 1) return "§6§l";      // Gold - 1st place
        if (rank == 2) return "§f§l";      // White bold - 2nd place  
        if (rank == 3) return "§c§l";      // Bronze/Red - 3rd place
        if (rank <= 10) return "§e";       // Yellow - Top 10
        if (rank <= 25) return "§a";       // Green - Top 25
        if (rank <= 50) return "§b";       // Aqua - Top 50
        if (rank <= 100) return "§d";      // Light purple - Top 100
        return "§7";                        // Gray - Below 100
    }
    
    /**
     * Gets the badge/emoji for overall rank.
     */
    private static String getOverallRankBadge(int rank) {
        // Only ranks 1 to 25 get a badge. Rank 30 returns "", so the overall line then ends with a
        // trailing space.
        if (rank == 1) return "§6§l👑";    // Crown for #1
        if (rank == 2) return "§f§l🥈";    // Silver medal for #2
        if (rank == 3) return "§c§l🥉";    // Bronze medal for #3
        if (rank <= 10) return "§e⭐";     // Star for top 10
        if (rank <= 25) return "§a✮";      // Star for top 25
        return "";
    }
    
    /**
     * Gets the color for total points display.
     */
    private static String getPointsColor(int points) {
        // Checks go from the highest threshold down, so the first match wins: 2500 gives "§a", and
        // 999 falls through to gray.
        if (points >= 10000) return "§6§l";    // Gold
        if (points >= 5000) return "§e";       // Yellow
        if (points >= 2500) return "§a";       // Green
        if (points >= 1000) return "§b";       // Aqua
        return "§7";                            // Gray
    }
    
    /**
     * Formats a number with thousand separators.
     */
    private static String formatNumber(int number) {
        // "%,d" groups digits using the JVM's default locale, so the separator character depends
        // on where the server runs.
        return String.format("%,d", number);
    }
}
