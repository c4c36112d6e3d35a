/*
 * Checks how PlayerTierData picks a display kit and how TierInfo picks colours, directly on those
 * objects, and checks PlayerRankCache's fetch rules against the live test database. For the cache
 * test, RankTiersMod.api is replaced by a subclass that counts getPlayerData calls, so the test
 * can see how many fetches each lookup starts. A cache lookup returns null until its fetch has
 * finished, so the test polls and waits.
 */
package com.lanlabex.ranktiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlabex.ranktiers.api.KitType;
import com.lanlabex.ranktiers.api.PlayerTierData;
import com.lanlabex.ranktiers.api.RankTiersApi;
import com.lanlabex.ranktiers.api.TierInfo;
import com.lanlabex.ranktiers.client.PlayerRankCache;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The rules that the nametag, tab list and /rank rest on: which kit is a player's best, tier
 * colours, and when the rank cache fetches.
 */
class RulesTest {

    @Test
    void displayKitIsTheHighestTier() {
        // AXE wins with LT1 over MACE's HT2 because the tier number is compared before the prefix
        // and the points.
        assertEquals(KitType.AXE, kit(Map.of(
            KitType.MACE, new TierInfo("HT2", 900, 1),
            KitType.AXE, new TierInfo("LT1", 10, 0))), "lower number beats HT");
        assertEquals(KitType.SMP, kit(Map.of(
            KitType.SWORD, new TierInfo("LT3", 500, 0),
            KitType.UHC, new TierInfo("MT3", 400, 0),
            KitType.SMP, new TierInfo("HT3", 100, 0))), "HT beats MT beats LT");
        assertEquals(KitType.NETHPOT, kit(Map.of(
            KitType.VANILLA, new TierInfo("HT4", 100, 0),
            KitType.NETHPOT, new TierInfo("HT4", 200, 0))), "more points");
        // With equal tiers and points, declaration order decides, and VANILLA comes before POTPVP.
        assertEquals(KitType.VANILLA, kit(Map.of(
            KitType.POTPVP, new TierInfo("HT4", 100, 0),
            KitType.VANILLA, new TierInfo("HT4", 100, 0))), "kit order");
        // With no tiers, the minimum over an empty entry set is empty, so both display getters
        // give null.
        PlayerTierData none = new PlayerTierData("Nobody", Map.of(), 0, 0);
        assertNull(none.getDisplayKit());
        assertNull(none.getDisplayTier());
        assertFalse(none.hasRankData());
    }

    @Test
    void tierColourAndTopTier() {
        assertEquals("§6", new TierInfo("HT1", 0, 0).getTierColor());
        assertEquals("§9", new TierInfo("HT5", 0, 0).getTierColor());
        assertEquals("§8", new TierInfo("MT5", 0, 0).getTierColor());
        // LT tiers, and any tier not listed, get the default §7.
        assertEquals("§7", new TierInfo("LT1", 0, 0).getTierColor());
        assertTrue(new TierInfo("HT2", 0, 0).isTopTier());
        // Only HT1 and HT2 count as top tier.
        assertFalse(new TierInfo("HT3", 0, 0).isTopTier());
        assertFalse(new TierInfo("LT1", 0, 0).isTopTier());
    }

    @Test
    void rankCacheFetchesOncePerCooldownUntilInvalidated() throws Exception {
        TestDatabase.reset(new Object[] {"Steve", "sword", "HT3", 300, 4});
        AtomicInteger fetches = new AtomicInteger();
        // Replaces the shared static api for the rest of the JVM. The subclass still calls the
        // real query, so each counted fetch reaches the database.
        RankTiersMod.api = new RankTiersApi(TestDatabase.URL, TestDatabase.USER, TestDatabase.PASSWORD) {
            @Override
            public CompletableFuture<PlayerTierData> getPlayerData(String username) {
                fetches.incrementAndGet();
                return super.getPlayerData(username);
            }
        };
        PlayerRankCache cache = new PlayerRankCache();

        assertNull(cache.getPlayerData("Nobody"));
        // The lookup ignores case: NOBODY inside the cooldown hits the entry made by Nobody, so
        // only one fetch happens even though both lookups return null.
        assertNull(cache.getPlayerData("NOBODY"));
        awaitFetches(fetches, 1, "a second lookup within 10 s fetches nothing");
        // Invalidating with a lowercase name clears the entry made by "Nobody".
        cache.invalidate("nobody");
        cache.getPlayerData("Nobody");
        awaitFetches(fetches, 2, "invalidate lets the next lookup fetch");

        // The first lookup of Steve returns null and starts the third fetch, and the loop then
        // polls every 100 ms, for up to 10 s, until the data arrives.
        assertNull(cache.getPlayerData("steve"));
        PlayerTierData data = null;
        for (int i = 0; i < 100 && data == null; i++) {
            Thread.sleep(100);
            data = cache.getPlayerData("STEVE");
        }
        assertEquals("Steve", data.getUsername());
        // getTierColor gives §a for HT3.
        assertEquals("§aHT3", cache.getTierDisplay("Steve"));
        // Three fetches in all: Nobody before and after invalidate, and Steve once despite the
        // repeated polling.
        assertEquals(3, fetches.get());
    }

    /** Waits for the cache's workers to make the given number of fetches, and no more. */
    private static void awaitFetches(AtomicInteger fetches, int expected, String message) throws InterruptedException {
        for (int i = 0; i < 100 && fetches.get() < expected; i++) {
            Thread.sleep(50);
        }
        // The extra 300 ms gives a stray extra fetch time to show up before the count is checked.
        Thread.sleep(300);
        assertEquals(expected, fetches.get(), message);
    }

    private static KitType kit(Map<KitType, TierInfo> tiers) {
        return new PlayerTierData("Steve", tiers, 1, 0).getDisplayKit();
    }
}
