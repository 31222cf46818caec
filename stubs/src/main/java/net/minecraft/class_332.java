// Stand-in for Minecraft's DrawableHelper: fills draw nothing; centred text goes to the text renderer.
package net.minecraft;

public class class_332 {
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {}

    public static void method_27534(class_4587 matrices, class_327 font, class_2561 text, int centerX, int y, int color) {
        String s = text.getString();
        font.method_1720(matrices, s, centerX - font.method_1727(s) / 2f, y, color);
    }
}
