// Stand-in for Minecraft's Registry: the item registry, filled when the items are first loaded.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    public static final class_2378<class_1792> field_11142 = new class_2378<>();
    /** Loads the items, as the game's bootstrap does, so the registry is full before it is read. */
    private static final Object ITEMS = class_1802.field_8162;

    final Map<class_2960, T> entries = new HashMap<>();

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
