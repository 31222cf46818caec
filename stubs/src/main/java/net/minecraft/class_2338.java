// Stand-in for Minecraft's BlockPos: immutable, equal by coordinates.
package net.minecraft;

/**
 * With no mutable subclass, method_10062 always returns this; Minecraft copies a mutable position.
 */
public class class_2338 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() { return x; }
    public int method_10264() { return y; }
    public int method_10260() { return z; }
    public class_2338 method_10062() { return this; }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2338 pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
