/*
 * Client entry point that creates the rank cache, registers the keybinds and hooks the /rank
 * command into the client command registration event.
 */
package com.lanlabex.ranktiers.client;

import com.lanlabex.ranktiers.RankTiersMod;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

@Environment(EnvType.CLIENT)
public class RankTiersClient implements ClientModInitializer {

    /**
     * Public and static so it can be reached without an instance; it stays null until
     * onInitializeClient runs.
     */
    public static PlayerRankCache rankCache;

    @Override
    public void onInitializeClient() {
        RankTiersMod.LOGGER.info("RankTiers Client initializing...");

        // Initialize cache
        rankCache = new PlayerRankCache();

        // Register keybinds
        RankTiersKeybinds.register();

        // Register client-side commands
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // Runs whenever the registration event fires, not during onInitializeClient itself.
            RankClientCommand.register(dispatcher);
        });

        RankTiersMod.LOGGER.info("RankTiers Client initialized!");
    }
}
