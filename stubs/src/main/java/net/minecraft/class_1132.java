// Stand-in for Minecraft's IntegratedServer: only its save properties.
package net.minecraft;

public class class_1132 {
    private final class_5219 properties;

    public class_1132(class_5219 properties) {
        this.properties = properties;
    }

    public class_5219 method_27728() { return properties; }
}
