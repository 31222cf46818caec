/*
 * Draws the current dimension's waypoints into the world each frame after entities are rendered: a
 * translucent colored box around each marked block, then a camera-facing item icon and a name
 * label above it. onRenderAfterEntities looks up the markers for the client world's dimension and
 * calls renderFills before renderIconsAndNames. Both work in camera-relative coordinates by
 * subtracting the camera position from block coordinates. Fills use the raw render system with
 * their own tessellator pass per box, while icons and names go through the client's shared
 * immediate batch, which renderIconsAndNames flushes before it returns. Global markers ignore the
 * icon and name distance limits, are drawn through terrain, and grow with distance so their
 * on-screen size stays about the same.
 */
package dev.garberia.zerowaypoints;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1159;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_809;
import net.minecraft.class_918;

public class MarkerRenderer {
    /**
     * Grows each fill box by this much on every side, so a marked block's box is 1.004 blocks wide
     * and its faces sit just outside the block's own faces instead of lying in the same plane.
     */
    private static final double EXPAND = 0.002;

    /**
     * Base world size of an icon before per-waypoint and distance scaling; with iconScale 1 the
     * icon's background square (±0.65 units) spans 1.3 × 0.35 = 0.455 blocks.
     */
    private static final float ICON_SCALE = 0.35f;
    private static final float NAME_SCALE = 0.024f;
    /**
     * Distance at which a global marker's distance scale is exactly 1; at 16 blocks it is drawn
     * twice as large.
     */
    private static final float GLOBAL_REFERENCE_DISTANCE = 8.0f;

    /**
     * Packed light value with 0xF0 in both the upper and lower 16-bit halves, the highest level
     * for each, so icons and text are lit evenly whatever the surrounding light.
     */
    private static final int FULL_BRIGHT_LIGHT = 0x00F000F0;

    private static final double NAME_MAX_DISTANCE = 128.0;

    private static final double ICON_MAX_DISTANCE = 128.0;

    private static final double FILL_MAX_DISTANCE = 256.0;
    /**
     * The limits are squared once here so the per-marker checks compare squared distances and need
     * no square root; 128 becomes 16384 and 256 becomes 65536.
     */
    private static final double NAME_MAX_DISTANCE_SQ = NAME_MAX_DISTANCE * NAME_MAX_DISTANCE;
    private static final double ICON_MAX_DISTANCE_SQ = ICON_MAX_DISTANCE * ICON_MAX_DISTANCE;
    private static final double FILL_MAX_DISTANCE_SQ = FILL_MAX_DISTANCE * FILL_MAX_DISTANCE;

    /**
     * Call once during client start-up; each call adds another listener to the event, so a second
     * call would draw every marker twice per frame.
     */
    public static void register() {
        WorldRenderEvents.AFTER_ENTITIES.register(MarkerRenderer::onRenderAfterEntities);
    }

    private static void onRenderAfterEntities(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        // Before a world is joined there is no dimension to look markers up in, so the frame is
        // skipped.
        if (client.field_1687 == null) return;

        class_2960 dimension = client.field_1687.method_27983().method_29177();
        Map<class_2338, Waypoint> markers = MarkerManager.getMarkersForDimension(dimension);
        if (markers.isEmpty()) return;

        class_4587 matrices = context.matrixStack();
        // Without a matrix stack there is no transform for the fills or billboards to build on, so
        // nothing is drawn.
        if (matrices == null) return;

        // The camera position is subtracted from every block coordinate below, keeping vertex
        // values small and relative to the viewer.
        class_243 camPos = context.camera().method_19326();
        renderFills(matrices, camPos, markers);
        renderIconsAndNames(context, matrices, camPos, markers);
    }

