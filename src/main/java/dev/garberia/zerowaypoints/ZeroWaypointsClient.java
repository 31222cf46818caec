/*
 * Client entry point that registers the key bindings and the marker renderer, then runs a handler
 * at the end of every client tick. The handler tells MarkerManager when the client world changes.
 * While a player is in a world with no screen open, it turns key presses into actions on the block
 * under the crosshair: add a marker, remove it, or open the edit screen, plus opening the marker
 * list.
 */
package dev.garberia.zerowaypoints;

import dev.garberia.zerowaypoints.gui.WaypointEditScreen;
import dev.garberia.zerowaypoints.gui.WaypointListScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_746;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ZeroWaypointsClient implements ClientModInitializer {

    public static final Logger LOGGER = LogManager.getLogger("ZeroWaypoints");

    /**
     * World seen on the previous tick, compared by reference to detect joins, world switches and
     * disconnects.
     */
    private class_638 lastWorld = null;

    @Override
    public void onInitializeClient() {
        ModKeybinds.register();
        MarkerRenderer.register();

        ClientTickEvents.END_CLIENT_TICK.register(this::onTick);
    }

    private void onTick(class_310 client) {
        // Any new non-null world, including a direct switch from one world to another, triggers
        // onJoin; only a change from a world to none triggers onDisconnect.
        if (client.field_1687 != lastWorld) {
            if (client.field_1687 != null) MarkerManager.onJoin(client);
            else if (lastWorld != null) MarkerManager.onDisconnect();
            lastWorld = client.field_1687;
        }

        if (client.field_1724 == null || client.field_1687 == null) return;
        // No marker keys are handled while any screen is open.
        if (client.field_1755 != null) return;

        class_2960 dimension = client.field_1687.method_27983().method_29177();
        // Computed once per tick and reused for every queued press below; null when the crosshair
        // is not on a block.
        class_2338 target = getTargetedBlock(client);

        // Each loop drains every press queued since the last tick, so two quick F8 presses run the
        // body twice on the same block, each time with a fresh default name.
        while (ModKeybinds.MARK.method_1436()) {
            if (target != null) {
                String name = MarkerManager.nextDefaultName();
                MarkerManager.addOrUpdate(new Waypoint(dimension, target, name, Waypoint.DEFAULT_COLOR, MarkerIcon.NONE));
                notify(client.field_1724, new class_2588("message.zerowaypoints.marked", name));
            }
        }

        while (ModKeybinds.REMOVE_MARK.method_1436()) {
            if (target != null) {
                Waypoint existing = MarkerManager.getMarker(dimension, target);
                // Only an existing marker leads to a removal and a message; pressing the key on an
                // unmarked block does nothing.
                if (existing != null) {
                    String name = existing.getName();
                    MarkerManager.removeMarker(dimension, target);
                    notify(client.field_1724, new class_2588("message.zerowaypoints.removed", name));
                }
            }
        }

        while (ModKeybinds.EDIT_AT_CROSSHAIR.method_1436()) {
            if (target != null) {
                Waypoint existing = MarkerManager.getMarker(dimension, target);
                // A new marker is only built here, not added to MarkerManager; it is handed to the
                // edit screen together with isNew.
                boolean isNew = existing == null;

                Waypoint editing = isNew
                        ? new Waypoint(dimension, target, MarkerManager.nextDefaultName(), Waypoint.DEFAULT_COLOR, MarkerIcon.NONE)
                        : existing;

                client.method_1507(new WaypointEditScreen(null, editing, isNew));
            }
        }

        while (ModKeybinds.OPEN_MENU.method_1436()) {
            client.method_1507(new WaypointListScreen(0.0));
        }
    }

    private class_2338 getTargetedBlock(class_310 client) {
        class_239 hit = client.field_1765;
        // Only a block hit yields a position; a miss or an entity hit returns null.
        if (hit == null || hit.method_17783() != class_239.class_240.field_1332) return null;
        return ((class_3965) hit).method_17777();
    }

    private void notify(class_746 player, class_2561 message) {
        // Passing true shows the message on the action bar instead of in chat.
        player.method_7353(message, true);
    }
}
