// Stand-in for Minecraft's VertexConsumerProvider; the Immediate one has nothing to flush here.
package net.minecraft;

public interface class_4597 {
    class class_4598 implements class_4597 {
        public void method_22993() {}
    }
}
