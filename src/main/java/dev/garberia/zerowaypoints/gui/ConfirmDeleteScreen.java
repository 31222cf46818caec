/*
 * Shows a centred confirmation panel before a named waypoint is removed, with a confirm button
 * that runs the supplied callback and a cancel button that returns to the parent. method_25426
 * computes panelX and panelY, and method_25394 reuses them to paint the parent, a dim overlay, the
 * panel, a red top strip, the title and the question. Cancel and method_25419 both go through
 * goBack.
 */
package dev.garberia.zerowaypoints.gui;

import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class ConfirmDeleteScreen extends class_437 {

    private static final int PANEL_W = 280;
    private static final int PANEL_H = 100;

    private final class_437 parent;
    private final String waypointName;
    private final Runnable onConfirm;

    private int panelX;
    private int panelY;

    public ConfirmDeleteScreen(class_437 parent, String waypointName, Runnable onConfirm) {
        super(new class_2588("gui.zerowaypoints.confirm_delete.title"));
        this.parent = parent;
        this.waypointName = waypointName;
        this.onConfirm = onConfirm;
    }

    @Override
    protected void method_25426() {
        // Integer division centres the panel, e.g. width 427 gives (427 - 280) / 2 = 73. The
        // render method reads these fields, so they must be set before drawing.
        this.panelX = (this.field_22789 - PANEL_W) / 2;
        this.panelY = (this.field_22790 - PANEL_H) / 2;

        // With 20px-high buttons, this leaves 10px between the buttons and the panel bottom.
        int btnY = this.panelY + PANEL_H - 30;
        // Leaves a 14px margin on each side and a 6px gap between buttons: (280 - 28 - 6) / 2 =
        // 123.
        int btnW = (PANEL_W - 28 - 6) / 2;

        method_25411(new class_4185(this.panelX + 14, btnY, btnW, 20,
                new class_2588("gui.zerowaypoints.confirm_delete.yes"), btn -> {
                    // The callback removes the waypoint and opens the screen that follows, so the
                    // parent is not reopened here.
                    this.onConfirm.run();
                }));
        method_25411(new class_4185(this.panelX + 14 + btnW + 6, btnY, btnW, 20,
                new class_2588("gui.zerowaypoints.cancel"), btn -> goBack()));
    }

    private void goBack() {
        // If field_22787 is null, nothing happens and this screen stays open.
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25419() {
        goBack();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // backdrop
        if (this.parent != null) this.parent.method_25394(matrices, -1, -1, delta);
        // The parent is drawn first with cursor coordinates -1,-1, which lie off-screen. This fill
        // then darkens it at alpha 0xA0.
        method_25294(matrices, 0, 0, this.field_22789, this.field_22790, 0xA0000000);

        GuiTheme.panel(matrices, this.panelX, this.panelY, PANEL_W, PANEL_H);
        // Paints over the 2px ACCENT strip that panel drew, so this panel shows DANGER instead.
        method_25294(matrices, this.panelX, this.panelY, this.panelX + PANEL_W, this.panelY + 2,
                GuiTheme.DANGER);

        GuiTheme.title(matrices, this.field_22793, method_25440(), this.field_22789 / 2, this.panelY + 14);

        String question = new class_2588("gui.zerowaypoints.confirm_delete.question", this.waypointName).getString();
        int qw = this.field_22793.method_1727(question);
        // Each pass cuts four characters and appends "...", so the net loss is one character,
        // because a previous "..." is cut too. The loop stops once the text fits in 256px or is 8
        // characters or shorter.
        while (qw > PANEL_W - 24 && question.length() > 8) {
            question = question.substring(0, question.length() - 4) + "...";
            qw = this.field_22793.method_1727(question);
        }
        method_27534(matrices, this.field_22793, new class_2585(question),
                this.field_22789 / 2, this.panelY + 36, GuiTheme.MUTED);

        // Called last so the buttons are drawn on top of the panel.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }
}
