// Stand-in for Minecraft's Camera: where it is and where it looks.
package net.minecraft;

public class class_4184 {
    public class_243 pos = new class_243(0, 64, 0);
    public float pitch;
    public float yaw;

    public class_243 method_19326() { return pos; }
    public float method_19329() { return pitch; }
    public float method_19330() { return yaw; }
    public class_1158 method_23767() { return new class_1158(); }
}
