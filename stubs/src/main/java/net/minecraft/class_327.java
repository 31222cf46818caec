// Stand-in for Minecraft's TextRenderer: draws nothing; each string is recorded with where it went, in
// the world when its batch is flushed.
// Every character is 6 wide.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }

    public void method_1720(class_4587 matrices, String text, float x, float y, int color) {
        class_310.method_1551().drawn.add("text \"" + text + "\" at " + (int) x + "," + (int) y);
    }

    public void method_27521(String text, float x, float y, int color, boolean shadow, class_1159 matrix,
                             class_4597 vertexConsumers, boolean seeThrough, int background, int light) {
        ((class_4597.class_4598) vertexConsumers).pending.add("name \"" + text + "\"");
    }
}
