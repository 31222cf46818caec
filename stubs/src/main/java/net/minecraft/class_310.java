// Stand-in for Minecraft's MinecraftClient (Fabric intermediary names); it renders nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 field_1772 = new class_327();

    /** Host: the world the player joined, and what was drawn since the host last cleared it. */
    public class_1132 server;
    public class_642 serverInfo;
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final List<String> drawn = new ArrayList<>();

    private final class_918 itemRenderer = new class_918();
    private final class_4599 buffers = new class_4599();
    private final class_1041 window = new class_1041();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public class_918 method_1480() { return itemRenderer; }
    public class_4599 method_22940() { return buffers; }
    public class_1041 method_22683() { return window; }
    public boolean method_1542() { return server != null; }
    public class_1132 method_1576() { return server; }
    public class_642 method_1558() { return serverInfo; }

    /** Queued here; the host runs the queue on its own thread each tick. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }
}
