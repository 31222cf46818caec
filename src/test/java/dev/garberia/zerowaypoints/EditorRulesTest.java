package dev.garberia.zerowaypoints;

import static dev.garberia.zerowaypoints.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The editor's hex field, custom item, icon-scale slider and delete, on a 960 x 540 GUI. */
class EditorRulesTest {

    private static void clear(String text) {
        for (int i = 0; i < text.length(); i++) run("key BACKSPACE");
    }

    @Test
    void badHexKeepsTheLastGoodColour() {
        join("Hex");
        run("look 1 64 1", "key F7", "click 340 112");
        clear("#FF4747");
        run("type #12", "type 3456", "key BACKSPACE");
        click("button [Save]");
        assertEquals(0x123456, only().getColor());
    }

    @Test
    void anUnknownCustomItemIsSavedAsEmpty() {
        join("Custom");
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
        run("key ESCAPE");
        assertTrue(run("screen").contains("screen: WaypointEditScreen"));
        click("button [Delete]");
        click("button [Yes]");
        assertNull(Launcher.client.field_1755);
        run("key M");
        click("text \"Edit\"");
        click("button [Delete]");
        click("button [Yes]");
        assertTrue(run("screen").contains("text \"No waypoints yet\""));
        until(() -> file("sp_EditorDelete.json").equals("{}"));
    }
}
