// Stand-in host: plays the game's part for the mod, with no game and no window. It loads each mod
// through its fabric.mod.json, then reads commands on standard input, one a line, and runs one client
// tick after each. Nothing is drawn: `frame` and `screen` print what the mod asked to draw.
// Settings (system properties): standin.gameDir (run), standin.lang (en_us), standin.width,
// standin.height and standin.guiScale (1920, 1080, 2).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1074;
import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;

public final class Launcher {
    public static final class_310 client = class_310.method_1551();
    public static final class_4184 camera = new class_4184();
    private static final class_746 player = new class_746(new class_2338(0, 64, 0));
    private static int mouseX = -1;
    private static int mouseY = -1;

    public static void main(String[] args) throws Exception {
        // The mod's warnings are logged at WARN, which the default configuration would hide.
        System.setProperty("org.apache.logging.log4j.level", "WARN");
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (!line.isBlank()) run(line.trim());
        }
        // Quitting leaves the world first, as the game does, and gives the last save time to land.
        run("leave");
        run("tick 5");
    }

    /** Finds every fabric.mod.json on the class path and starts each client entrypoint. */
    public static void start() throws Exception {
        Enumeration<URL> found = Launcher.class.getClassLoader().getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            JsonObject mod;
            try (InputStreamReader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = new JsonParser().parse(reader).getAsJsonObject();
            }
            class_1074.mods.add(mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            // Only client entrypoints start here; Fabric Loader also runs each mod's main
            // entrypoints, before the client ones.
            if (entrypoints == null || !entrypoints.has("client")) continue;
            for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
            System.out.println("started " + mod.get("id").getAsString());
        }
        for (class_304 binding : class_304.ALL) {
            int code = binding.key.code();
            String key = code >= GLFW.GLFW_KEY_F1 ? "F" + (code - GLFW.GLFW_KEY_F1 + 1) : String.valueOf((char) code);
            System.out.println("key " + key + " " + class_1074.method_4662(binding.name)
                    + " (" + class_1074.method_4662(binding.category) + ")");
        }
    }

    /** Runs one command, then one client tick. */
    public static void run(String line) {
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).trim();
        class_437 screen = client.field_1755;
        try {
            switch (words[0]) {
                case "join" -> {
                    client.server = words[1].equals("sp") ? new class_1132(() -> rest.substring(3)) : null;
                    client.serverInfo = words[1].equals("mp") ? new class_642(rest.substring(3)) : null;
                    client.field_1687 = world("minecraft:overworld");
                    client.field_1724 = player;
                }
                case "dimension" -> client.field_1687 = world(words[1]);
                case "leave" -> {
                    client.field_1687 = null;
                    client.field_1724 = null;
                    client.method_1507(null);
                }
                case "pos" -> {
                    camera.pos = new class_243(number(words[1]), number(words[2]), number(words[3]));
                    player.pos = block(words, 1);
                }
                case "look" -> client.field_1765 = words[1].equals("none")
                        ? new class_239(class_239.class_240.field_1333) : new class_3965(block(words, 1));
                case "turn" -> {
                    camera.yaw = (float) number(words[1]);
                    camera.pitch = (float) number(words[2]);
                }
                case "key" -> {
                    int code = keyCode(words[1].toUpperCase());
                    if (screen != null) screen.method_25404(code, 0, 0);
                    else class_304.method_1420(class_3675.class_307.field_1668.method_1447(code));
                }
                case "type" -> rest.chars().forEach(c -> open(screen).method_25400((char) c, 0));
                case "click", "drag", "release", "scroll" -> {
                    open(screen);
                    mouseX = (int) number(words[1]);
                    mouseY = (int) number(words[2]);
                    if (words[0].equals("click")) screen.method_25402(mouseX, mouseY, 0);
                    if (words[0].equals("drag")) screen.method_25403(mouseX, mouseY, 0, 0, 0);
                    if (words[0].equals("release")) screen.method_25406(mouseX, mouseY, 0);
                    if (words[0].equals("scroll")) screen.method_25401(mouseX, mouseY, number(words[3]));
                }
                case "tick" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        Thread.sleep(50);
                        tick();
                    }
                }
                case "frame" -> {
                    client.drawn.clear();
                    class_4587 matrices = new class_4587();
                    // Only AFTER_ENTITIES fires for a frame here, with a context that gives just
                    // the matrix stack and the camera; in the game, Fabric also fires the other
                    // world render stages each frame.
                    WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext() {
                        @Override public class_4587 matrixStack() { return matrices; }
                        @Override public class_4184 camera() { return camera; }
                    });
                    System.out.println("frame: " + client.drawn.size() + " drawn");
                    client.drawn.forEach(drawn -> System.out.println("  " + drawn));
                }
                case "screen" -> {
                    client.drawn.clear();
                    if (screen != null) screen.method_25394(new class_4587(), mouseX, mouseY, 0f);
                    System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
                    client.drawn.forEach(drawn -> System.out.println("  " + drawn));
                }
                default -> System.out.println("unknown command: " + words[0]);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException | IllegalStateException e) {
            System.out.println("cannot " + line + ": " + e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tick();
    }

    /** One client tick: the queued tasks, then END_CLIENT_TICK. */
    private static void tick() {
        // Queued tasks run only once per tick here, while the game runs them as it renders each
        // frame; END_CLIENT_TICK is the only tick event, where Fabric also fires START_CLIENT_TICK
        // at the start of each tick.
        for (Runnable task = client.tasks.poll(); task != null; task = client.tasks.poll()) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private static class_638 world(String dimension) {
        class_2960 id = class_2960.method_12829(dimension);
        if (id == null) throw new IllegalArgumentException("not a dimension id");
        return new class_638(new class_5321(id));
    }

    private static class_437 open(class_437 screen) {
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    private static class_2338 block(String[] words, int from) {
        return new class_2338((int) Math.floor(number(words[from])), (int) Math.floor(number(words[from + 1])),
                (int) Math.floor(number(words[from + 2])));
    }

    /** F1..F25, A..Z, ESCAPE and BACKSPACE, as GLFW codes. */
    private static int keyCode(String name) {
        if (name.matches("F\\d+")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(name.substring(1)) - 1;
        if (name.matches("[A-Z]")) return GLFW.GLFW_KEY_A + name.charAt(0) - 'A';
        return switch (name) {
            case "ESCAPE" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }
}
