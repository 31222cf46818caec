/*
 * End-to-end tests that drive the running client through Host. They press bound keys, click drawn
 * screen elements and tick. They then check MarkerManager, the action-bar text, the printed screen
 * or frame, and the per-world JSON files. All tests share one host and one MarkerManager, so each
 * test first joins its own named world. join also resets the camera, the world and the language,
 * which keeps one test's markers and files out of another's.
 */
package dev.garberia.zerowaypoints;

import static dev.garberia.zerowaypoints.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** One test a job of the mod (shared/jobs.md), each through the entrypoint the host started. */
class JobsTest {
    static final class_2960 NETHER = new class_2960("minecraft", "the_nether");

    @Test
    void startRegistersFourKeysInTheModsCategory() {
        // Both the order and the default key codes are asserted, so the order of registration in
        // the entrypoint matters.
        assertEquals(List.of("key.zerowaypoints.mark 297", "key.zerowaypoints.remove 299",
                        "key.zerowaypoints.open_menu 77", "key.zerowaypoints.edit 296"),
                class_304.ALL.stream().map(b -> b.name + " " + b.key.code()).collect(Collectors.toList()));
        assertTrue(class_304.ALL.stream().allMatch(b -> b.category.equals("category.zerowaypoints")));
    }

    @Test
    void storageIsPerWorldAndSurvivesLeavingAndJoining() {
        join("Store");
        run("look 1 64 2", "key F8");
        // The file can appear only after the key press, so until ticks up to 100 times before it
        // fails.
        until(() -> file("sp_Store.json").contains("\"1,64,2\""));
        run("leave");
        // Leaving a world empties the markers held in memory.
        assertTrue(MarkerManager.getSortedMarkers().isEmpty());
        // A multiplayer join writes to a file named after the server, with ':' turned into '_'.
        run("join mp play.example:25565", "look 3 64 3", "key F8");
        until(() -> file("mp_play.example_25565.json").contains("\"3,64,3\""));
        join("Store");
        until(() -> MarkerManager.getSortedMarkers().size() == 1);
        assertEquals(new class_2338(1, 64, 2), only().getPos());
        // These two names use non-ASCII letters and a space, and they must still map to different
        // files: the marker made in the first world must not load into the second.
        join("Мир 1");
        run("look 1 64 1", "key F8");
        join("Дом 1");
        run("tick 3");
        assertTrue(MarkerManager.getSortedMarkers().isEmpty());
    }

    @Test
    void markNamesTheTargetedBlockAndSaysSo() {
        join("Mark");
        // Mark acts on the block under the crosshair and shows the default name on the action bar.
        assertTrue(run("look 1 64 2", "key F8").contains("[action bar] Marked Waypoint #1"));
        Waypoint marked = MarkerManager.getMarker(Waypoint.OVERWORLD, new class_2338(1, 64, 2));
        assertEquals("Waypoint #1", marked.getName());
        assertEquals(Waypoint.DEFAULT_COLOR, marked.getColor());
        // With nothing targeted, the key prints nothing and adds nothing.
        assertEquals("", run("look none", "key F8"));
        assertEquals(1, MarkerManager.getSortedMarkers().size());
    }

    @Test
    void removeDropsTheTargetedMarkerAndSaysSo() {
        join("Remove");
        run("look 1 64 2", "key F8");
        assertTrue(run("key F10").contains("[action bar] Removed Waypoint #1"));
        assertTrue(MarkerManager.getSortedMarkers().isEmpty());
        // A second removal finds no marker and prints nothing.
        assertEquals("", run("key F10"));
    }

    @Test
    void editAtCrosshairAddsANewMarkerOnlyWhenSaved() {
        join("EditKey");
        // The edit key opens the editor for the targeted block without adding a marker; only Save
        // adds one.
        run("look 5 70 5", "key F7");
        assertTrue(run("screen").contains("screen: WaypointEditScreen"));
        assertTrue(MarkerManager.getSortedMarkers().isEmpty());
        click("button [Save]");
        // field_1755 is null, so no screen is open after Save.
        assertNull(Launcher.client.field_1755);
        assertEquals("Waypoint #1", only().getName());
        run("key F7");
        // Reopening the editor on the saved marker now offers Delete.
        assertTrue(run("screen").contains("button [Delete]"));
    }

