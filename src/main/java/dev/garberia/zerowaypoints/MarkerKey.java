/*
 * Map key that pairs a dimension id with a block position. equals and hashCode use the same two
 * fields, so two keys built separately for one block in one dimension find the same entry in a
 * hash map.
 */
package dev.garberia.zerowaypoints;

import java.util.Objects;

import net.minecraft.class_2338;
import net.minecraft.class_2960;

/**
 * Ключ хранилища меток: измерение + позиция блока.
 */
public final class MarkerKey {
    private final class_2960 dimension;
    private final class_2338 pos;

    public MarkerKey(class_2960 dimension, class_2338 pos) {
        this.dimension = dimension;
        this.pos = pos;
    }

    public class_2960 getDimension() { return dimension; }
    public class_2338 getPos() { return pos; }

    /**
     * Equal when both the dimension and the position are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MarkerKey)) return false;
        MarkerKey key = (MarkerKey) other;
        // dimension must be non-null, because equals calls it directly.
        return dimension.equals(key.dimension) && pos.equals(key.pos);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal keys always get equal hashes.
        return Objects.hash(dimension, pos);
    }
}
