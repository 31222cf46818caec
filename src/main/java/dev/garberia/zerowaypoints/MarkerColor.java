/*
 * Holds the default palette of 24 packed 0xRRGGBB colors and converts color names from older saves
 * into RGB values. Every recognised legacy name maps to a value that also appears in PRESETS, and
 * null or unrecognised names give back the caller's fallback.
 */
package dev.garberia.zerowaypoints;

/**
 * Пулы цветов меток.
 *
 * Метка хранит обычный RGB; здесь — дефолтная палитра и совместимость
 * со старыми именованными цветами.
 */
public final class MarkerColor {

    private MarkerColor() {}

    /** Дефолтные пресеты палитры. */
    public static final int[] PRESETS = {
            0xFF4747,
            0xE0102B,
            0xFF6B00,
            0xFF9142,
            0xFFD83B,
            0xC4E538,
            0x55D65B,
            0x1FA24A,
            0x2FE0B0,
            0x3BE0D8,
            0x4B9CFF,
            0x2255DD,
            0x6C5BFF,
            0xA35CFF,
            0xD65BFF,
            0xFF6FCF,
            0xFF4D9E,
            0xC77A4A,
            0xF2F2F2,
            0xC7CCD1,
            0xA6A6A6,
            0x6B6F76,
            0x2B2E33,
            0x000000,
    };

    /** Совместимость со старыми сохранениями, где цвет хранился именем. */
    public static int legacyNameToRgbOrDefault(String maybeColorEnumName, int fallbackRgb) {
        // A switch on a null String would throw NullPointerException, so null is handled first.
        if (maybeColorEnumName == null) return fallbackRgb;
        return switch (maybeColorEnumName) {
            case "RED" -> 0xFF4747;
            case "CRIMSON" -> 0xE0102B;
            case "ORANGE" -> 0xFF9142;
            case "YELLOW" -> 0xFFD83B;
            case "GREEN" -> 0x55D65B;
            case "CYAN" -> 0x3BE0D8;
            case "BLUE" -> 0x4B9CFF;
            case "PURPLE" -> 0xA35CFF;
            case "PINK" -> 0xFF6FCF;
            case "WHITE" -> 0xF2F2F2;
            case "GREY" -> 0xA6A6A6;
            // Matching is exact and case-sensitive, so "red" lands here; a fallback of -1 lets a
            // caller tell unknown names apart from any real color.
            default -> fallbackRgb;
        };
    }
}
