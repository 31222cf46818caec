/*
 * Reads the text the host prints for one rendered frame. It checks how far boxes, icons and names
 * reach, and when global markers show.
 */
package dev.garberia.zerowaypoints;

import static dev.garberia.zerowaypoints.Host.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2338;
import org.junit.jupiter.api.Test;

/** MarkerRenderer's distance limits, measured from block centres, and the global markers' facing rule. */
class RenderRulesTest {

    /**
     * Adds a nether-star marker at x 0, y 64 and the given z, with its name shown; the last
     * argument makes it global.
     */
    private static void mark(int z, String name, boolean global) {
        MarkerManager.addOrUpdate(new Waypoint(Waypoint.OVERWORLD, new class_2338(0, 64, z), name, 0,
                MarkerIcon.STAR, 0.35f, true, 1f, "", 1.3f, 1.62f, 0f, global));
    }

    @Test
    void boxesReach256AndIconsAndNames128() {
        join("Distance");
        // With the camera at a block centre, distances are whole numbers: the marker at z 128 is
        // exactly 128 away.
        run("pos 0.5 64.5 0.5");
        mark(128, "Near", false);
        mark(129, "Mid", false);
        mark(256, "Edge", false);
        mark(257, "Far", false);
        String frame = run("frame");
        // Boxes at 128, 129 and 256 are drawn but not the one at 257; only Near, at 128, gets an
        // icon and a name.
        assertEquals(3, frame.split("quads: 24 vertices").length - 1);
        assertEquals(1, frame.split("item minecraft:nether_star").length - 1);
        assertTrue(frame.contains("name \"Near\""));
        assertFalse(frame.contains("Mid") || frame.contains("Edge") || frame.contains("Far"));
    }

    @Test
    void globalMarkersShowAtAnyDistanceOnlyInFront() {
        join("Global");
        run("pos 0.5 64.5 0.5");
        mark(5000, "Ahead", true);
        mark(-5000, "Behind", true);
        String frame = run("frame");
        assertTrue(frame.contains("name \"Ahead\"") && frame.contains("item minecraft:nether_star"));
        // The marker behind the camera draws nothing, and global markers draw no box.
        assertFalse(frame.contains("Behind") || frame.contains("quads"));
        assertTrue(run("turn 180 0", "frame").contains("name \"Behind\""));
    }
}
