// Stand-in for Minecraft's Items: air and the items the mod names, each registered by id.
package net.minecraft;

/**
 * Only these sixteen items exist in this stub, unlike Minecraft's Items, which holds every vanilla
 * item.
 */
public class class_1802 {
    public static final class_1792 field_8162 = item("air");
    public static final class_1792 field_8137 = item("nether_star");
    public static final class_1792 field_8121 = item("ladder");
    public static final class_1792 field_8865 = item("lever");
    public static final class_1792 field_8667 = item("stone_pressure_plate");
    public static final class_1792 field_8106 = item("chest");
    public static final class_1792 field_8466 = item("ender_chest");
    public static final class_1792 field_8732 = item("furnace");
    public static final class_1792 field_8782 = item("anvil");
    public static final class_1792 field_8691 = item("oak_door");
    public static final class_1792 field_8789 = item("red_bed");
    public static final class_1792 field_8477 = item("diamond");
    public static final class_1792 field_8687 = item("emerald");
    public static final class_1792 field_8725 = item("redstone");
    public static final class_1792 field_8626 = item("tnt");
    public static final class_1792 field_8849 = item("spawner");

    private static class_1792 item(String path) {
        return new class_1792(new class_2960("minecraft", path));
    }
}
