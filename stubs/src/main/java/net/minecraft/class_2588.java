// Stand-in for Minecraft's TranslatableText: translated through I18n when read; Text args by their string.
package net.minecraft;

public class class_2588 implements class_2561 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        Object[] values = args.clone();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof class_2561 text) values[i] = text.getString();
        }
        return class_1074.method_4662(key, values);
    }
}
