/*
 * Writes or reads the per-world JSON files under Host.DIR and checks what MarkerManager loads. It
 * covers full round trips, the flat older format, clamping and skipping of bad values, broken or
 * truncated files, stale loads after a world switch, marker dimension across travel, and default
 * numbering.
 */
package dev.garberia.zerowaypoints;

import static dev.garberia.zerowaypoints.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.class_1132;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** MarkerManager's file format, world switching and default numbering. */
class StorageRulesTest {

    /**
     * All thirteen getters go into one list, so a single assertEquals compares every field and
     * shows both lists when they differ.
     */
    static List<Object> fields(Waypoint w) {
        return List.of(w.getDimension(), w.getPos(), w.getName(), w.getColor(), w.getIcon(), w.getCustomItemId(),
                w.getAlpha(), w.isShowName(), w.getIconScale(), w.getIconOffsetY(), w.getNameOffsetY(),
                w.getBackgroundAlpha(), w.isGlobal());
    }

    @Test
    void everyFieldSurvivesASaveAndALoad() {
        join("RoundTrip");
        // The values differ from the defaults, with a negative x, a large z and the end dimension,
        // so each one must really be stored.
        Waypoint written = new Waypoint(new class_2960("minecraft", "the_end"), new class_2338(-4, 3, 200000),
                "Base", 0x0A0B0C, MarkerIcon.ENDER_CHEST, 0.5f, true, 2.5f, "minecraft:diamond", -1.5f, 3.25f,
                0.75f, true);
        MarkerManager.addOrUpdate(written);
        until(() -> file("sp_RoundTrip.json").contains("the_end"));
        // Leaving and rejoining makes the marker come back from the file rather than from memory.
        run("leave");
        join("RoundTrip");
        until(() -> MarkerManager.getSortedMarkers().size() == 1);
        assertEquals(fields(written), fields(only()));
    }

    @Test
    void flatLegacyFileAndColourNamesLoadIntoTheOverworld() {
        // The flat format maps "x,y,z" either to a colour name or to an object. Both load into the
        // overworld, and the unknown colour name drops its entry, leaving two.
        write("sp_Legacy.json", "{\"1,64,2\": \"YELLOW\", \"3,64,4\": {\"name\": \"Old\", \"color\": \"BLUE\"},"
                + " \"5,64,6\": \"NOT_A_COLOUR\"}");
        join("Legacy");
        until(() -> MarkerManager.getSortedMarkers().size() == 2);
        Waypoint yellow = MarkerManager.getMarker(Waypoint.OVERWORLD, new class_2338(1, 64, 2));
        // With no name given, the coordinates joined by ", " become the name.
        assertEquals("1, 64, 2", yellow.getName());
        assertEquals(0xFFD83B, yellow.getColor());
        assertEquals(0x4B9CFF, MarkerManager.getMarker(Waypoint.OVERWORLD, new class_2338(3, 64, 4)).getColor());
    }

    @Test
    void badKeysAndDimensionsAreSkippedAndOutOfRangeValuesClamped() {
        // Skipped are: a dimension key that is not a valid id, a dimension whose value is not an
        // object, and position keys that are not three integers. Only 7,8,9 loads.
        write("sp_Odd.json", "{\"Bad Dim\": {\"1,1,1\": {}}, \"minecraft:the_end\": 3, \"minecraft:overworld\": {"
                + "\"1,2\": {}, \"a,b,c\": {}, \"7,8,9\": {\"alpha\": 7, \"iconScale\": NaN, \"iconOffsetY\": -100,"
                + " \"backgroundAlpha\": -1, \"color\": \"#12\", \"icon\": \"NOPE\"}}}");
        join("Odd");
        until(() -> MarkerManager.getSortedMarkers().size() == 1);
        Waypoint odd = only();
        // alpha 7 clamps to 1, NaN scale falls back to the default, -100 clamps to MIN_OFFSET_Y
        // and -1 to 0. The short hex and the unknown icon fall back to 0xFF4747 and NONE, and
        // showName defaults to true.
        assertEquals(List.of(new class_2338(7, 8, 9), 1f, Waypoint.DEFAULT_ICON_SCALE, Waypoint.MIN_OFFSET_Y, 0f,
                        0xFF4747, MarkerIcon.NONE, true),
                List.of(odd.getPos(), odd.getAlpha(), odd.getIconScale(), odd.getIconOffsetY(),
                        odd.getBackgroundAlpha(), odd.getColor(), odd.getIcon(), odd.isShowName()));
    }

