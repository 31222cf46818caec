// Stand-in for Minecraft's RenderSystem: there is no GL here, so every call does nothing.
package com.mojang.blaze3d.systems;

import net.minecraft.class_1159;

public class RenderSystem {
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
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void depthMask(boolean mask) {}
    public static void enableScissor(int x, int y, int width, int height) {}
    public static void disableScissor() {}
}
