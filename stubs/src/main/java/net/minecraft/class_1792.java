// Stand-in for Minecraft's Item: registered in the item registry under its id.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
        class_2378.field_11142.entries.put(id, this);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
