// Stand-in for Minecraft's ItemStack: one item; empty when it is air.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1802.field_8162);

    private final class_1792 item;

    public class_1799(class_1935 item) {
        this.item = (class_1792) item;
    }

    public boolean method_7960() {
        return this == field_8037 || item == class_1802.field_8162;
    }

    @Override
    public String toString() {
        return item.toString();
    }
}
