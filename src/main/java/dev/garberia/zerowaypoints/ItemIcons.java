package dev.garberia.zerowaypoints;

import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Пользовательская иконка метки: предмет по его id из реестра ("minecraft:chest" или просто "chest").
 */
public final class ItemIcons {

    /**
     * Static helpers only.
     */
    private ItemIcons() {}

    /**
     * Null, blank, malformed and unknown ids, and air, all give the empty stack.
     */
    public static class_1799 parse(String id) {
        class_2960 identifier = id == null ? null : class_2960.method_12829(id);
        if (identifier == null) return class_1799.field_8037;
        return class_2378.field_11142.method_17966(identifier)
                .map(class_1799::new)
                .filter(stack -> !stack.method_7960())
                .orElse(class_1799.field_8037);
    }

    public static boolean isValid(String id) {
        return !parse(id).method_7960();
    }
}
