/*
 * Reads database.url, database.user and database.password from ranktiers.properties in the Fabric
 * config folder, builds the shared RankTiersMod.api from them, and registers the /rank command on
 * every server command registration. A missing or unreadable file leaves the credentials empty,
 * which makes the api report itself unconfigured and logs a warning, but the command is still
 * registered.
 */
package com.lanlabex.ranktiers;

import com.lanlabex.ranktiers.api.RankTiersApi;
import com.lanlabex.ranktiers.command.RankCommand;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RankTiersMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("ranktiers");

    /**
     * Created by onInitialize from config/ranktiers.properties.
     */
    public static RankTiersApi api;

    @Override
    public void onInitialize() {
        Properties config = new Properties();
        Path file = FabricLoader.getInstance().getConfigDir().resolve("ranktiers.properties");
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config.load(reader);
            } catch (IOException e) {
                LOGGER.error("Could not read {}", file, e);
            }
        }
        // Keys absent from the file default to empty strings, so the api is never built with a
        // null url, user or password.
        api = new RankTiersApi(config.getProperty("database.url", ""),
            config.getProperty("database.user", ""), config.getProperty("database.password", ""));
        if (!api.isConfigured()) {
            LOGGER.warn("Database credentials are not set in {}", file);
        }

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
            RankCommand.register(dispatcher));
    }
}
