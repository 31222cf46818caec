// Stand-in for Minecraft's RenderSystem: there is no GL here, so every call does nothing but keep
// whether the depth test is on.
package com.mojang.blaze3d.systems;

import net.minecraft.class_1159;

public class RenderSystem {
    public static boolean depthTest = true;

    public static void pushMatrix() {}
    public static void popMatrix() {}
    public static void multMatrix(class_1159 matrix) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableTexture() {}
    public static void disableTexture() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void depthMask(boolean mask) {}
    public static void enableScissor(int x, int y, int width, int height) {}
    public static void disableScissor() {}
}
