// Stand-in for Minecraft's VertexConsumer.
package net.minecraft;

public interface class_4588 {
    class_4588 method_22915(float r, float g, float b, float a);

    void method_1344();
}
