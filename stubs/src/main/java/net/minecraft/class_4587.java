// Stand-in for Minecraft's MatrixStack: pushes and pops must balance; nothing is transformed.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665());
    }

    public void method_22903() { stack.push(new class_4665()); }

    /**
     * Popping the base entry throws here, while Minecraft's MatrixStack removes it without a
     * check.
     */
    public void method_22909() {
        if (stack.size() == 1) throw new IllegalStateException("pop without push");
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {}
    public void method_22907(class_1158 rotation) {}
    public void method_22905(float x, float y, float z) {}
    public class_4665 method_23760() { return stack.peek(); }

    public static class class_4665 {
        private final class_1159 model = new class_1159();

        public class_1159 method_23761() { return model; }
    }
}
