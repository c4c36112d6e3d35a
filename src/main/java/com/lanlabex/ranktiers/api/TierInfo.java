package com.lanlabex.ranktiers.api;

/**
 * A player's tier on one kit, such as "HT3", with its points and kit rank (0 = unranked).
 */
public class TierInfo {

    private final String tier;
    private final int points;
    private final int rank;

    public TierInfo(String tier, int points, int rank) {
        this.tier = tier;
        this.points = points;
        this.rank = rank;
    }

    public String getTier() {
        return tier;
    }

    public int getPoints() {
        return points;
    }

    public int getRank() {
        return rank;
    }

    /**
     * The § colour code of the tier, the same palette as the nametag badge.
     */
    public String getTierColor() {
        return switch (tier) {
            case "HT1" -> "§6";
            case "HT2" -> "§e";
            case "HT3" -> "§a";
            case "HT4" -> "§b";
            case "HT5" -> "§9";
            case "MT1" -> "§d";
            case "MT2" -> "§5";
            case "MT3" -> "§c";
            case "MT4" -> "§4";
            case "MT5" -> "§8";
            default -> "§7";
        };
    }

    public boolean isTopTier() {
        return tier.equals("HT1") || tier.equals("HT2");
    }
}