    @Test
    void listShowsEveryDimensionSortedWithCountAddAndDone() {
        join("List");
        assertTrue(run("key M", "screen").contains("text \"No waypoints yet\""));
        // This makes three markers in two dimensions: two made by key, one in each dimension, and
        // apple in the nether.
        run("key ESCAPE", "look 1 64 1", "key F8", "dimension minecraft:the_nether", "look 2 64 2", "key F8");
        MarkerManager.addOrUpdate(new Waypoint(NETHER, new class_2338(9, 9, 9), "apple", 0, MarkerIcon.NONE));
        String screen = run("key M", "screen");
        assertTrue(screen.contains("text \"3\""));
        // apple is listed ahead of Waypoint #1, and overworld rows come before nether rows.
        assertTrue(screen.indexOf("apple") < screen.indexOf("Waypoint #1"));
        assertTrue(screen.indexOf("OW  1, 64, 1") < screen.indexOf("N  2, 64, 2"));
        click("button [Add new]");
        // Add new fills in the next default name; it is #3 because #1 and #2 exist.
        assertTrue(run("screen").contains("field \"Waypoint #3\""));
        click("button [Cancel]");
        click("button [Done]");
        assertNull(Launcher.client.field_1755);
    }

    @Test
    void deleteFromAListRowAsksFirst() {
        join("Delete");
        run("look 1 64 1", "key F8", "look 1 64 2", "key F8", "key M");
        // Cancel and then Escape each back out of the confirmation, and no marker is deleted.
        click("text \"Delete\"");
        click("button [Cancel]");
        click("text \"Delete\"");
        run("key ESCAPE");
        assertEquals(2, MarkerManager.getSortedMarkers().size());
        click("text \"Delete\"");
        // Yes deletes the first row, Waypoint #1, and returns to the list instead of closing it.
        click("button [Yes]");
        String list = run("screen");
        assertTrue(list.contains("screen: WaypointListScreen"));
        assertFalse(list.contains("Waypoint #1"));
        assertEquals("Waypoint #2", only().getName());
    }

    @Test
    void editorSavesNameColourIconSlidersAndToggles() {
        join("Editor");
        // The clicks are fixed coordinates on the 960 x 540 GUI, so moving an editor widget breaks
        // them.
        run("look 1 64 1", "key F7", "click 270 45");
        // One backspace for each character of the default name empties the name field.
        clear("Waypoint #1");
        run("type Base",
                "click 370 76",            // seventh colour swatch
                "click 375 146",           // sixth icon: CHEST
                "click 572 45", "drag 658 45", "release 658 45", // background opacity, to the end
                "click 670 170",           // show name
                "click 670 192");          // global
        click("button [Save]");
        Waypoint saved = only();
        assertEquals("Base", saved.getName());
        assertEquals(0x55D65B, saved.getColor());
        assertEquals(MarkerIcon.CHEST, saved.getIcon());
        // Dragging the opacity slider past its end gives exactly 1.
        assertEquals(1f, saved.getBackgroundAlpha());
        assertTrue(saved.isShowName() && saved.isGlobal());
    }

    @Test
    void frameDrawsBoxIconAndNameOfThisDimension() {
        join("Render");
        MarkerManager.addOrUpdate(new Waypoint(Waypoint.OVERWORLD, new class_2338(3, 64, 3), "Home",
                0x00FF00, MarkerIcon.CHEST).withShowName(true));
        MarkerManager.addOrUpdate(new Waypoint(NETHER, new class_2338(3, 64, 3), "Gate", 0, MarkerIcon.NONE));
        // This uses the full constructor; the last true makes Far global, and it is 900 blocks
        // away.
        MarkerManager.addOrUpdate(new Waypoint(Waypoint.OVERWORLD, new class_2338(3, 64, 900), "Far", 0,
                MarkerIcon.NONE, 0.35f, true, 1f, "", 1.3f, 1.62f, 0f, true));
        String frame = run("frame");
        // One box has six quads of four vertices each, 24 in total. The nether marker Gate must
        // not show here.
        assertTrue(frame.contains("quads: 24 vertices"));
        assertTrue(frame.contains("item minecraft:chest"));
        assertTrue(frame.contains("name \"Home\""));
        assertFalse(frame.contains("Gate"));
        assertTrue(frame.contains("name \"Far\" through walls"));
        // Only the global marker is drawn through walls; Home's icon and name are not.
        assertFalse(frame.contains("chest through walls") || frame.contains("Home\" through walls"));
    }

    @Test
    void defaultNamesFollowTheLanguageAndCountBoth() {
        join("Language");
        run("look 1 64 1", "key F8");
        // The language changes while in the world. The next default name turns Russian, but its
        // number carries on from English #1, so the count includes names in both languages.
        System.setProperty("standin.lang", "ru_ru");
        assertTrue(run("look 1 64 2", "key F8").contains("Отмечено: Метка #2"));
        assertEquals("Метка #3", MarkerManager.nextDefaultName());
        System.clearProperty("standin.lang");
    }
}
