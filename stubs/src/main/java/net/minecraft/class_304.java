// Stand-in for Minecraft's KeyBinding: counts the presses of its key, and hands them out one by one.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Host: every binding in the game's key list (Fabric's helper adds the mod's). */
    public static final List<class_304> ALL = new ArrayList<>();

    public final String name;
    public final class_3675.class_306 key;
    public final String category;
    private int presses;

    public class_304(String name, class_3675.class_307 type, int code, String category) {
        this.name = name;
        this.key = type.method_1447(code);
        this.category = category;
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : ALL) {
            if (binding.key.equals(key)) binding.presses++;
        }
    }
}
