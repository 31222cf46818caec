/*
 * Shows the sorted waypoint list in a centered fixed-size panel: a clipped, pixel-scrolled list of
 * rows, each with edit and delete action areas, and add and done buttons below. method_25426
 * computes the layout fields once, and the scroll, click and render methods all read them, so the
 * row geometry in rowIndexAt, rowScreenY, the click handler and renderRows must stay in step.
 * Editing and confirmed deletion both lead to a new WaypointListScreen carrying the current
 * scrollOffset, so the list is reloaded from MarkerManager at the same scroll position.
 */
package dev.garberia.zerowaypoints.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.garberia.zerowaypoints.ColorUtil;
import dev.garberia.zerowaypoints.MarkerIcon;
import dev.garberia.zerowaypoints.MarkerManager;
import dev.garberia.zerowaypoints.Waypoint;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Scrollable list of all waypoints with edit and delete actions per row.
 */
public class WaypointListScreen extends class_437 {

    private static final int PANEL_W = 400;
    private static final int ROW_H = 28;
    /**
     * Number of rows the list area shows at once; with ROW_H this fixes the list height at 7 * 28
     * = 196 pixels.
     */
    private static final int VISIBLE = 7;
    private static final int PAD = 12;

    /**
     * Snapshot taken in method_25426; it is not refreshed while this screen instance lives.
     */
    private List<Waypoint> waypoints;
    /**
     * Scroll distance in pixels from the top of the list, kept between 0 and maxScroll() once
     * clampScroll has run.
     */
    private double scrollOffset;

    private int panelX, panelY, panelH, listTop, listBottom;

    public WaypointListScreen(double initialScroll) {
        super(new class_2588("gui.zerowaypoints.list.title"));
        // Only negatives are clamped here, because the upper bound depends on the waypoint count
        // and layout known after method_25426 runs.
        this.scrollOffset = Math.max(0, initialScroll);
    }

    public WaypointListScreen() {
        this(0);
    }

    @Override
    protected void method_25426() {
        this.waypoints = MarkerManager.getSortedMarkers();

        // The fixed height fits the layout below: list from panelY+28 to panelY+224, buttons at
        // panelY+234 and 20 high, ending 14 pixels above the panel bottom.
        panelH = 268;
        panelX = (this.field_22789 - PANEL_W) / 2;
        panelY = Math.max(10, (this.field_22790 - panelH) / 2);

        listTop = panelY + 28;
        listBottom = listTop + VISIBLE * ROW_H;

        int btnY = listBottom + 10;
        // Two 185-wide buttons with a 6-pixel gap after a 12-pixel pad end exactly 12 pixels short
        // of the 400-wide panel's right edge.
        int btnW = 185;

        this.method_25411(new class_4185(panelX + PAD, btnY, btnW, 20,
                new class_2588("gui.zerowaypoints.add_new"), btn -> {
                    class_310 client = this.field_22787;
                    // Without a player the new waypoint falls back to class_2338.field_10980, and
                    // without a world its dimension falls back to Waypoint.OVERWORLD.
                    class_2338 playerPos = client.field_1724 != null ? client.field_1724.method_24515() : class_2338.field_10980;
                    class_2960 dimension = client.field_1687 != null
                            ? client.field_1687.method_27983().method_29177() : Waypoint.OVERWORLD;
                    Waypoint fresh = new Waypoint(dimension, playerPos, MarkerManager.nextDefaultName(),
                            Waypoint.DEFAULT_COLOR, MarkerIcon.NONE);
                    openEditor(fresh, true);
                }));

        this.method_25411(new class_4185(panelX + PAD + btnW + 6, btnY, btnW, 20,
                new class_2588("gui.zerowaypoints.done"),
                btn -> this.field_22787.method_1507(null)));

        // Needed because a scroll carried over from an earlier screen may exceed the range after a
        // deletion shrinks the list.
        clampScroll();
    }

    private double maxScroll() {
        // Example: 10 waypoints give 280 pixels of rows minus the 196-pixel list height, so at
        // most 84; fewer than 8 rows give 0.
        return Math.max(0, waypoints.size() * ROW_H - (listBottom - listTop));
    }

    private void clampScroll() {
        scrollOffset = class_3532.method_15350(scrollOffset, 0, maxScroll());
    }

    private void openEditor(Waypoint waypoint, boolean isNew) {
        this.field_22787.method_1507(new WaypointEditScreen(
                new WaypointListScreen(scrollOffset), waypoint, isNew));
    }

