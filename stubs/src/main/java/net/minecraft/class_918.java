// Stand-in for Minecraft's ItemRenderer: draws nothing; each item is recorded, in the world when its
// batch is flushed.
package net.minecraft;

public class class_918 {
    public void method_23178(class_1799 stack, class_809.class_811 mode, int light, int overlay,
                             class_4587 matrices, class_4597 vertexConsumers) {
        ((class_4597.class_4598) vertexConsumers).pending.add("item " + stack);
    }

    public void method_27953(class_1799 stack, int x, int y) {
        class_310.method_1551().drawn.add("item " + stack + " at " + x + "," + y);
    }
}
