// Stand-in for Minecraft's TextFieldWidget: really edits its text (typed characters append up to the
// maximum length, Backspace drops the last); draws nothing, records its text and place.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener = text -> {};

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) { this.maxLength = maxLength; }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        listener.accept(this.text);
    }

    public String method_1882() { return text; }
    public void method_1863(Consumer<String> listener) { this.listener = listener; }
    public void method_1868(int color) {}

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            class_310.method_1551().drawn.add("field \"" + text + "\" at " + field_22760 + "," + field_22761);
        }
    }

    /**
     * Only Backspace edits here, by dropping the last character; Minecraft's field also moves the
     * cursor, selects and deletes, and acts only while focused.
     */
    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key != 259 || text.isEmpty()) return false;
        method_1852(text.substring(0, text.length() - 1));
        return true;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (text.length() >= maxLength) return false;
        method_1852(text + chr);
        return true;
    }
}
