// Stand-in for Minecraft's ClientWorld: only the dimension it is in.
package net.minecraft;

public class class_638 {
    private final class_5321 key;

    public class_638(class_5321 key) {
        this.key = key;
    }

    public class_5321 method_27983() { return key; }
}
