package dev.garberia.zerowaypoints;

import java.util.regex.Pattern;

/**
 * Цвет метки — обычный RGB без альфы; здесь его каналы, ARGB и hex-запись "#RRGGBB".
 */
public final class ColorUtil {

    /** '#' и ровно шесть hex-цифр; частичный ввод невалиден. */
    private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");

    /**
     * Static helpers only.
     */
    private ColorUtil() {}

    /** Channels as floats 0..1 for vertex colours: 0xFF8000 gives r 1, g 0.5, b 0. */
    public static float r(int rgb) { return ((rgb >> 16) & 0xFF) / 255f; }
    public static float g(int rgb) { return ((rgb >> 8) & 0xFF) / 255f; }
    public static float b(int rgb) { return (rgb & 0xFF) / 255f; }

    /** Opaque ARGB: 0xFF4747 gives 0xFFFF4747. */
    public static int toArgb(int rgb) {
        return 0xFF000000 | (rgb & 0x00FFFFFF);
    }

    /** Seven characters, e.g. "#FF4747"; the high byte is dropped. */
    public static String toHex(int rgb) {
        return String.format("#%06X", rgb & 0x00FFFFFF);
    }

    public static boolean isValidHex(String text) {
        return text != null && HEX.matcher(text).matches();
    }

    public static int parseHexOrDefault(String text, int fallback) {
        return isValidHex(text) ? Integer.parseInt(text.substring(1), 16) : fallback;
    }
}
