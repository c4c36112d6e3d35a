package com.lanlabex.ranktiers.client;

import com.lanlabex.ranktiers.RankTiersMod;
import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.TierInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side cache for player rank data.
 * Fetches data from API and caches it for efficient access.
 */
@Environment(EnvType.CLIENT)
public class PlayerRankCache {

    /**
     * Keys are lower-cased usernames, so lookups ignore case. Values are only put by the fetch
     * task.
     */
    private final Map<String, PlayerTierData> cache = new ConcurrentHashMap<>();
    /**
     * Holds when a fetch was last started, not when it finished. Entries leave only through
     * invalidate or clearCache.
     */
    private final Map<String, Long> fetchingPlayers = new ConcurrentHashMap<>();
    /**
     * Two workers, so at most two blocking API calls run at once and the rest queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private static final long FETCH_COOLDOWN = 10000; // 10 seconds between fetch attempts for same player
    private static final long CACHE_TTL = 300000; // 5 minutes cache TTL

    public PlayerRankCache() {
        RankTiersMod.LOGGER.info("PlayerRankCache initialized");
    }

    /**
     * Gets player rank data, fetching from API if needed
     */
    public PlayerTierData getPlayerData(String username) {
        String key = username.toLowerCase();

        // Check cache
        PlayerTierData cached = cache.get(key);
        // Fresh while under 5 minutes old by the data's getLastUpdated(). For example, data
        // stamped at t is returned without a refetch until t + 300000 ms.
        if (cached != null && System.currentTimeMillis() - cached.getLastUpdated() < CACHE_TTL) {
            return cached;
        }

        // Check if we should fetch
        Long lastFetch = fetchingPlayers.get(key);
        // Allows one refetch per 10 s per player, whether the last fetch succeeded, failed or is
        // still running. The stamp is set before fetchPlayerDataAsync checks configuration, so an
        // unconfigured API also starts the cooldown.
        if (lastFetch != null && System.currentTimeMillis() - lastFetch < FETCH_COOLDOWN) {
            return cached; // Return stale data while waiting
        }

        // Mark as fetching
        fetchingPlayers.put(key, System.currentTimeMillis());

        // Fetch async
        fetchPlayerDataAsync(username);

        // Never blocks. A player's first lookup returns null, and stale data is returned while a
        // refresh runs.
        return cached; // Return cached or null while fetching
    }

    /**
     * Fetches player data from API asynchronously
     */
    private void fetchPlayerDataAsync(String username) {
        if (RankTiersMod.api == null || !RankTiersMod.api.isConfigured()) {
            return;
        }

        executor.submit(() -> {
            try {
                // join() blocks this worker until the API future completes. A failure surfaces as
                // an exception caught below.
                PlayerTierData data = RankTiersMod.api.getPlayerData(username).join();
                // A null result leaves any older entry in place.
                if (data != null) {
                    // Stored under the lower-cased key even though the API was called with the
                    // username as given.
                    cache.put(username.toLowerCase(), data);
                }
            } catch (Exception e) {
                RankTiersMod.LOGGER.debug("Failed to fetch data for {}: {}", username, e.getMessage());
            }
        });
    }

    /**
     * Prefetches data for multiple players
     */
    public void prefetchPlayers(Iterable<String> usernames) {
        for (String username : usernames) {
            // Only triggers fetches. Results are dropped and the same cooldown applies.
            getPlayerData(username);
        }
    }

    /**
     * Gets the colored display tier string for a player (e.g., "HT3")
     */
    public String getTierDisplay(String username) {
        PlayerTierData data = getPlayerData(username);
        if (data == null || !data.hasRankData()) {
            return null;
        }

        TierInfo tier = data.getDisplayTier();
        if (tier == null) {
            return null;
        }

        // Colour code followed by the tier text, such as "HT3".
        return tier.getTierColor() + tier.getTier();
    }

    /**
     * Gets the display kit type for a player
     */
    public KitType getDisplayKit(String username) {
        PlayerTierData data = getPlayerData(username);
        if (data == null || !data.hasRankData()) {
            return null;
        }

        return data.getDisplayKit();
    }

    /**
     * Clears the cache
     */
    public void clearCache() {
        cache.clear();
        fetchingPlayers.clear();
    }

    /**
     * Invalidates a specific player's cache
     */
    public void invalidate(String username) {
        cache.remove(username.toLowerCase());
        // Dropping the cooldown entry lets the next lookup fetch immediately.
        fetchingPlayers.remove(username.toLowerCase());
    }

    public void shutdown() {
        // Queued fetches still finish. Afterwards, a lookup that needs a fetch gets
        // RejectedExecutionException from submit.
        executor.shutdown();
    }
}
