/*
 * Runs the mod's entrypoints in the test JVM against the test database and executes /rank through
 * Brigadier dispatchers, sending the text of each feedback message to a queue. next waits up to 10
 * seconds for a message, because the result of a lookup arrives from another thread after the
 * immediate "Looking up" line. startMod rewrites the config and calls onInitialize again before
 * each dispatcher is built, so a test can switch to an unreachable URL or an empty user partway
 * through.
 */
package com.lanlabex.ranktiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanlabex.ranktiers.client.RankTiersClient;
import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client and server /rank commands, registered as Fabric registers them.
 */
class RankCommandsTest {

    private final BlockingQueue<String> chat = new LinkedBlockingQueue<>();

    @BeforeAll
    static void rows() throws Exception {
        // Steve's total is 300 + 1200 + 50 = 1550 and Alex's is 2000. Alex's legacy row is not a
        // known kit, so its 100000 points count neither in his total nor in the rank count, which
        // makes Alex #1 and Steve #2.
        TestDatabase.reset(
            new Object[] {"Steve", "sword", "HT2", 300, 4},
            new Object[] {"Steve", "mace", "LT3", 1200, null},
            new Object[] {"Steve", "axe", "MT1", 50, 12},
            new Object[] {"Alex", "sword", "HT1", 2000, 1},
            new Object[] {"Alex", "legacy", "HT1", 100000, 1});
    }

    @Test
    void clientRankShowsTheBox() throws Exception {
        startMod(TestDatabase.URL, TestDatabase.USER);
        // Runs after startMod has set RankTiersMod.api, and before the client registration event
        // is fired on a new dispatcher.
        new RankTiersClient().onInitializeClient();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());

        dispatcher.execute("rank steve", message -> chat.add(message.getString()));

        assertEquals("§8§l» §7Looking up §fsteve§7...", next());
        String box = next();
        assertTrue(box.contains("§f§lSteve\n"), box);
        assertTrue(box.contains("Overall Leaderboard: §f§l#2 §f§l🥈\n"), box);
        assertTrue(box.contains("Total Points: §b1,550\n"), box);
        // Kits are listed in KitType declaration order, not by tier or points.
        assertTrue(box.indexOf("Mace") < box.indexOf("Sword") && box.indexOf("Sword") < box.indexOf("Axe"), box);
        assertTrue(box.contains("§eHT2 §e★§e★§e★§e★§r §8│ §7300 pts §8│ §e#4"), box);
        // Steve's mace row has a null kit_rank, which getInt reads as 0 (unranked), so that line
        // ends after the points with no rank part.
        assertTrue(box.contains("§7LT3 §r §8│ §71,200 pts\n"), box);
    }

    @Test
    void serverRankShowsTheBox() throws Exception {
        CommandDispatcher<class_2168> dispatcher = startMod(TestDatabase.URL, TestDatabase.USER);

        // The name is matched case-insensitively, and the box shows the stored spelling, Alex.
        dispatcher.execute("rank ALEX", new class_2168(message -> chat.add(message.getString())));

        next();
        String box = next();
        assertTrue(box.contains("§f§lAlex\n") && box.contains("Leaderboard: §6§l#1 §6§l👑"), box);
        assertTrue(box.contains("§6HT1 §e★§e★§e★§e★§e★§r §8│ §72,000 pts §8│ §6§l#1"), box);
    }

    @Test
    void errorPaths() throws Exception {
        class_2168 source = new class_2168(message -> chat.add(message.getString()));
        CommandDispatcher<class_2168> dispatcher = startMod(TestDatabase.URL, TestDatabase.USER);
        dispatcher.execute("rank", source);
        assertEquals("§6§l[RankTiers]§r §fUsage: §e/rank <username>", next());

        dispatcher.execute("rank Nobody", source);
        // Skips the "Looking up" line that comes before each result.
        next();
        assertEquals("§c§l✗ §cPlayer §fNobody§c not found in the rankings.", next());

        // The connection to port 1 fails, so the lookup future fails and the command reports the
        // error.
        dispatcher = startMod("jdbc:postgresql://localhost:1/ranktiers", TestDatabase.USER);
        dispatcher.execute("rank Steve", source);
        next();
        assertTrue(next().startsWith("§c§l✗ §cError fetching data: "));

        // An empty user makes isConfigured false: the command returns 0, and its first message is
        // the not-configured notice.
        dispatcher = startMod(TestDatabase.URL, "");
        assertEquals(0, dispatcher.execute("rank Steve", source));
        assertTrue(next().contains("The mod is not configured!"));
    }

    /** Writes the config, runs the main entrypoint and fires the server's command registration. */
    private static CommandDispatcher<class_2168> startMod(String url, String user) throws Exception {
        // Path.of("") is the working directory, so the test relies on the mod's config folder
        // resolving to config/ under it.
        TestDatabase.writeConfig(Path.of(""), url, user);
        new RankTiersMod().onInitialize();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), new class_2170.class_5364());
        return dispatcher;
    }

    private String next() throws InterruptedException {
        String message = chat.poll(10, TimeUnit.SECONDS);
        assertTrue(message != null, "no message within 10 s");
        return message;
    }
}
