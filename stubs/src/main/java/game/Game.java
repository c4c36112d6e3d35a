// Stand-in game, in place of Fabric Loader's entrypoint calls and Minecraft's main loop: runs
// the entrypoints of fabric.mod.json and the command registration events, then takes a
// player's (client) or a server console's input from standard input, one line at a time.
package game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_4587;
import net.minecraft.class_640;
import net.minecraft.class_7157;
import net.minecraft.class_746;

public class Game {

    public static void run(boolean client) throws Exception {
        JsonObject entrypoints;
        try (Reader modJson = new InputStreamReader(Game.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = new JsonParser().parse(modJson).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement main : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(main)).onInitialize();
        }

        class_310 minecraft = class_310.method_1551();
        CommandDispatcher<FabricClientCommandSource> clientCommands = new CommandDispatcher<>();
        CommandDispatcher<class_2168> serverCommands = new CommandDispatcher<>();
        if (client) {
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(entrypoint)).onInitializeClient();
            }
            ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, new class_7157());
            minecraft.field_1724 = new class_746();
        } else {
            CommandRegistrationCallback.EVENT.invoker().register(serverCommands, new class_7157(), new class_2170.class_5364());
        }
        FabricClientCommandSource chat = message -> minecraft.field_1724.method_7353(message, false);
        class_2168 console = new class_2168(message -> System.out.println(message.getString()));

        Map<String, class_268> teams = new HashMap<>();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.equals("quit"); ) {
            if (!client) {
                execute(serverCommands, line, console);
            } else if (line.startsWith("/")) {
                execute(clientCommands, line.substring(1), chat);
            } else if (line.matches("key [A-Z]")) {
                // GLFW's codes for letter keys are their upper-case characters.
                class_304.onKeyPressed(line.charAt(4));
                ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
            } else if (line.startsWith("tab ")) {
                renderTabList(line.substring(4).trim().split(" +"), teams);
            } else if (line.matches("team \\S+ \\S+ \\S+")) {
                String[] words = line.split(" ");
                teams.put(words[1], new class_268(words[2], words[3]));
            } else if (line.startsWith("nametag ")) {
                class_10055 state = new class_10055();
                state.field_53529 = line.substring(8).trim();
                new class_1007().method_3926(state, class_2561.method_43470(state.field_53529), new class_4587(), null, 0xF000F0);
            } else {
                System.out.println("[error] Unknown input: " + line);
            }
        }
        System.exit(0);
    }

    private static Object create(JsonElement className) throws ReflectiveOperationException {
        return Class.forName(className.getAsString(), true, Game.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static <S> void execute(CommandDispatcher<S> dispatcher, String command, S source) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            System.out.println("[error] " + e.getMessage());
        }
    }

    /** One row a player: its display name, else its name as its team decorates it, then the latency bars, 100 wide and 9 high. */
    private static void renderTabList(String[] names, Map<String, class_268> teams) {
        class_332 context = new class_332();
        class_355 playerList = new class_355();
        for (int row = 0; row < names.length; row++) {
            class_640 entry = new class_640(new GameProfile(names[row]), teams.get(names[row]));
            class_2561 displayName = entry.method_2971();
            if (displayName == null) {
                displayName = class_268.method_1142(entry.method_2955(), class_2561.method_43470(names[row]));
            }
            context.drawText(displayName.getString(), 0, row * 9);
            playerList.method_1923(context, 100, 0, row * 9, entry);
        }
    }
}
