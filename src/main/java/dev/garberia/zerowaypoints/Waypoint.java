/*
 * Immutable description of one marked block: its dimension, its position, its label and how the
 * renderer should draw it. The main constructor replaces null or blank inputs and clamps the
 * numeric ones. Each with-method builds a new instance through copy, which runs that same
 * normalization again while keeping the dimension and position. The display item is resolved on
 * demand from a custom item id, falling back to the chosen icon.
 */
package dev.garberia.zerowaypoints;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;

public final class Waypoint {

    /**
     * Dimension used when the constructor is given null.
     */
    public static final class_2960 OVERWORLD = new class_2960("minecraft", "overworld");

    /**
     * Plain RGB with no alpha byte, matching the masking done in the constructor.
     */
    public static final int DEFAULT_COLOR = 0xFF4747;

    public static final float DEFAULT_ALPHA = 0.35f;
    public static final float DEFAULT_ICON_SCALE = 1.0f;
    public static final float MIN_ICON_SCALE = 0.1f;
    public static final float MAX_ICON_SCALE = 5.0f;
    public static final float DEFAULT_ICON_OFFSET_Y = 1.3f;
    public static final float DEFAULT_NAME_OFFSET_Y = 1.62f;
    public static final float MIN_OFFSET_Y = -8.0f;
    public static final float MAX_OFFSET_Y = 8.0f;
    public static final float DEFAULT_BACKGROUND_ALPHA = 0.25f;

    private final class_2960 dimension;
    private final class_2338 pos;
    private final String name;
    private final int color;
    private final MarkerIcon icon;
    private final String customItemId;
    private final float alpha;
    private final boolean showName;
    private final float iconScale;
    private final float iconOffsetY;
    private final float nameOffsetY;
    private final float backgroundAlpha;
    private final boolean global;

    public Waypoint(class_2960 dimension, class_2338 pos, String name, int color, MarkerIcon icon,
                    float alpha, boolean showName, float iconScale, String customItemId,
                    float iconOffsetY, float nameOffsetY, float backgroundAlpha,
                    boolean global) {
        this.dimension = dimension == null ? OVERWORLD : dimension;
        this.pos = pos.method_10062();
        // Null or whitespace-only names fall back to the coordinates, such as "10, 64, -3"; any
        // other name is kept without trimming.
        this.name = (name == null || name.trim().isEmpty()) ? defaultName(this.pos) : name;
        // The top byte is dropped so only RGB remains: 0x80FF4747 becomes 0xFF4747. Fill opacity
        // comes from the separate alpha field.
        this.color = color & 0x00FFFFFF;
        this.icon = icon == null ? MarkerIcon.NONE : icon;
        // Trimmed so that a whitespace-only id counts as empty in getDisplayStack.
        this.customItemId = customItemId == null ? "" : customItemId.trim();
        // Fill opacity never goes below 0.05, so a box is never fully invisible; NaN becomes 0.35.
        this.alpha = clamp(alpha, 0.05f, 1.0f, DEFAULT_ALPHA);
        this.showName = showName;
        this.iconScale = clamp(iconScale, MIN_ICON_SCALE, MAX_ICON_SCALE, DEFAULT_ICON_SCALE);
        this.iconOffsetY = clamp(iconOffsetY, MIN_OFFSET_Y, MAX_OFFSET_Y, DEFAULT_ICON_OFFSET_Y);
        this.nameOffsetY = clamp(nameOffsetY, MIN_OFFSET_Y, MAX_OFFSET_Y, DEFAULT_NAME_OFFSET_Y);
        this.backgroundAlpha = clamp(backgroundAlpha, 0f, 1f, DEFAULT_BACKGROUND_ALPHA);
        this.global = global;
    }

    /**
     * Short form for a fresh marker: default styling, name hidden and not global.
     */
    public Waypoint(class_2960 dimension, class_2338 pos, String name, int color, MarkerIcon icon) {
        this(dimension, pos, name, color, icon, DEFAULT_ALPHA, false, DEFAULT_ICON_SCALE,
                "", DEFAULT_ICON_OFFSET_Y, DEFAULT_NAME_OFFSET_Y, DEFAULT_BACKGROUND_ALPHA, false);
    }

    public class_2960 getDimension() { return dimension; }
    public class_2338 getPos() { return pos; }
    public String getName() { return name; }
    public int getColor() { return color; }
    public MarkerIcon getIcon() { return icon; }
    public String getCustomItemId() { return customItemId; }
    public float getAlpha() { return alpha; }
    public boolean isShowName() { return showName; }
    public float getIconScale() { return iconScale; }
    public float getIconOffsetY() { return iconOffsetY; }
    public float getNameOffsetY() { return nameOffsetY; }
    public float getBackgroundAlpha() { return backgroundAlpha; }
    public boolean isGlobal() { return global; }

    /**
     * A custom item id takes priority when it parses to a non-empty stack; an empty or unparsable
     * id falls back to the icon's stack. The parse runs again on every call.
     */
    public class_1799 getDisplayStack() {
        if (!customItemId.isEmpty()) {
            class_1799 custom = ItemIcons.parse(customItemId);
            if (!custom.method_7960()) return custom;
        }
        return icon.getDisplayStack();
    }

    /**
     * Resolves the display stack in full, so it costs the same lookup as getDisplayStack.
     */
    public boolean hasIcon() { return !getDisplayStack().method_7960(); }

    /**
     * Each with-method changes a single field and carries every other one over, including the
     * offsets, the background alpha and the global flag.
     */
    public Waypoint withName(String newName) {
        return copy(newName, this.color, this.icon, this.alpha, this.showName, this.iconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    public Waypoint withColor(int newColor) {
        return copy(this.name, newColor, this.icon, this.alpha, this.showName, this.iconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    public Waypoint withIcon(MarkerIcon newIcon) {
        return copy(this.name, this.color, newIcon, this.alpha, this.showName, this.iconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    public Waypoint withAlpha(float newAlpha) {
        return copy(this.name, this.color, this.icon, newAlpha, this.showName, this.iconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    public Waypoint withShowName(boolean newShowName) {
        return copy(this.name, this.color, this.icon, this.alpha, newShowName, this.iconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    public Waypoint withIconScale(float newIconScale) {
        return copy(this.name, this.color, this.icon, this.alpha, this.showName, newIconScale,
                this.customItemId, this.iconOffsetY, this.nameOffsetY, this.backgroundAlpha, this.global);
    }

    /**
     * Goes through the public constructor so the new value is clamped like any other;
     * withIconScale(9) yields an icon scale of 5.
     */
    private Waypoint copy(String newName, int newColor, MarkerIcon newIcon, float newAlpha,
                          boolean newShowName, float newIconScale, String newCustomItem,
                          float newIconOffsetY, float newNameOffsetY, float newBgAlpha,
                          boolean newGlobal) {
        return new Waypoint(this.dimension, this.pos, newName, newColor, newIcon, newAlpha,
                newShowName, newIconScale, newCustomItem, newIconOffsetY, newNameOffsetY,
                newBgAlpha, newGlobal);
    }

    /**
     * NaN is tested first because it fails both comparisons and would otherwise pass through
     * unchanged; infinities clamp to min or max.
     */
    private static float clamp(float value, float min, float max, float fallback) {
        if (Float.isNaN(value)) return fallback;
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    public static String defaultName(class_2338 pos) {
        return pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260();
    }
}
