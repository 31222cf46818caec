// Stand-in for Minecraft's BufferBuilder: counts the vertices written since begin.
package net.minecraft;

public class class_287 implements class_4588 {
    int vertices;

    public void method_1328(int mode, class_293 format) { vertices = 0; }
    /**
     * Positions and colours are dropped here, while Minecraft's BufferBuilder writes them into its
     * buffer.
     */
    public class_4588 method_22912(double x, double y, double z) { return this; }
    public class_4588 method_22918(class_1159 matrix, float x, float y, float z) { return this; }
    @Override public class_4588 method_22915(float r, float g, float b, float a) { return this; }
    @Override public void method_1344() { vertices++; }
}