    @Test
    void aBrokenEntryIsSkippedAndTheRestLoad() {
        // The null icon spoils only its own entry; the entries before and after it still load.
        write("sp_Broken.json", "{\"minecraft:overworld\": {\"1,64,1\": {\"name\": \"Kept\"},"
                + " \"1,64,2\": {\"icon\": null}, \"1,64,3\": {\"name\": \"After\"}}}");
        write("sp_Garbled.json", "{\"minecraft:overworld\": ");
        join("Broken");
        until(() -> MarkerManager.getSortedMarkers().size() == 2);
        // Two more ticks, so any late result would show before the checks.
        run("tick 2");
        assertEquals("After", MarkerManager.getMarker(Waypoint.OVERWORLD, new class_2338(1, 64, 3)).getName());
        assertNull(MarkerManager.getMarker(Waypoint.OVERWORLD, new class_2338(1, 64, 2)));
        join("Garbled");
        run("tick 2", "look 1 1 1", "key F8");
        // A truncated file loads nothing and does not stop marking, and numbering starts again at
        // #1.
        assertEquals("Waypoint #1", only().getName());
    }

    @Test
    void aLoadThatLandsAfterTheWorldChangedIsDropped() throws InterruptedException {
        write("sp_Slow.json", "{\"minecraft:overworld\": {\"1,64,1\": {\"name\": \"Slow\"}}}");
        join("Fast");
        // The game thread waits, without a tick, until the Slow load is read and queued.
        Launcher.client.server = new class_1132(() -> "Slow");
        MarkerManager.onJoin(Launcher.client);
        // Polls up to 100 times, 50 ms apart, until the Slow load is waiting in the client's task
        // queue.
        for (int i = 0; i < 100 && Launcher.client.tasks.isEmpty(); i++) Thread.sleep(50);
        assertFalse(Launcher.client.tasks.isEmpty());
        Launcher.client.server = new class_1132(() -> "Fast");
        MarkerManager.onJoin(Launcher.client);
        // The Fast join happens before that queued task runs, so when it runs, the Slow markers
        // must be thrown away.
        run("tick 3");
        assertTrue(MarkerManager.getSortedMarkers().isEmpty());
    }

    @Test
    void aDimensionChangeKeepsTheMarkers() {
        join("Travel");
        // The marker keeps its overworld dimension after travel. The nether frame draws no box;
        // back in the overworld it draws one again.
        run("look 1 64 1", "key F8", "dimension minecraft:the_nether", "tick 2");
        assertEquals(Waypoint.OVERWORLD, only().getDimension());
        assertFalse(run("frame").contains("quads"));
        assertTrue(run("dimension minecraft:overworld", "frame").contains("quads: 24 vertices"));
    }

    @Test
    void nextNumberIsOnePastTheHighestInEitherLanguage() {
        join("Numbers");
        assertEquals(1, MarkerManager.nextDefaultNumber());
        add(1, "Home");
        assertEquals(1, MarkerManager.nextDefaultNumber());
        add(2, "Waypoint #2");
        add(3, "my МЕТКА #7");
        add(4, "Waypoint #99999999999");
        // Home does not count. Both languages count, in any case and after a prefix, which gives
        // 7. The number too large for an int is ignored, so the next is 7 + 1 = 8.
        assertEquals(8, MarkerManager.nextDefaultNumber());
    }

    private static void add(int x, String name) {
        // Markers in a row along x, each with colour 0 and no icon.
        MarkerManager.addOrUpdate(new Waypoint(Waypoint.OVERWORLD, new class_2338(x, 0, 0), name, 0, MarkerIcon.NONE));
    }
}
