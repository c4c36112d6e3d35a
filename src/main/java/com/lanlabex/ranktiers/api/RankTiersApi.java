/*
 * Looks up one player's tiers in PostgreSQL over JDBC, opening a new connection for each lookup.
 * getPlayerData runs query through supplyAsync with no executor, so it runs on the common
 * fork-join pool, and it wraps SQL and driver-loading failures so that the future fails with them.
 * query first collects the player's rows, matched case-insensitively, into a kit map, then counts
 * the players with more total points to get the overall rank. isConfigured checks only that url
 * and user are not blank, so an empty password passes.
 */
package com.lanlabex.ranktiers.api;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * Reads players' tiers from the leaderboard database (the player_tiers table of schema.sql).
 */
public class RankTiersApi {

    private final String url;
    private final String user;
    private final String password;

    public RankTiersApi(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public boolean isConfigured() {
        return !url.isBlank() && !user.isBlank();
    }

    /**
     * Completes with null when no row has that name (in any case), and exceptionally when the
     * database fails. The query runs off the caller's thread.
     */
    public CompletableFuture<PlayerTierData> getPlayerData(String username) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return query(username);
            } catch (SQLException | ClassNotFoundException e) {
                // supplyAsync does not wrap a CompletionException again, so the future fails with
                // the SQLException or ClassNotFoundException as its cause.
                throw new CompletionException(e);
            }
        });
    }

    private PlayerTierData query(String username) throws SQLException, ClassNotFoundException {
        // A mod's class loader doesn't see drivers through the service loader.
        Class.forName("org.postgresql.Driver");
        try (Connection connection = DriverManager.getConnection(url, user, password)) {
            String storedName = null;
            Map<KitType, TierInfo> tiers = new EnumMap<>(KitType.class);
            try (PreparedStatement statement = connection.prepareStatement(
                    "SELECT username, kit, tier, points, kit_rank FROM player_tiers WHERE LOWER(username) = LOWER(?)")) {
                statement.setString(1, username);
                ResultSet rows = statement.executeQuery();
                while (rows.next()) {
                    // Each row overwrites storedName, so the returned name is the database's
                    // spelling: a lookup for "steve" gives "Steve".
                    storedName = rows.getString("username");
                    // A row whose kit matches no KitType id, such as "legacy", is left out of the
                    // map but still sets storedName.
                    for (KitType kit : KitType.values()) {
                        if (kit.getId().equals(rows.getString("kit"))) {
                            tiers.put(kit, new TierInfo(rows.getString("tier"), rows.getInt("points"), rows.getInt("kit_rank")));
                        }
                    }
                }
            }
            // Only a lookup with no rows at all counts as not found; a player whose rows are all
            // unknown kits gets data with an empty map.
            if (storedName == null) {
                return null;
            }
            // Only known kits count: sword 300, mace 1200 and axe 50 give 1550.
            int totalPoints = tiers.values().stream().mapToInt(TierInfo::getPoints).sum();
            // Players are grouped by lower-cased name and summed over known kits only, and only
            // strictly larger sums are counted, so equal totals share a rank.
            try (PreparedStatement statement = connection.prepareStatement(
                    "SELECT COUNT(*) FROM (SELECT LOWER(username) FROM player_tiers WHERE kit = ANY (?)"
                        + " GROUP BY LOWER(username) HAVING SUM(points) > ?) AS higher")) {
                String[] kitIds = Arrays.stream(KitType.values()).map(KitType::getId).toArray(String[]::new);
                statement.setArray(1, connection.createArrayOf("varchar", kitIds));
                statement.setInt(2, totalPoints);
                ResultSet count = statement.executeQuery();
                // COUNT(*) always yields exactly one row, so the result of next() is not checked.
                count.next();
                // The rank is one plus the number of higher totals: against Alex's 2000, Steve's
                // 1550 gives 1 + 1 = #2.
                return new PlayerTierData(storedName, tiers, 1 + count.getInt(1), System.currentTimeMillis());
            }
        }
    }
}
