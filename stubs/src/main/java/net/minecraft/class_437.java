// Stand-in for Minecraft's Screen: keeps its buttons and children and routes input to them;
// it draws nothing but what its buttons record.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 extends class_332 implements class_364 {
    private final class_2561 title;
    private final List<class_339> buttons = new ArrayList<>();
    private final List<class_364> children = new ArrayList<>();
    private class_364 focused;

    protected class_310 field_22787;
    protected class_918 field_22788;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    protected void method_25426() {}

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22788 = client.method_1480();
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        buttons.clear();
        children.clear();
        focused = null;
        method_25426();
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        for (class_339 button : buttons) button.method_25394(matrices, mouseX, mouseY, delta);
    }

    public void method_25420(class_4587 matrices) {}

    public class_2561 method_25440() { return title; }

    protected <T extends class_339> T method_25411(T button) {
        buttons.add(button);
        children.add(button);
        return button;
    }

    protected <T extends class_364> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected void method_20085(class_364 child) { focused = child; }

    public void method_25419() { field_22787.method_1507(null); }

    public boolean method_25422() { return true; }

    /**
     * Drags, releases and scrolls are not passed to any child here, unlike Minecraft's Screen,
     * which forwards them to the focused or hovered child; a subclass must override them to get
     * them.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                return true;
            }
        }
        return false;
    }

    /**
     * Tab does not move focus here, as it does in Minecraft's Screen.
     */
    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        if (key == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(key, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return focused != null && focused.method_25400(chr, modifiers);
    }
}