    /**
     * Multiplies the frame's current matrix onto the render-system stack and sets up translucent,
     * untextured drawing with depth testing on but depth writes off. It then emits one six-face
     * box per marker within FILL_MAX_DISTANCE. Depth testing lets terrain hide the boxes, while
     * leaving the depth buffer untouched keeps one translucent box from hiding another or the
     * icons drawn later. Culling is off so faces show from both sides, including from inside a
     * box. The closing calls undo each state change, and popMatrix must stay paired with the
     * pushMatrix here.
     */
    private static void renderFills(class_4587 matrices, class_243 camPos, Map<class_2338, Waypoint> markers) {
        RenderSystem.pushMatrix();
        RenderSystem.multMatrix(matrices.method_23760().method_23761());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);

        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        for (Map.Entry<class_2338, Waypoint> entry : markers.entrySet()) {
            class_2338 pos = entry.getKey();
            Waypoint waypoint = entry.getValue();

            double dx = pos.method_10263() + 0.5 - camPos.field_1352;
            double dy = pos.method_10264() + 0.5 - camPos.field_1351;
            double dz = pos.method_10260() + 0.5 - camPos.field_1350;
            // The range test measures to the block centre (+0.5), unlike the box corners below,
            // and applies to global markers too.
            if (dx * dx + dy * dy + dz * dz > FILL_MAX_DISTANCE_SQ) continue;

            int rgb = waypoint.getColor();

            // Box corners are camera-relative: for a block at x = 10 seen from camera x = 4.5, x1
            // = 5.498 and x2 = 6.502.
            double x1 = pos.method_10263() - camPos.field_1352 - EXPAND;
            double y1 = pos.method_10264() - camPos.field_1351 - EXPAND;
            double z1 = pos.method_10260() - camPos.field_1350 - EXPAND;
            double x2 = x1 + 1.0 + EXPAND * 2;
            double y2 = y1 + 1.0 + EXPAND * 2;
            double z2 = z1 + 1.0 + EXPAND * 2;

            // 7 = GL_QUADS
            buffer.method_1328(7, class_290.field_1576);
            drawFilledBox(buffer, x1, y1, z1, x2, y2, z2,
                    ColorUtil.r(rgb), ColorUtil.g(rgb), ColorUtil.b(rgb),
                    waypoint.getAlpha());
            // Each box is submitted on its own here, because the begin call at the top of the next
            // iteration starts a fresh buffer; every marker in range therefore costs one draw.
            tessellator.method_1350();
        }

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        RenderSystem.popMatrix();
    }

    /**
     * Emits the box's six faces as 24 vertices, four per quad, in this order: bottom, top, the z1
     * and z2 sides, then the x1 and x2 sides, all in one color. The caller must already have begun
     * the buffer in quad mode with a position-and-color format, since each vertex supplies exactly
     * a position and a color before it is ended.
     */
    private static void drawFilledBox(class_287 buffer, double x1, double y1, double z1,
                                      double x2, double y2, double z2, float r, float g, float b, float a) {
        buffer.method_22912(x1, y1, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y1, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y1, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y1, z1).method_22915(r, g, b, a).method_1344();

        buffer.method_22912(x1, y2, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y2, z2).method_22915(r, g, b, a).method_1344();

        buffer.method_22912(x1, y1, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y1, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y2, z1).method_22915(r, g, b, a).method_1344();

        buffer.method_22912(x1, y1, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y2, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y1, z2).method_22915(r, g, b, a).method_1344();

        buffer.method_22912(x1, y1, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y2, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y2, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x1, y1, z2).method_22915(r, g, b, a).method_1344();

        buffer.method_22912(x2, y1, z1).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y1, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z2).method_22915(r, g, b, a).method_1344();
        buffer.method_22912(x2, y2, z1).method_22915(r, g, b, a).method_1344();
    }

    /**
     * Non-global markers share one batch that is flushed at the end. Each global marker is drawn
     * with the depth test off and is flushed right away; the batch is flushed before the depth test
     * goes off, so pending non-global icons and names keep it. Batched geometry is only drawn at
     * flush time.
     */
    private static void renderIconsAndNames(WorldRenderContext context, class_4587 matrices,
                                            class_243 camPos, Map<class_2338, Waypoint> markers) {
        class_310 client = class_310.method_1551();
        class_918 itemRenderer = client.method_1480();
        class_4597.class_4598 immediate =
                client.method_22940().method_23000();

        // Look direction from the camera's pitch and yaw, used only to cull global markers that
        // are behind the viewer.
        class_243 look = class_243.method_1030(context.camera().method_19329(), context.camera().method_19330());
        // Records whether anything was batched, so the final flush is skipped when every marker
        // was culled.
        boolean drewAnything = false;

        for (Map.Entry<class_2338, Waypoint> entry : markers.entrySet()) {
            class_2338 pos = entry.getKey();
            Waypoint waypoint = entry.getValue();
            boolean global = waypoint.isGlobal();

            // The horizontal offsets aim at the block centre, but relY is measured from the
            // block's bottom face, so the Y offsets added later are heights above the block floor;
            // distSq adds 0.5 back to measure to the centre.
            double relX = pos.method_10263() + 0.5 - camPos.field_1352;
            double relY = pos.method_10264() - camPos.field_1351;
            double relZ = pos.method_10260() + 0.5 - camPos.field_1350;
            double distSq = relX * relX + (relY + 0.5) * (relY + 0.5) + relZ * relZ;

            // Global markers behind the camera are skipped
            if (global && relX * look.field_1352 + (relY + 0.5) * look.field_1351 + relZ * look.field_1350 <= 0) continue;

            // Global markers ignore both distance limits; a non-global marker 200 blocks away
            // shows neither icon nor name, but it can still get a fill, which reaches 256.
            boolean hasIcon = waypoint.hasIcon() && (global || distSq <= ICON_MAX_DISTANCE_SQ);
            boolean hasName = waypoint.isShowName() && (global || distSq <= NAME_MAX_DISTANCE_SQ);
            if (!hasIcon && !hasName) continue;

            // Always 1 for non-global markers, so only global ones grow with distance.
            float distScale = distanceScale(global, distSq);

            // Depth state is read when the batch is flushed, not when geometry is added, which is
            // why flushes bracket both the disabling and the re-enabling of depth testing.
            if (global) {
                immediate.method_22993();
                RenderSystem.disableDepthTest();
            }

            if (hasIcon) {
                renderIcon(itemRenderer, immediate, matrices, context,
                        waypoint, relX, relY + waypoint.getIconOffsetY(), relZ, distScale);
                drewAnything = true;
            }
            if (hasName) {
                renderName(client, immediate, matrices, context,
                        waypoint, relX, relY + waypoint.getNameOffsetY(), relZ, distScale);
                drewAnything = true;
            }

            if (global) {
                immediate.method_22993();
                RenderSystem.enableDepthTest();
            }
        }

        // Draws the remaining non-global batch; global markers were already flushed inside the
        // loop.
        if (drewAnything) immediate.method_22993();
    }

    /**
     * Returns dist / 8 for global markers, so at 40 blocks (distSq 1600) the scale is 5. The 0.01
     * floor keeps the square root at 0.1 or more, so a marker at the camera gets a scale of 0.0125
     * rather than 0.
     */
    private static float distanceScale(boolean global, double distSq) {
        if (!global) return 1.0f;
        float dist = (float) Math.sqrt(Math.max(distSq, 0.01));
        return dist / GLOBAL_REFERENCE_DISTANCE;
    }

    /**
     * Builds a camera-facing transform at the given camera-relative point and draws an optional
     * dark background square straight away. It then adds the item model to the immediate batch,
     * which draws it only at the next flush. The push and pop must stay paired because the matrix
     * stack is shared with the rest of the frame.
     */
    private static void renderIcon(class_918 itemRenderer,
                                   class_4597.class_4598 immediate, class_4587 matrices,
                                   WorldRenderContext context, Waypoint waypoint,
                                   double relX, double relY, double relZ, float distScale) {
        class_1799 stack = waypoint.getDisplayStack();
        // An empty stack, from an unparsable custom item with an icon that has no stack, returns
        // before the matrix stack is touched.
        if (stack.method_7960()) return;

        matrices.method_22903();
        matrices.method_22904(relX, relY, relZ);
        // Rotating by the camera's orientation turns the icon to face the viewer from any angle.
        matrices.method_22907(context.camera().method_23767());

        float scale = ICON_SCALE * waypoint.getIconScale() * distScale;
        // The negative X and Y factors mirror both axes, as screen-oriented item and text drawing
        // needs in world space where their Y grows downward.
        matrices.method_22905(-scale, -scale, scale);

        float bg = waypoint.getBackgroundAlpha();
        // Alphas at or below 0.001 skip both the background and its extra flush.
        if (bg > 0.001f) {
            // The square is drawn at once through the tessellator, so pending batched geometry is
            // flushed first and lands before it; the item added next is drawn later, over the
            // square.
            immediate.method_22993();
            drawBillboardQuad(matrices, -0.65f, -0.65f, 0.65f, 0.65f, 0.02f, bg);
        }

        itemRenderer.method_23178(
                stack,
                class_809.class_811.field_4317,
                FULL_BRIGHT_LIGHT,
                class_4608.field_21444,
                matrices,
                immediate
        );

        matrices.method_22909();
    }

    private static void renderName(class_310 client,
                                   class_4597.class_4598 immediate, class_4587 matrices,
                                   WorldRenderContext context, Waypoint waypoint,
                                   double relX, double relY, double relZ, float distScale) {
        String text = waypoint.getName();
        if (text == null || text.isEmpty()) return;

        matrices.method_22903();
        matrices.method_22904(relX, relY, relZ);
        matrices.method_22907(context.camera().method_23767());
        matrices.method_22905(-NAME_SCALE * distScale, -NAME_SCALE * distScale, NAME_SCALE * distScale);

        class_1159 model = matrices.method_23760().method_23761();
        // Half the text width shifts the start left so the label is centred: a name 40 units wide
        // starts at x = -20.
        float halfWidth = client.field_1772.method_1727(text) / 2f;

        // Only the alpha byte is set, which gives a black backdrop: backgroundAlpha 0.25 gives
        // (int) 63.75 = 63, so 0x3F000000, and alpha 1 gives 0xFF000000.
        int backgroundColor = ((int) (255.0f * waypoint.getBackgroundAlpha()) & 0xFF) << 24;

        client.field_1772.method_27521(
                text,
                -halfWidth,
                0,
                0xFFFFFF,
                false,
                model,
                immediate,
                false,
                backgroundColor,
                FULL_BRIGHT_LIGHT
        );

        matrices.method_22909();
    }

    /**
     * Draws a black translucent rectangle at depth z in the current matrix space straight away,
     * transforming each corner by the model matrix rather than by the render-system stack.
     * Texturing and culling are off for the draw and are turned back on afterwards.
     */
    private static void drawBillboardQuad(class_4587 matrices, float x1, float y1, float x2, float y2, float z, float alpha) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        RenderSystem.disableCull();

        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        class_1159 m = matrices.method_23760().method_23761();

        buffer.method_1328(7, class_290.field_1576);
        buffer.method_22918(m, x1, y1, z).method_22915(0f, 0f, 0f, alpha).method_1344();
        buffer.method_22918(m, x1, y2, z).method_22915(0f, 0f, 0f, alpha).method_1344();
        buffer.method_22918(m, x2, y2, z).method_22915(0f, 0f, 0f, alpha).method_1344();
        buffer.method_22918(m, x2, y1, z).method_22915(0f, 0f, 0f, alpha).method_1344();
        tessellator.method_1350();

        RenderSystem.enableCull();
        RenderSystem.enableTexture();
    }
}
