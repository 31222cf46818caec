// Stand-in for Minecraft's AbstractButtonWidget: draws nothing; records its label and place.
// A click inside it while visible is taken.
package net.minecraft;

public class class_339 extends class_332 implements class_364 {
    public int field_22760;
    public int field_22761;
    public int field_22758;
    public int field_22759;
    public boolean field_22764 = true;
    protected final class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            class_310.method_1551().drawn.add("button [" + message.getString() + "] at " + field_22760 + ","
                    + field_22761 + " size " + field_22758 + "x" + field_22759);
        }
    }

    /**
     * Any mouse button clicks here and the active flag is not checked, unlike Minecraft, where
     * only the left button clicks a widget and it must be active.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22764 || mouseX < field_22760 || mouseY < field_22761
                || mouseX >= field_22760 + field_22758 || mouseY >= field_22761 + field_22759) return false;
        onClick();
        return true;
    }

    protected void onClick() {}
}
