package com.lanlabex.ranktiers.api;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * One player's tiers on every kit they are ranked on, as fetched at getLastUpdated().
 */
public class PlayerTierData {

    /**
     * Best first: the lower tier number, then HT before MT before LT, then more points, then kit
     * declaration order.
     */
    private static final Comparator<Map.Entry<KitType, TierInfo>> BEST_FIRST =
        Comparator.<Map.Entry<KitType, TierInfo>>comparingInt(e -> tierNumber(e.getValue().getTier()))
            .thenComparingInt(e -> prefixOrder(e.getValue().getTier()))
            .thenComparingInt(e -> -e.getValue().getPoints())
            .thenComparing(Map.Entry::getKey);

    private final String username;
    private final Map<KitType, TierInfo> tiers;
    private final int overallRank;
    private final long lastUpdated;

    public PlayerTierData(String username, Map<KitType, TierInfo> tiers, int overallRank, long lastUpdated) {
        this.username = username;
        this.tiers = new EnumMap<>(KitType.class);
        this.tiers.putAll(tiers);
        this.overallRank = overallRank;
        this.lastUpdated = lastUpdated;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Null when the player is unranked on that kit.
     */
    public TierInfo getTier(KitType kit) {
        return tiers.get(kit);
    }

    public Map<KitType, TierInfo> getAllTiers() {
        return tiers;
    }

    public boolean hasRankData() {
        return !tiers.isEmpty();
    }

    /**
     * The kit of the player's highest tier, or null without tiers.
     */
    public KitType getDisplayKit() {
        return tiers.entrySet().stream().min(BEST_FIRST).map(Map.Entry::getKey).orElse(null);
    }

    public TierInfo getDisplayTier() {
        KitType kit = getDisplayKit();
        return kit == null ? null : tiers.get(kit);
    }

    public int getOverallRank() {
        return overallRank;
    }

    public int getTotalPoints() {
        return tiers.values().stream().mapToInt(TierInfo::getPoints).sum();
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    private static int tierNumber(String tier) {
        try {
            return Integer.parseInt(tier.substring(2));
        } catch (RuntimeException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static int prefixOrder(String tier) {
        int order = List.of("HT", "MT", "LT").indexOf(tier.substring(0, Math.min(2, tier.length())));
        return order < 0 ? 3 : order;
    }
}
