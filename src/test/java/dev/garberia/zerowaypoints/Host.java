package dev.garberia.zerowaypoints;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import standin.Launcher;

/**
 * The stand-in host, started once for all tests as Fabric would start it, and driven by the
 * launcher's own commands. The game dir is target/test-run (set in the pom).
 */
final class Host {
    static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("zerowaypoints");

    static {
        try {
            if (Files.exists(DIR)) {
                try (Stream<Path> files = Files.walk(DIR)) {
                    files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
            Launcher.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Host() {}

    /** Runs launcher commands and returns what they printed. */
    static String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String command : commands) Launcher.run(command);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Out of any world, camera at 0 64 0 facing +Z, English; then joins this singleplayer world. */
    static void join(String level) {
        System.clearProperty("standin.lang");
        run("leave", "look none", "pos 0 64 0", "turn 0 0", "join sp " + level, "tick 2");
    }

    static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) run("tick");
        assertTrue(done.getAsBoolean(), "timed out");
    }

    static String file(String name) {
        try {
            Path path = DIR.resolve(name);
            return Files.exists(path) ? Files.readString(path) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void write(String name, String json) {
        try {
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve(name), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Clicks the first thing the open screen drew whose line starts so, e.g. {@code button [Save]}. */
    static void click(String drawn) {
        String line = run("screen").lines().map(String::trim).filter(l -> l.startsWith(drawn))
                .findFirst().orElseThrow(() -> new AssertionError("not drawn: " + drawn));
        Matcher at = Pattern.compile(" at (-?\\d+),(-?\\d+)").matcher(line);
        assertTrue(at.find());
        run("click " + (Integer.parseInt(at.group(1)) + 1) + " " + (Integer.parseInt(at.group(2)) + 1));
    }

    /** Backspace once for each character of the text in the focused field. */
    static void clear(String text) {
        for (int i = 0; i < text.length(); i++) run("key BACKSPACE");
    }

    static Waypoint only() {
        assertTrue(MarkerManager.getSortedMarkers().size() == 1, MarkerManager.getSortedMarkers().toString());
        return MarkerManager.getSortedMarkers().get(0);
    }
}
