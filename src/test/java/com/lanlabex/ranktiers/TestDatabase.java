/*
 * Holds the tests' connection settings, read from environment variables with localhost fallbacks,
 * and prepares both the database and the mod's config. reset runs the whole of schema.sql, then
 * empties player_tiers and inserts the given rows, so each test class starts from known data;
 * schema.sql must therefore run cleanly on a table that already exists. writeConfig always writes
 * the shared PASSWORD, together with the url and user it is given.
 */
package com.lanlabex.ranktiers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The tests' PostgreSQL database (RANKTIERS_DB_URL, _USER, _PASSWORD; localhost defaults) and
 * the mod's config file in a game folder.
 */
public final class TestDatabase {

    public static final String URL = env("RANKTIERS_DB_URL", "jdbc:postgresql://localhost:5432/ranktiers");
    public static final String USER = env("RANKTIERS_DB_USER", "ranktiers");
    public static final String PASSWORD = env("RANKTIERS_DB_PASSWORD", "ranktiers");

    private TestDatabase() {
    }

    /**
     * Makes the table from schema.sql and leaves in it only these rows, each
     * {username, kit, tier, points, kit_rank or null}.
     */
    public static void reset(Object[]... rows) throws SQLException, IOException {
        try (InputStream schema = TestDatabase.class.getResourceAsStream("/schema.sql");
             Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
             Statement statement = connection.createStatement()) {
            // The whole script goes in as one statement string, which the PostgreSQL driver runs
            // even when it holds several statements separated by semicolons.
            statement.execute(new String(schema.readAllBytes(), StandardCharsets.UTF_8));
            statement.execute("DELETE FROM player_tiers");
            for (Object[] row : rows) {
                insert(connection, row);
            }
        }
    }

    private static void insert(Connection connection, Object[] row) throws SQLException {
        try (PreparedStatement insert = connection.prepareStatement("INSERT INTO player_tiers VALUES (?, ?, ?, ?, ?)")) {
            // Values are bound by position, so each row must follow the table's column order.
            // setObject lets a null kit_rank go in as SQL NULL.
            for (int i = 0; i < row.length; i++) {
                insert.setObject(i + 1, row[i]);
            }
            insert.executeUpdate();
        }
    }

    /** Writes config/ranktiers.properties under the game folder. */
    public static void writeConfig(Path gameDir, String url, String user) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ranktiers.properties"),
            "database.url=" + url + "\ndatabase.user=" + user + "\ndatabase.password=" + PASSWORD + "\n");
    }

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        // Only an unset variable falls back; a variable that is set but empty is used as it is.
        return value == null ? fallback : value;
    }
}
