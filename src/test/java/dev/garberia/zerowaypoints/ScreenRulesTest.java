/*
 * Drives the list and editor screens with clicks, wheel, keys and typing at fixed GUI coordinates.
 * It then reads either the printed screen or the saved marker.
 */
package dev.garberia.zerowaypoints;

import static dev.garberia.zerowaypoints.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The list's scrolling; the editor's hex field, custom item, icon-scale slider and delete; on a 960 x 540 GUI. */
class ScreenRulesTest {

    @Test
    void theListScrollsARowANotchWithinItsLength() {
        join("Scroll");
        // Nine markers, #1 to #9, one per x, so the list has rows to scroll.
        for (int i = 1; i <= 9; i++) run("look " + i + " 64 0", "key F8");
        // The wheel at y 100 is above the list, so the top row stays at 302,168.
        run("key M", "scroll 480 100 -1");
        assertTrue(run("screen").contains("text \"Waypoint #1\" at 302,168"), "outside the list, nothing scrolls");
        run("scroll 480 200 -1");
        assertTrue(run("screen").contains("text \"Waypoint #2\" at 302,168"));
        // One notch scrolls one row. Ten more notches stop at #3, so here the list can scroll at
        // most two rows.
        run("scroll 480 200 -10");
        assertTrue(run("screen").contains("text \"Waypoint #3\" at 302,168"));
        click("text \"Delete\" at 621,174");
        click("button [Yes]");
        String list = run("screen");
        // With eight rows the largest scroll shrinks, so the offset is clamped: the top row is #2
        // and #4 moves up to the next row, 28 pixels lower at y 196.
        assertTrue(list.contains("text \"Waypoint #4\" at 302,196") && !list.contains("Waypoint #3"), "clamped");
    }

    @Test
    void badHexKeepsTheLastGoodColour() {
        join("Hex");
        run("look 1 64 1", "key F7", "click 340 112");
        clear("#FF4747");
        // The text becomes #123456 and is then cut to #12345. That text is not valid, so the
        // colour stays at the last valid value.
        run("type #12", "type 3456", "key BACKSPACE");
        click("button [Save]");
        assertEquals(0x123456, only().getColor());
    }

    @Test
    void anUnknownCustomItemIsSavedAsEmpty() {
        join("Custom");
        // An unknown item id typed into the custom field is saved as an empty id.
        run("look 1 64 1", "key F7", "click 290 200", "type minecraft:nope");
        click("button [Save]");
        assertEquals("", only().getCustomItemId());
        run("key F7", "click 290 200", "type minecraft:diamond");
        click("button [Save]");
        assertEquals("minecraft:diamond", only().getCustomItemId());
    }

    @Test
    void iconScaleSliderNeedsAnIcon() {
        join("Scale");
        // With no icon, the scale slider does nothing. After the chest icon is picked, the same
        // click gives 1.325.
        run("look 1 64 1", "key F7", "click 529 77", "release 529 77");
        click("button [Save]");
        assertEquals(Waypoint.DEFAULT_ICON_SCALE, only().getIconScale());
        run("key F7", "click 375 146", "click 529 77", "release 529 77");
        click("button [Save]");
        assertEquals(1.325f, only().getIconScale(), 1e-4);
    }

    @Test
    void deleteFromTheEditorGoesBackToItsParent() {
        join("EditorDelete");
        run("look 1 64 1", "key F8", "look 1 64 2", "key F8", "key F7");
        click("button [Delete]");
        // Escape on the confirmation returns to the editor, not to the game.
        run("key ESCAPE");
        assertTrue(run("screen").contains("screen: WaypointEditScreen"));
        click("button [Delete]");
        click("button [Yes]");
        // When the editor was opened by key, Yes closes every screen.
        assertNull(Launcher.client.field_1755);
        run("key M");
        click("text \"Edit\"");
        click("button [Delete]");
        click("button [Yes]");
        // When the editor was opened from the list, deleting goes back to the list.
        assertTrue(run("screen").contains("text \"No waypoints yet\""));
        // Once the last marker is gone, the file is an empty JSON object.
        until(() -> file("sp_EditorDelete.json").equals("{}"));
    }
}
