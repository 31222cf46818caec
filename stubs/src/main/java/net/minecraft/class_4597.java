// Stand-in for Minecraft's VertexConsumerProvider. The Immediate one holds what is drawn into it
// until it is flushed, then records it, marked "through walls" when the depth test is off.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class class_4598 implements class_4597 {
        public final List<String> pending = new ArrayList<>();

        public void method_22993() {
            pending.forEach(drawn -> class_310.method_1551().drawn.add(drawn + (RenderSystem.depthTest ? "" : " through walls")));
            pending.clear();
        }
    }
}
