// Stand-in for Minecraft's Window; no window opens. Size and GUI scale come from the settings
// standin.width, standin.height and standin.guiScale.
package net.minecraft;

public class class_1041 {
    private final int scale = Integer.getInteger("standin.guiScale", 2);
    private final int width = Integer.getInteger("standin.width", 1920);
    private final int height = Integer.getInteger("standin.height", 1080);

    public double method_4495() { return scale; }
    public int method_4486() { return width / scale; }
    public int method_4502() { return height / scale; }
}
