/*
 * Declares the mod's four key bindings as shared static fields under one category: mark (F8),
 * remove mark (F10), open menu (M) and edit at crosshair (F7). register adds them through Fabric
 * so they appear in the controls screen and can be polled from the client tick handler. It must
 * run once during client initialization, before any of the bindings are polled.
 */
package dev.garberia.zerowaypoints;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class ModKeybinds {
    public static final class_304 MARK = new class_304(
            "key.zerowaypoints.mark",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F8,
            "category.zerowaypoints"
    );

    public static final class_304 REMOVE_MARK = new class_304(
            "key.zerowaypoints.remove",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F10,
            "category.zerowaypoints"
    );

    public static final class_304 OPEN_MENU = new class_304(
            "key.zerowaypoints.open_menu",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_M,
            "category.zerowaypoints"
    );

    public static final class_304 EDIT_AT_CROSSHAIR = new class_304(
            "key.zerowaypoints.edit",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_F7,
            "category.zerowaypoints"
    );

    public static void register() {
        KeyBindingHelper.registerKeyBinding(MARK);
        KeyBindingHelper.registerKeyBinding(REMOVE_MARK);
        KeyBindingHelper.registerKeyBinding(OPEN_MENU);
        KeyBindingHelper.registerKeyBinding(EDIT_AT_CROSSHAIR);
    }
}
