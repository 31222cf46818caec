/*
 * Lists the marker icons, each tied to an item except NONE, and turns a constant into an item
 * stack for display, into a translation key, or back from a saved name.
 */
package dev.garberia.zerowaypoints;

import java.util.Locale;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;

/**
 * Пул иконок меток.
 */
public enum MarkerIcon {
    NONE(null),
    STAR(class_1802.field_8137),
    LADDER(class_1802.field_8121),
    LEVER(class_1802.field_8865),
    PRESSURE_PLATE(class_1802.field_8667),
    CHEST(class_1802.field_8106),
    ENDER_CHEST(class_1802.field_8466),
    FURNACE(class_1802.field_8732),
    ANVIL(class_1802.field_8782),
    DOOR(class_1802.field_8691),
    BED(class_1802.field_8789),
    DIAMOND(class_1802.field_8477),
    EMERALD(class_1802.field_8687),
    REDSTONE(class_1802.field_8725),
    TNT(class_1802.field_8626),
    SPAWNER(class_1802.field_8849);

    private final class_1792 item;

    MarkerIcon(class_1792 item) {
        this.item = item;
    }

    public class_1799 getDisplayStack() {
        // NONE has no item, so it gets class_1799.field_8037; every other icon gets a new stack on
        // each call.
        return item == null ? class_1799.field_8037 : new class_1799(item);
    }

    public String getTranslationKey() {
        // For example, ENDER_CHEST gives "icon.zerowaypoints.ender_chest"; Locale.ROOT keeps the
        // lowercasing independent of the user's locale.
        return "icon.zerowaypoints." + name().toLowerCase(Locale.ROOT);
    }

    public static MarkerIcon byNameOrNull(String name) {
        if (name == null) return null;
        try {
            return MarkerIcon.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