    private void askDelete(Waypoint waypoint) {
        this.field_22787.method_1507(
                new ConfirmDeleteScreen(this, waypoint.getName(), () -> {
                    MarkerManager.removeMarker(waypoint.getDimension(), waypoint.getPos());
                    // Opening a new list screen after removal reloads the waypoints, and
                    // method_25426 clamps the carried scroll to the shorter list.
                    this.field_22787.method_1507(new WaypointListScreen(scrollOffset));
                }));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        // Only the vertical band is checked, so scrolling works anywhere across the panel's width
        // at list height.
        if (mouseY >= listTop && mouseY < listBottom && !waypoints.isEmpty()) {
            // One scroll unit moves one row; a positive amount lowers the offset and moves toward
            // the top.
            scrollOffset -= amount * ROW_H;
            clampScroll();
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Requiring the pointer inside the list area stops clicks on parts of rows scrolled
        // outside the clipped region.
        if (button == 0 && mouseY >= listTop && mouseY < listBottom
                && mouseX >= panelX + PAD && mouseX < panelX + PANEL_W - PAD) {
            int index = rowIndexAt(mouseY);
            if (index >= 0 && index < waypoints.size()) {
                Waypoint waypoint = waypoints.get(index);
                int rowY = rowScreenY(index);
                // These offsets must match renderRows: edit spans 118 to 64 pixels and delete 56
                // to 2 pixels left of the right padding edge.
                int editX = panelX + PANEL_W - PAD - 118;
                int delX = panelX + PANEL_W - PAD - 56;
                if (GuiTheme.hit(mouseX, mouseY, editX, rowY + 4, 54, 20)) {
                    openEditor(waypoint, false);
                    return true;
                }
                if (GuiTheme.hit(mouseX, mouseY, delX, rowY + 4, 54, 20)) {
                    askDelete(waypoint);
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private int rowIndexAt(double mouseY) {
        // Example: pointer 50 pixels below listTop with scrollOffset 20 gives floor(70 / 28) = row
        // 2.
        return (int) Math.floor((mouseY - listTop + scrollOffset) / ROW_H);
    }

    private int rowScreenY(int index) {
        // Example: row 2 with scrollOffset 20 sits at listTop + 56 - 20 = listTop + 36.
        return (int) Math.round(listTop + index * ROW_H - scrollOffset);
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        this.method_25420(matrices);
        GuiTheme.panel(matrices, panelX, panelY, PANEL_W, panelH);
        GuiTheme.title(matrices, this.field_22793, this.method_25440(),
                this.field_22789 / 2, panelY + 8);

        String count = waypoints.size() + "";
        // Draws the count right-aligned by subtracting its text width from the inner right edge.
        this.field_22793.method_1720(matrices, count, panelX + PANEL_W - PAD
                - this.field_22793.method_1727(count), panelY + 8, GuiTheme.MUTED);

        // inset list frame
        GuiTheme.inset(matrices, panelX + PAD - 2, listTop - 2,
                PANEL_W - PAD * 2 + 4, listBottom - listTop + 4);

        if (waypoints.isEmpty()) {
            method_27534(matrices, this.field_22793,
                    new class_2588("gui.zerowaypoints.empty"),
                    this.field_22789 / 2, listTop + (listBottom - listTop) / 2 - 4, GuiTheme.MUTED);
        } else {
            renderRows(matrices, mouseX, mouseY);
            renderScrollbar(matrices);
        }

        // Runs after the panel and list, so whatever it draws lands over them.
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    private void renderRows(class_4587 matrices, int mouseX, int mouseY) {
        // clip rows to the list area
        class_310 client = this.field_22787;
        double scale = client.method_22683().method_4495();
        // The scissor box uses a bottom-left origin, so the list bottom is subtracted from the
        // window height before scaling.
        int scissorY = (int) Math.round((client.method_22683().method_4502() - listBottom) * scale);
        RenderSystem.enableScissor(
                (int) Math.round((panelX + PAD - 2) * scale), scissorY,
                (int) Math.round((PANEL_W - PAD * 2 + 4) * scale),
                (int) Math.round((listBottom - listTop) * scale));

        // Example: scrollOffset 84 gives first = 3 - 1 = 2 and last = min(size, 12); the extra
        // margin covers partly visible rows, and the scissor clips them.
        int first = Math.max(0, (int) Math.floor(scrollOffset / ROW_H) - 1);
        int last = Math.min(waypoints.size(), first + VISIBLE + 3);

        for (int i = first; i < last; i++) {
            Waypoint wp = waypoints.get(i);
            int rowY = rowScreenY(i);
            // Skips rows lying fully outside the list area.
            if (rowY + ROW_H < listTop || rowY > listBottom) {
                continue;
            }

            int rowX = panelX + PAD;
            int rowW = PANEL_W - PAD * 2;
            boolean hovered = GuiTheme.hit(mouseX, mouseY, rowX, rowY, rowW, ROW_H - 2);

            // row background
            this.method_25294(matrices, rowX, rowY, rowX + rowW, rowY + ROW_H - 2,
                    hovered ? GuiTheme.ROW_HOVER : GuiTheme.ROW_BG);
            // color stripe on the left
            this.method_25294(matrices, rowX, rowY, rowX + 3, rowY + ROW_H - 2,
                    ColorUtil.toArgb(wp.getColor()));

            class_1799 icon = wp.getDisplayStack();
            if (!icon.method_7960()) {
                this.field_22788.method_27953(icon, rowX + 8, rowY + 5);
            }

            // Text moves right of the item icon when one is drawn, otherwise it starts just past
            // the color stripe.
            int textX = icon.method_7960() ? rowX + 10 : rowX + 28;
            this.field_22793.method_1720(matrices, wp.getName(), textX, rowY + 4, GuiTheme.TEXT);
            String meta = dimensionShort(wp.getDimension()) + "  "
                    + wp.getPos().method_10263() + ", " + wp.getPos().method_10264() + ", " + wp.getPos().method_10260();
            this.field_22793.method_1720(matrices, meta, textX, rowY + 15, GuiTheme.MUTED);

            if (wp.isGlobal()) {
                String g = "G";
                int gw = this.field_22793.method_1727(g);
                // The badge box starts 6 pixels past the name's width and is padded 2 pixels on
                // each side of the letter.
                this.method_25294(matrices, textX + this.field_22793.method_1727(wp.getName()) + 6, rowY + 3,
                        textX + this.field_22793.method_1727(wp.getName()) + 10 + gw, rowY + 13,
                        0x33E8A54B);
                this.field_22793.method_1720(matrices, g,
                        textX + this.field_22793.method_1727(wp.getName()) + 8, rowY + 4,
                        GuiTheme.ACCENT);
            }

            int editX = panelX + PANEL_W - PAD - 118;
            int delX = panelX + PANEL_W - PAD - 56;
            drawAction(matrices, editX, rowY + 4, 54,
                    GuiTheme.hit(mouseX, mouseY, editX, rowY + 4, 54, 20),
                    "gui.zerowaypoints.edit", GuiTheme.ACCENT);
            drawAction(matrices, delX, rowY + 4, 54,
                    GuiTheme.hit(mouseX, mouseY, delX, rowY + 4, 54, 20),
                    "gui.zerowaypoints.delete", GuiTheme.DANGER);
        }
        RenderSystem.disableScissor();
    }

    private void drawAction(class_4587 matrices, int x, int y, int w, boolean hover,
                            String key, int color) {
        this.method_25294(matrices, x, y, x + w, y + 20, hover ? 0x40FFFFFF : 0x18FFFFFF);
        GuiTheme.border(matrices, x, y, w, 20, GuiTheme.PANEL_BORDER);
        // The label is centered inside the box using its translated text width.
        String label = new class_2588(key).getString();
        int tw = this.field_22793.method_1727(label);
        this.field_22793.method_1720(matrices, label, x + (w - tw) / 2, y + 6, color);
    }

    private void renderScrollbar(class_4587 matrices) {
        double max = maxScroll();
        if (max <= 0) {
            return;
        }
        int trackX = panelX + PANEL_W - PAD - 3;
        int trackH = listBottom - listTop;
        // Thumb height is the visible share of the content, at least 16; example: 196 * (196 /
        // 280) gives 137.
        int thumbH = Math.max(16, (int) (trackH * (trackH / (trackH + max))));
        // Example: with max 84 and scrollOffset 42 the thumb moves (196 - 137) * 0.5, truncated to
        // 29, below listTop.
        int thumbY = listTop + (int) ((trackH - thumbH) * (scrollOffset / max));
        this.method_25294(matrices, trackX, listTop, trackX + 2, listBottom, 0x20FFFFFF);
        this.method_25294(matrices, trackX, thumbY, trackX + 2, thumbY + thumbH, GuiTheme.ACCENT);
    }

    private String dimensionShort(class_2960 dimension) {
        // The three listed strings map to short labels; any other value is shown as it is.
        switch (dimension.method_12832()) {
            case "overworld":
                return "OW";
            case "the_nether":
                return "N";
            case "the_end":
                return "E";
            default:
                return dimension.method_12832();
        }
    }
}
