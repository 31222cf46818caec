/*
 * Static helpers and ARGB colour constants shared by the mod's screens to draw panels, borders,
 * text, sliders, toggles and chips. Each shape is built from method_25294 rectangles given as
 * corners (x, y, x+w, y+h) plus a packed colour. Text is drawn through the font's method_1720, and
 * method_1727 measures it. No state is kept, and later rectangles paint over earlier ones.
 */
package dev.garberia.zerowaypoints.gui;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * Shared visual language for all screens: one dark panel, an accent
 * colour, flat rows, slim sliders.
 */
public final class GuiTheme {

    /**
     * Colours are 0xAARRGGBB. ACCENT_DIM has the same RGB as ACCENT at alpha 0x66.
     */
    public static final int ACCENT = 0xFFE8A54B;
    public static final int ACCENT_DIM = 0x66E8A54B;
    public static final int DANGER = 0xFFE85A5A;

    public static final int PANEL_BG = 0xF00E1014;
    public static final int PANEL_INNER = 0xFF161A20;
    /**
     * Translucent white, so borders lighten whatever lies beneath them.
     */
    public static final int PANEL_BORDER = 0x28FFFFFF;
    public static final int ROW_BG = 0xFF1A1E26;
    public static final int ROW_HOVER = 0xFF222833;

    public static final int TEXT = 0xFFE8EAED;
    public static final int MUTED = 0xFF8B919A;
    public static final int INVALID = 0xFFFF6B6B;

    public static final int TRACK = 0xFF2A303A;
    public static final int HANDLE = 0xFFFFFFFF;

    private GuiTheme() {
    }

    /** Panel (fill + border) with an accent top bar. */
    public static void panel(class_4587 matrices, int x, int y, int w, int h) {
        class_332.method_25294(matrices, x, y, x + w, y + h, PANEL_BG);
        // The accent strip is painted after the fill and before the border, so the border's top
        // row overlays it.
        class_332.method_25294(matrices, x, y, x + w, y + 2, ACCENT);
        border(matrices, x, y, w, h, PANEL_BORDER);
    }

    /** Inset panel (fill + border). */
    public static void inset(class_4587 matrices, int x, int y, int w, int h) {
        class_332.method_25294(matrices, x, y, x + w, y + h, PANEL_INNER);
        border(matrices, x, y, w, h, PANEL_BORDER);
    }

    /**
     * Four 1px strips: top, bottom, left, right. The corner pixels are painted twice, so a
     * translucent colour looks denser there.
     */
    public static void border(class_4587 matrices, int x, int y, int w, int h, int color) {
        class_332.method_25294(matrices, x, y, x + w, y + 1, color);
        class_332.method_25294(matrices, x, y + h - 1, x + w, y + h, color);
        class_332.method_25294(matrices, x, y, x + 1, y + h, color);
        class_332.method_25294(matrices, x + w - 1, y, x + w, y + h, color);
    }

    public static void label(class_4587 matrices, class_327 font, String text, int x, int y) {
        font.method_1720(matrices, text, x, y, MUTED);
    }

    public static void title(class_4587 matrices, class_327 font, class_2561 text, int centerX, int y) {
        String s = text.getString();
        int w = font.method_1727(s);
        // Subtracts half the measured width as a float, e.g. width 51 at centerX 200 starts at
        // 174.5.
        font.method_1720(matrices, s, centerX - w / 2f, y, TEXT);
    }

    public static void label(class_4587 matrices, class_327 font, class_2561 text, int x, int y) {
        font.method_1720(matrices, text.getString(), x, y, MUTED);
    }

    /**
     * Ranges are half-open: with x=0 and w=10, mx 9.99 hits and 10 misses.
     */
    public static boolean hit(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Horizontal slider track + filled portion + knob.
     *
     * @param t fill ratio in [0,1]
     */
    public static void slider(class_4587 matrices, int x, int y, int w, int h, float t, boolean enabled) {
        // Centres a 4px track vertically, e.g. h=10 gives trackY = y + 3.
        int trackY = y + (h - 4) / 2;
        // When disabled, only the track is drawn, in ROW_BG, with no fill and no knob.
        class_332.method_25294(matrices, x, trackY, x + w, trackY + 4, enabled ? TRACK : ROW_BG);
        if (enabled) {
            // Clamping keeps the fill within the track. The 6px knob centres on the fill's end,
            // e.g. w=100 and t=0.5 give filled 50 and a knob from x+47 to x+53. At t=0 the knob
            // sticks 3px left of x.
            float clamped = Math.max(0f, Math.min(1f, t));
            int filled = Math.round(clamped * w);
            class_332.method_25294(matrices, x, trackY, x + filled, trackY + 4, ACCENT);
            int hx = x + filled - 3;
            class_332.method_25294(matrices, hx, y, hx + 6, y + h, HANDLE);
        }
    }

    /** Small on/off switch (track + knob). */
    public static void toggle(class_4587 matrices, int x, int y, int w, int h, boolean on) {
        class_332.method_25294(matrices, x, y, x + w, y + h, on ? ACCENT : TRACK);
        border(matrices, x, y, w, h, on ? ACCENT_DIM : PANEL_BORDER);
        // A square knob inset 2px, e.g. h=12 gives 8px, sitting at x+2 when off and x+w-10 when
        // on.
        int knob = h - 4;
        int kx = on ? x + w - knob - 2 : x + 2;
        class_332.method_25294(matrices, kx, y + 2, kx + knob, y + 2 + knob, HANDLE);
    }

    /** Small coloured chip with text. */
    public static void chip(class_4587 matrices, class_327 font, String text, int x, int y, int bg, int fg) {
        // The chip is the text width plus 4px padding on each side, with a fixed height of 12 and
        // the text 2px down.
        int tw = font.method_1727(text);
        class_332.method_25294(matrices, x, y, x + tw + 8, y + 12, bg);
        font.method_1720(matrices, text, x + 4, y + 2, fg);
    }
}
