// Stand-in for Minecraft's ClientPlayerEntity: a block position, and messages printed as they come.
package net.minecraft;

public class class_746 {
    public class_2338 pos;

    public class_746(class_2338 pos) {
        this.pos = pos;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    public class_2338 method_24515() { return pos; }
}
