// Stand-in for the game's start and Fabric's entrypoints: loads the mods, then runs the game loop on commands from standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        // Only an exact --gameDir pair is read, unlike the real launcher's many options; anything
        // else uses the working directory.
        Path gameDir = args.length == 2 && args[0].equals("--gameDir") ? Path.of(args[1]) : Path.of("");
        Minecraft minecraft = start(gameDir);
        KeyMapping.ALL.forEach(mapping -> System.out.println("key mapping: " + mapping));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) execute(minecraft, line.trim());
        }
    }

    public static Minecraft start(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        // Unlike a real game, start may run many times in one process, so it first empties the
        // global key list and tick listeners left by earlier starts.
        KeyMapping.ALL.clear();
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        Minecraft minecraft = new Minecraft();
        for (JsonObject mod : FabricLoader.getInstance().mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                try {
                    ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException(entrypoint.getAsString(), exception);
                }
            }
        }
        minecraft.tick();
        return minecraft;
    }

    public static void execute(Minecraft minecraft, String command) throws IOException {
        String[] words = command.split(" ");
        switch (words[0]) {
            case "size" -> minecraft.resize(number(words, 1), number(words, 2));
            case "player" -> minecraft.player = new LocalPlayer(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Float.parseFloat(words[3]));
            case "key" -> minecraft.pressKey(key(words[1]));
            case "type" -> minecraft.type(command.substring(5));
            case "click" -> minecraft.click(number(words, 1), number(words, 2));
            case "drag" -> minecraft.drag(number(words, 1), number(words, 2), number(words, 3), number(words, 4));
            case "scroll" -> minecraft.scroll(number(words, 1), number(words, 2), Double.parseDouble(words[3]));
            case "shot" -> ImageIO.write(minecraft.frame(), "png", new File(words[1]));
            default -> System.out.println("unknown command: " + command);
        }
        minecraft.tick();
    }

    private static int key(String name) {
        return switch (name) {
            case "ESCAPE" -> InputConstants.KEY_ESCAPE;
            case "BACKSPACE" -> InputConstants.KEY_BACKSPACE;
            case "LEFT" -> InputConstants.KEY_LEFT;
            case "RIGHT" -> InputConstants.KEY_RIGHT;
            default -> Character.toUpperCase(name.charAt(0));
        };
    }

    private static int number(String[] words, int index) {
        return Integer.parseInt(words[index]);
    }
}
