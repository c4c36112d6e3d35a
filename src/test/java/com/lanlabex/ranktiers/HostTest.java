/*
 * Starts launch.Main in client mode as a child JVM with the test class path, inside a new
 * temporary game folder that holds the mod's config. Commands go to its standard input one line at
 * a time, and a daemon thread queues every line of its standard output. The database holds Steve
 * (sword HT1, mace LT3) and Alex (axe HT2) for the whole class. Ranks are fetched asynchronously,
 * so the first render of a player can show no tier, and renderUntil repeats a command until the
 * tier appears. Each test ends by sending quit and requiring the host to exit within 10 seconds.
 */
package com.lanlabex.ranktiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Nametags, the tab list and the kit keys, through the stand-in host started as README says: the
 * mod's mixins applied to the game, and a player's input on standard input.
 */
class HostTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets an empty queue.
     */
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
    private Process host;
    private PrintStream input;

    @BeforeAll
    static void rows() throws Exception {
        TestDatabase.reset(
            new Object[] {"Steve", "sword", "HT1", 900, 1},
            new Object[] {"Steve", "mace", "LT3", 200, null},
            new Object[] {"Alex", "axe", "HT2", 500, 2});
    }

    @BeforeEach
    void startClient(@TempDir Path gameDir) throws Exception {
        TestDatabase.writeConfig(gameDir, TestDatabase.URL, TestDatabase.USER);
        // Standard error is discarded, so a host that crashes shows up only as timeouts in next.
        host = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "launch.Main", "client")
            .directory(gameDir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        input = new PrintStream(host.getOutputStream(), true, StandardCharsets.UTF_8);
        // The reader thread is a daemon, so it can't keep the test JVM alive, and its line stream
        // ends when the host closes its output.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8))
            .lines().forEach(output::add));
        reader.setDaemon(true);
        reader.start();
    }

    @AfterEach
    void quit() throws Exception {
        input.println("quit");
        assertTrue(host.waitFor(10, TimeUnit.SECONDS));
    }

    @Test
    void nametagShowsIconNameAndBestTier() throws Exception {
        send("nametag Bob");
        assertEquals("[nametag] Bob", next("[nametag]"));
        // Bob has no rows, so his nametag stays plain. Steve's best kit is sword, because the 1 of
        // HT1 beats the 3 of LT3.
        assertEquals("[nametag] 🗡 Steve [HT1]", renderUntil("nametag Steve", "[nametag]", "HT1"));
        send("nametag Bob");
        assertEquals("[nametag] Bob", next("[nametag]"));
    }

    @Test
    void tabListShowsTierAndKitItemLeftOfTheBars() throws Exception {
        assertEquals("[draw] text Steve §8[§6HT1§8] at 0.0,0.0 scale 1.0", renderUntil("tab Steve", "[draw] text", "HT1"));
        Matcher bars = Pattern.compile("\\[draw] sprite \\S+ at ([-.\\d]+),0.0 scale 1.0").matcher(next("[draw] sprite"));
        Matcher item = Pattern.compile("\\[draw] item diamond_sword at ([-.\\d]+),0.0 scale 0.5").matcher(next("[draw] item"));
        assertTrue(bars.matches() && item.matches());
        // The two x positions are read from the draw lines, and the item must be drawn at a
        // smaller x than the bars.
        assertTrue(Float.parseFloat(item.group(1)) < Float.parseFloat(bars.group(1)));
        // The team adds a prefix and a suffix, and the tier badge still follows the whole
        // decorated name.
        send("team Steve [Red] !");
        send("tab Steve");
        assertEquals("[draw] text [Red]Steve! §8[§6HT1§8] at 0.0,0.0 scale 1.0", next("[draw] text"));
    }

    @Test
    void keysCycleTheDisplayedKit() throws Exception {
        // Loads both players' data first, so the plain next calls below see tiers without waiting
        // for a fetch.
        renderUntil("nametag Steve", "[nametag]", "HT1");
        renderUntil("nametag Alex", "[nametag]", "HT2");
        send("key K");
        send("key K");
        send("key J");
        // Two K presses step from Mace to Vanilla in declaration order, and J steps back to Mace.
        assertEquals("[action bar] §6[RankTiers] §fDisplaying kit: §eMace", next("[action bar]"));
        assertEquals("[action bar] §6[RankTiers] §fDisplaying kit: §eVanilla", next("[action bar]"));
        assertEquals("[action bar] §6[RankTiers] §fDisplaying kit: §eMace", next("[action bar]"));
        send("nametag Steve");
        // With Mace chosen, Steve shows his mace tier, while Alex, who has no mace row, still
        // shows his axe HT2.
        assertEquals("[nametag] ⚔ Steve [LT3]", next("[nametag]"));
        send("nametag Alex");
        assertEquals("[nametag] ⛏ Alex [HT2]", next("[nametag]"));
    }

    private void send(String line) {
        input.println(line);
    }

    /** The next output line that starts with prefix; the lines before it are passed over. */
    private String next(String prefix) throws InterruptedException {
        // poll gives null after 10 seconds with no output, which ends the loop with the
        // AssertionError.
        for (String line; (line = output.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (line.startsWith(prefix)) {
                return line;
            }
        }
        throw new AssertionError("no line starting with " + prefix);
    }

    /** Renders again until the fetch started by the first render has come back. */
    private String renderUntil(String command, String prefix, String tier) throws InterruptedException {
        // Up to 50 tries, 200 ms apart.
        for (int i = 0; i < 50; i++) {
            send(command);
            String line = next(prefix);
            if (line.contains(tier)) {
                return line;
            }
            Thread.sleep(200);
        }
        throw new AssertionError(command + " shows no tier");
    }
}
