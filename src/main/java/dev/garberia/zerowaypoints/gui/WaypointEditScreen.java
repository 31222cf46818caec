/*
 * Edits one waypoint in a centered panel with two columns. The left column holds the name, color
 * swatches with a hex field, a grid of built-in icons and a custom item id; the right column holds
 * four sliders and two toggles. The constructor copies each editable value of the given Waypoint
 * into selected* fields, and clicks, drags and text callbacks change only those copies until
 * save() builds a new Waypoint and hands it to MarkerManager.addOrUpdate. Layout is stored as y
 * offsets from the content top, and every draw, hit test and text-field position goes through
 * screenY, so one scroll value moves everything together.
 */
package dev.garberia.zerowaypoints.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.garberia.zerowaypoints.ColorUtil;
import dev.garberia.zerowaypoints.ItemIcons;
import dev.garberia.zerowaypoints.MarkerColor;
import dev.garberia.zerowaypoints.MarkerIcon;
import dev.garberia.zerowaypoints.MarkerManager;
import dev.garberia.zerowaypoints.Waypoint;

import net.minecraft.class_1799;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;

public class WaypointEditScreen extends class_437 {
    /**
     * The panel width is fixed and the panel is centered horizontally, so on a window narrower
     * than 460 pixels panelX becomes negative.
     */
    private static final int PANEL_W = 460;
    private static final int PAD = 12;
    private static final int SWATCH = 14;
    private static final int SWATCH_GAP = 3;
    private static final int ICON = 18;
    private static final int ICON_GAP = 3;
    private static final int ICON_COLS = 8;
    private static final int SLIDER_H = 12;
    private static final int TOGGLE_W = 36;
    private static final int TOGGLE_H = 16;
    /**
     * Space kept at the bottom of the panel for the button row: contentBottom sits FOOTER_H + 6
     * above the panel's bottom edge, and the buttons start 24 above it.
     */
    private static final int FOOTER_H = 28;

    private final class_437 parent;
    /**
     * On save, the dimension, position and alpha are taken from here, and delete uses its
     * dimension and position. Its other values only seed the selected* copies.
     */
    private final Waypoint original;
    /**
     * Picks the title key and whether a delete button is added, which changes the footer from
     * three buttons to two.
     */
    private final boolean isNew;

    private class_342 nameField;
    private class_342 hexField;
    private class_342 customItemField;

    /**
     * Working copies of the editable values. The original waypoint is never written; the copies
     * reach storage only through save().
     */
    private int selectedColor;
    private MarkerIcon selectedIcon;
    private boolean selectedShowName;
    private boolean selectedGlobal;
    private float selectedIconScale;
    private float selectedIconOffsetY;
    private float selectedNameOffsetY;
    private float selectedBackgroundAlpha;

    /**
     * Screen-space layout, recomputed on every pass of the setup override below.
     */
    private int panelX;
    private int panelY;
    private int panelH;
    private int contentTop;
    private int contentBottom;
    private int leftX;
    private int rightX;
    private int colW;
    private int contentH;
    /**
     * These rel*Y values are offsets below contentTop before scrolling; screenY turns them into
     * screen positions.
     */
    private int relNameY;
    private int relColorY;
    private int relHexY;
    private int relIconY;
    private int relCustomY;
    private int relBgY;
    private int relScaleY;
    private int relIconOffY;
    private int relNameOffY;
    private int relShowY;
    private int relGlobalY;
    /**
     * Scroll offset in pixels, kept within 0 to maxScroll() by clampScroll.
     */
    private double scroll;

    /**
     * Slider captured by the last left click on its track. Drag events keep feeding it from mouseX
     * even after the pointer leaves the track, and release resets it to NONE.
     */
    private DragTarget dragging = DragTarget.NONE;

    private enum DragTarget { NONE, BG_ALPHA, ICON_SCALE, ICON_OFFSET, NAME_OFFSET }

    /**
     * Lets applySlider write into whichever selected* float the caller passes as a lambda.
     */
    private interface FloatSetter { void set(float v); }

    public WaypointEditScreen(class_437 parent, Waypoint original, boolean isNew) {
        super(new class_2588(isNew
                ? "gui.zerowaypoints.edit.title_new"
                : "gui.zerowaypoints.edit.title_edit"));
        this.parent = parent;
        this.original = original;
        this.isNew = isNew;

        this.selectedColor = original.getColor();
        this.selectedIcon = original.getIcon();
        this.selectedShowName = original.isShowName();
        this.selectedGlobal = original.isGlobal();
        this.selectedIconScale = original.getIconScale();
        this.selectedIconOffsetY = original.getIconOffsetY();
        this.selectedNameOffsetY = original.getNameOffsetY();
        this.selectedBackgroundAlpha = original.getBackgroundAlpha();
    }

    @Override
    protected void method_25426() {
        // For example, a window 1000 wide gives panelX = 270.
        panelX = (field_22789 - PANEL_W) / 2;

        // Traced for a window 300 high: min(284, 260) = 260, so panelY = (300 - 260) / 2 = 20;
        // panelH = min(284, max(220, 276)) = 276. Because 20 + 276 = 296 is not greater than 296,
        // the fallback below is not taken.
        panelY = Math.max(8, (field_22790 - Math.min(field_22790 - 16, 260)) / 2);
        panelH = Math.min(field_22790 - 16, Math.max(220, field_22790 - 24));
        // If the panel would reach within 4 pixels of the bottom, it is pinned to 8 pixels from
        // the top and given the window height minus 16.
        if (panelY + panelH > field_22790 - 4) {
            panelY = 8;
            panelH = field_22790 - 16;
        }

        // The 22 pixels below the panel top hold the title, which is drawn at panelY + 7 outside
        // the scrolling area.
        contentTop = panelY + 22;
        contentBottom = panelY + panelH - FOOTER_H - 6;

        leftX = panelX + PAD;
        colW = 212;
        rightX = leftX + colW + 12;

        // Must run before the text fields are built, since their y positions come from relNameY,
        // relHexY and relCustomY.
        layoutContent();

        // A rerun after a resize keeps the text typed so far.
        String name = nameField != null ? nameField.method_1882() : original.getName();
        String customItem = customItemField != null ? customItemField.method_1882() : original.getCustomItemId();
        nameField = new class_342(field_22787.field_1772, leftX, screenY(relNameY), colW, 16,
                new class_2588("gui.zerowaypoints.edit.name"));
        nameField.method_1880(48);
        nameField.method_1852(name);
        method_25429(nameField);
        method_20085(nameField);

        hexField = new class_342(field_22787.field_1772, leftX + 70, screenY(relHexY), 72, 16,
                new class_2588("gui.zerowaypoints.edit.hex"));
        hexField.method_1880(7);
        // The hex text is rebuilt from selectedColor on every pass, unlike the name and custom
        // item text, so after a rerun it shows the last color that was accepted.
        hexField.method_1852(ColorUtil.toHex(selectedColor));
        // Only text that ColorUtil.isValidHex accepts changes selectedColor. Partial or bad input
        // leaves the previous color in place, and the render pass shows that text in the INVALID
        // color.
        hexField.method_1863(text -> {
            if (ColorUtil.isValidHex(text)) {
                selectedColor = ColorUtil.parseHexOrDefault(text, selectedColor);
            }
        });
        method_25429(hexField);

        customItemField = new class_342(field_22787.field_1772, leftX + 22, screenY(relCustomY), colW - 22, 16,
                new class_2588("gui.zerowaypoints.edit.custom_item"));
        customItemField.method_1880(64);
        customItemField.method_1852(customItem);
        method_25429(customItemField);

        // Button width traced: for a new waypoint (460 - 24 - 6) / 2 = 215; otherwise (460 - 24 -
        // 12) / 3 = 141 after integer division.
        int btnY = panelY + panelH - 24;
        int total = isNew ? 2 : 3;
        int gap = 6;
        int btnW = (PANEL_W - 2 * PAD - gap * (total - 1)) / total;
        int bx = panelX + PAD;

        method_25411(new class_4185(bx, btnY, btnW, 20, new class_2588("gui.zerowaypoints.save"), b -> save()));
        bx += btnW + gap;
        if (!isNew) {
            method_25411(new class_4185(bx, btnY, btnW, 20, new class_2588("gui.zerowaypoints.delete"), b ->
                    field_22787.method_1507(new ConfirmDeleteScreen(this, original.getName(), () -> {
                        MarkerManager.removeMarker(original.getDimension(), original.getPos());
                        closeTo(parent);
                    }))));
            bx += btnW + gap;
        }
        method_25411(new class_4185(bx, btnY, btnW, 20, new class_2588("gui.zerowaypoints.cancel"),
                b -> closeTo(parent)));

        // After a resize the visible band may have grown or shrunk, so the old scroll value is
        // pulled back into range, and the fields are moved to match.
        clampScroll();
        syncFieldPositions();
    }

    /**
     * Stacks each column from y = 0, with 10 pixels above every control for its section label. The
     * right column works out to relBgY 10, relScaleY 42, relIconOffY 74, relNameOffY 106, relShowY
     * 132 and relGlobalY 154, for a height of 174.
     */
    private void layoutContent() {
        int y = 0;
        y += 10;
        relNameY = y;
        y += 20;

        y += 10;
        relColorY = y;
        // With colW 212 there are 12 swatches per row. For example, 20 presets need ceil(20 / 12)
        // = 2 rows, which is 2 × 17 + 4 = 38 pixels.
        int colorRows = (int) Math.ceil((double) MarkerColor.PRESETS.length / colorsPerRow());
        y += colorRows * (SWATCH + SWATCH_GAP) + 4;
        relHexY = y;
        y += 20;

        y += 10;
        relIconY = y;
        // The icon grid always uses ICON_COLS columns. For example, 10 icons give 2 rows, or 2 ×
        // 21 + 4 = 46 pixels.
        int iconRows = (int) Math.ceil(MarkerIcon.values().length / (double) ICON_COLS);
        y += iconRows * (ICON + ICON_GAP) + 4;

        y += 10;
        relCustomY = y;
        y += 20;
        int leftH = y;

        y = 0;
        y += 10;
        relBgY = y;
        y += SLIDER_H + 10;
        y += 10;
        relScaleY = y;
        y += SLIDER_H + 10;
        y += 10;
        relIconOffY = y;
        y += SLIDER_H + 10;
        y += 10;
        relNameOffY = y;
        y += SLIDER_H + 14;
        relShowY = y;
        y += TOGGLE_H + 6;
        relGlobalY = y;
        y += TOGGLE_H + 4;
        int rightH = y;

        // Total scrollable height is the taller column plus 4 pixels of bottom margin.
        contentH = Math.max(leftH, rightH) + 4;
    }

    // Converts a content-relative y into a screen y, taking the scroll offset into account.
    private int screenY(int relY) {
        return contentTop + relY - (int) Math.round(scroll);
    }

    /**
     * The text fields draw themselves at their own coordinates, so after each scroll change
     * field_22761 is set to the scrolled y and field_22764 to whether the field still overlaps the
     * content band. Null checks cover the first clampScroll call, which can come before every
     * field exists.
     */
    private void syncFieldPositions() {
        if (nameField != null) {
            nameField.field_22761 = screenY(relNameY);
            nameField.field_22764 = fieldVisible(relNameY, 16);
        }
        if (hexField != null) {
            hexField.field_22761 = screenY(relHexY);
            hexField.field_22764 = fieldVisible(relHexY, 16);
        }
        if (customItemField != null) {
            customItemField.field_22761 = screenY(relCustomY);
            customItemField.field_22764 = fieldVisible(relCustomY, 16);
        }
    }

    /**
     * Any overlap counts as visible: a 16-pixel field whose top is 10 pixels above contentTop
     * still shows, with the clipped part cut off by the scissor.
     */
    private boolean fieldVisible(int relY, int h) {
        int sy = screenY(relY);
        return sy + h > contentTop && sy < contentBottom;
    }

    /**
     * For example, contentH 300 and a 220-pixel band give 80. A result of 0 means everything fits;
     * the scroll handler then passes the event on and no scrollbar is drawn.
     */
    private double maxScroll() {
        int view = contentBottom - contentTop;
        return Math.max(0, contentH - view);
    }

    private void clampScroll() {
        scroll = class_3532.method_15350(scroll, 0.0, maxScroll());
        syncFieldPositions();
    }

    /**
     * A custom item id that ItemIcons rejects is saved as empty instead of blocking the save. The
     * name is saved exactly as typed.
     */
    private void save() {
        String customItem = customItemField.method_1882().trim();
        if (!customItem.isEmpty() && !ItemIcons.isValid(customItem)) {
            customItem = "";
        }

        // Dimension, position and alpha come from the original, so the editor cannot move a
        // waypoint or change its alpha. Every other value comes from the working copies.
        Waypoint updated = new Waypoint(
                original.getDimension(),
                original.getPos(),
                nameField.method_1882(),
                selectedColor,
                selectedIcon,
                original.getAlpha(),
                selectedShowName,
                selectedIconScale,
                customItem,
                selectedIconOffsetY,
                selectedNameOffsetY,
                selectedBackgroundAlpha,
                selectedGlobal
        );

        MarkerManager.addOrUpdate(updated);
        closeTo(parent);
    }

    private void closeTo(class_437 screen) {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(screen);
        }
    }

    /**
     * The icon scale slider only takes clicks and draws as enabled when this returns true: either
     * a built-in icon other than NONE is chosen or the custom item text is valid.
     */
    private boolean hasPreviewIcon() {
        return selectedIcon != MarkerIcon.NONE
            || ItemIcons.isValid(customItemField.method_1882());
    }

    /**
     * 212 / 17 gives 12 swatches per row. The max keeps the divisor in layoutContent and the
     * modulo in the hit tests from being zero.
     */
    private int colorsPerRow() {
        return Math.max(1, colW / (SWATCH + SWATCH_GAP));
    }

    /**
     * 172 pixels, leaving room to the right of each track for the value label drawn at sw + 6.
     */
    private int sliderW() {
        return colW - 40;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (GuiTheme.hit(mouseX, mouseY, panelX, contentTop, PANEL_W, contentBottom - contentTop)
                && maxScroll() > 0) {
            scroll -= amount * 12;
            clampScroll();
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the primary button (0) is handled here. Clicks above or below the content band go
        // to the superclass, which is where the footer buttons and the title area receive them.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        if (mouseY < contentTop || mouseY >= contentBottom) return super.method_25402(mouseX, mouseY, button);

        // Hit testing repeats the swatch geometry of the render pass exactly, so a click lands on
        // the swatch drawn under the pointer.
        int perRow = colorsPerRow();
        int[] presets = MarkerColor.PRESETS;
        for (int i = 0; i < presets.length; i++) {
            int col = i % perRow;
            int row = i / perRow;
            int x = leftX + col * (SWATCH + SWATCH_GAP);
            int y = screenY(relColorY) + row * (SWATCH + SWATCH_GAP);
            if (GuiTheme.hit(mouseX, mouseY, x, y, SWATCH, SWATCH)) {
                selectedColor = presets[i];
                // Setting the hex text also triggers its responder, which parses the same valid
                // color back into selectedColor.
                hexField.method_1852(ColorUtil.toHex(selectedColor));
                return true;
            }
        }

        MarkerIcon[] icons = MarkerIcon.values();
        for (int i = 0; i < icons.length; i++) {
            int col = i % ICON_COLS;
            int row = i / ICON_COLS;
            int x = leftX + col * (ICON + ICON_GAP);
            int y = screenY(relIconY) + row * (ICON + ICON_GAP);
            if (GuiTheme.hit(mouseX, mouseY, x, y, ICON, ICON)) {
                selectedIcon = icons[i];
                // Clearing the custom item makes the built-in icon take effect: customActive
                // becomes false, so the grid highlight appears and save stores no custom id.
                customItemField.method_1852("");
                return true;
            }
        }

        // The first hit wins, in the order swatches, icons, sliders, toggles. A slider click both
        // captures the drag and applies the value at once, so a plain click jumps the knob.
        int sw = sliderW();
        if (hitSlider(mouseX, mouseY, rightX, relBgY, sw)) {
            dragging = DragTarget.BG_ALPHA;
            applySlider(mouseX, rightX, sw, 0f, 1f, v -> selectedBackgroundAlpha = v);
            return true;
        }
        if (hasPreviewIcon() && hitSlider(mouseX, mouseY, rightX, relScaleY, sw)) {
            dragging = DragTarget.ICON_SCALE;
            applySlider(mouseX, rightX, sw, Waypoint.MIN_ICON_SCALE, Waypoint.MAX_ICON_SCALE, v -> selectedIconScale = v);
            return true;
        }
        if (hitSlider(mouseX, mouseY, rightX, relIconOffY, sw)) {
            dragging = DragTarget.ICON_OFFSET;
            applySlider(mouseX, rightX, sw, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, v -> selectedIconOffsetY = v);
            return true;
        }
        if (hitSlider(mouseX, mouseY, rightX, relNameOffY, sw)) {
            dragging = DragTarget.NAME_OFFSET;
            applySlider(mouseX, rightX, sw, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, v -> selectedNameOffsetY = v);
            return true;
        }

        // Both toggles are right-aligned in the right column and flip their value on each click.
        int tx = rightX + colW - TOGGLE_W;
        if (GuiTheme.hit(mouseX, mouseY, tx, screenY(relShowY), TOGGLE_W, TOGGLE_H)) {
            selectedShowName = !selectedShowName;
            return true;
        }
        if (GuiTheme.hit(mouseX, mouseY, tx, screenY(relGlobalY), TOGGLE_W, TOGGLE_H)) {
            selectedGlobal = !selectedGlobal;
            return true;
        }

        // Clicks that miss every custom control, including clicks on the text fields, go to the
        // superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    private boolean hitSlider(double mx, double my, int x, int relY, int w) {
        // The hit box extends 2 pixels above and below the 12-pixel track, so it is 16 pixels
        // tall.
        return GuiTheme.hit(mx, my, x, screenY(relY) - 2, w, SLIDER_H + 4);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        int sw = sliderW();
        if (dragging == DragTarget.BG_ALPHA) {
            applySlider(mouseX, rightX, sw, 0f, 1f, v -> selectedBackgroundAlpha = v);
            return true;
        }
        if (dragging == DragTarget.ICON_SCALE) {
            applySlider(mouseX, rightX, sw, Waypoint.MIN_ICON_SCALE, Waypoint.MAX_ICON_SCALE, v -> selectedIconScale = v);
            return true;
        }
        if (dragging == DragTarget.ICON_OFFSET) {
            applySlider(mouseX, rightX, sw, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, v -> selectedIconOffsetY = v);
            return true;
        }
        if (dragging == DragTarget.NAME_OFFSET) {
            applySlider(mouseX, rightX, sw, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, v -> selectedNameOffsetY = v);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any button release ends the drag, including releases outside the panel.
        dragging = DragTarget.NONE;
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Maps the pointer's x across the track to the range min to max, clamped at both ends. For
     * example, with x = rightX, w = 172 and mouseX = rightX + 86, t = 0.5, so background alpha
     * becomes 0.5; a pointer left of the track gives min.
     */
    private void applySlider(double mouseX, int x, int w, float min, float max, FloatSetter setter) {
        double t = (mouseX - x) / w;
        t = Math.max(0, Math.min(1, t));
        setter.set((float) (min + t * (max - min)));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        method_25420(matrices);
        GuiTheme.panel(matrices, panelX, panelY, PANEL_W, panelH);
        GuiTheme.title(matrices, field_22793, method_25440(), field_22789 / 2, panelY + 7);

        int mid = leftX + colW + 6;
        // A one-pixel divider halfway into the 12-pixel gap between the two columns.
        method_25294(matrices, mid, contentTop, mid + 1, contentBottom, 0x18FFFFFF);

        enableContentScissor();

        drawSectionLabel(matrices, "gui.zerowaypoints.edit.name", leftX, screenY(relNameY) - 10);
        nameField.method_25394(matrices, mouseX, mouseY, delta);

        drawSectionLabel(matrices, "gui.zerowaypoints.edit.color", leftX, screenY(relColorY) - 10);
        int perRow = colorsPerRow();
        int[] presets = MarkerColor.PRESETS;
        for (int i = 0; i < presets.length; i++) {
            int col = i % perRow;
            int row = i / perRow;
            int x = leftX + col * (SWATCH + SWATCH_GAP);
            int y = screenY(relColorY) + row * (SWATCH + SWATCH_GAP);
            // Only an exact integer match outlines a swatch, so a color typed in hex that is not a
            // preset leaves every swatch unmarked.
            boolean sel = presets[i] == selectedColor;
            method_25294(matrices, x, y, x + SWATCH, y + SWATCH,
                    ColorUtil.toArgb(presets[i]));
            if (sel) {
                GuiTheme.border(matrices, x - 1, y - 1, SWATCH + 2, SWATCH + 2, GuiTheme.ACCENT);
            } else {
                GuiTheme.border(matrices, x, y, SWATCH, SWATCH, 0x50000000);
            }
        }
        // A 16-pixel square showing the current color beside the hex field. It keeps the last
        // valid color while the hex text is invalid.
        method_25294(matrices, leftX, screenY(relHexY), leftX + 16, screenY(relHexY) + 16,
                ColorUtil.toArgb(selectedColor));
        GuiTheme.border(matrices, leftX, screenY(relHexY), 16, 16, GuiTheme.PANEL_BORDER);
        field_22793.method_1720(matrices, "HEX",
                leftX + 20, screenY(relHexY) + 4, GuiTheme.MUTED);
        // The text color signals validity without blocking typing: valid text is drawn in TEXT and
        // anything else in INVALID.
        hexField.method_1868(ColorUtil.isValidHex(hexField.method_1882())
                ? GuiTheme.TEXT : GuiTheme.INVALID);
        hexField.method_25394(matrices, mouseX, mouseY, delta);

        drawSectionLabel(matrices, "gui.zerowaypoints.edit.icon", leftX, screenY(relIconY) - 10);
        boolean customActive = ItemIcons.isValid(customItemField.method_1882());
        MarkerIcon[] icons = MarkerIcon.values();
        for (int i = 0; i < icons.length; i++) {
            int col = i % ICON_COLS;
            int row = i / ICON_COLS;
            int x = leftX + col * (ICON + ICON_GAP);
            int y = screenY(relIconY) + row * (ICON + ICON_GAP);
            // A valid custom item takes priority over the grid, so no built-in icon is highlighted
            // while one is set.
            boolean sel = !customActive && icons[i] == selectedIcon;
            boolean hover = GuiTheme.hit(mouseX, mouseY, x, y, ICON, ICON);
            method_25294(matrices, x, y, x + ICON, y + ICON,
                    sel ? 0x33E8A54B : hover ? 0x22FFFFFF : 0x18000000);
            GuiTheme.border(matrices, x, y, ICON, ICON,
                    sel ? GuiTheme.ACCENT : GuiTheme.PANEL_BORDER);
            class_1799 stack = icons[i].getDisplayStack();
            // Icons with an empty display stack are drawn as a centered dash instead of an item.
            if (!stack.method_7960()) {
                field_22788.method_27953(stack, x + 1, y + 1);
            } else {
                method_27534(matrices, field_22793, new class_2585("\u2014"),
                        x + ICON / 2, y + 5, GuiTheme.MUTED);
            }
        }

        drawSectionLabel(matrices, "gui.zerowaypoints.edit.custom_item", leftX,
                screenY(relCustomY) - 10);
        // The preview box beside the custom field shows the parsed item. Its border turns ACCENT
        // only when the id is valid.
        class_1799 customStack = ItemIcons.parse(customItemField.method_1882());
        method_25294(matrices, leftX, screenY(relCustomY), leftX + ICON, screenY(relCustomY) + 16, GuiTheme.PANEL_INNER);
        GuiTheme.border(matrices, leftX, screenY(relCustomY), ICON, 16,
                customActive ? GuiTheme.ACCENT : GuiTheme.PANEL_BORDER);
        if (!customStack.method_7960()) {
            field_22788.method_27953(customStack, leftX + 1, screenY(relCustomY));
        }
        // Empty or blank text is acceptable and is not shown as invalid; any other text must pass
        // ItemIcons.isValid.
        boolean itemOk = customItemField.method_1882().trim().isEmpty() || customActive;
        customItemField.method_1868(itemOk ? GuiTheme.TEXT : GuiTheme.INVALID);
        customItemField.method_25394(matrices, mouseX, mouseY, delta);

        drawSliderBlock(matrices, "gui.zerowaypoints.edit.background_alpha", relBgY,
                selectedBackgroundAlpha, 0f, 1f, true,
                Math.round(selectedBackgroundAlpha * 100) + "%");

        // Without a preview icon, the scale slider is drawn disabled and its label is a dash
        // instead of a percentage.
        boolean scaleOn = hasPreviewIcon();
        drawSliderBlock(matrices, "gui.zerowaypoints.edit.icon_scale", relScaleY,
                selectedIconScale, Waypoint.MIN_ICON_SCALE, Waypoint.MAX_ICON_SCALE, scaleOn,
                scaleOn ? Math.round(selectedIconScale * 100) + "%" : "\u2014");

        // Offsets are labelled with a sign and one decimal, for example +1.5 or -0.3.
        drawSliderBlock(matrices, "gui.zerowaypoints.edit.icon_offset", relIconOffY,
                selectedIconOffsetY, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, true,
                String.format("%+.1f", selectedIconOffsetY));

        drawSliderBlock(matrices, "gui.zerowaypoints.edit.name_offset", relNameOffY,
                selectedNameOffsetY, Waypoint.MIN_OFFSET_Y, Waypoint.MAX_OFFSET_Y, true,
                String.format("%+.1f", selectedNameOffsetY));

        drawToggleRow(matrices, "gui.zerowaypoints.edit.show_name", relShowY, selectedShowName);
        drawToggleRow(matrices, "gui.zerowaypoints.edit.global", relGlobalY, selectedGlobal);

        RenderSystem.disableScissor();

        if (maxScroll() > 0) {
            int trackH = contentBottom - contentTop;
            // The thumb is sized by the visible share of the content, with a minimum of 14 pixels.
            // For example, a 220-pixel track and maxScroll 80 give 220 × 220 / 300 = 161, and
            // halfway scrolled places the thumb (220 - 161) × 0.5 = 29 pixels down.
            int thumbH = Math.max(14, (int) (trackH * (trackH / (trackH + maxScroll()))));
            int thumbY = contentTop + (int) ((trackH - thumbH) * (scroll / maxScroll()));
            int sx = panelX + PANEL_W - 6;
            method_25294(matrices, sx, contentTop, sx + 2, contentBottom, 0x20FFFFFF);
            method_25294(matrices, sx, thumbY, sx + 2, thumbY + thumbH, GuiTheme.ACCENT);
        }

        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    // Clips drawing to the scrollable content area; scissor coordinates are in framebuffer pixels from the bottom.
    private void enableContentScissor() {
        // Panel coordinates are multiplied by the scale factor from method_4495, and the y is
        // measured from contentBottom to the value from method_4502. The 2-pixel inset on each
        // side keeps the panel's edges outside the clip.
        double scale = field_22787.method_22683().method_4495();
        int scissorY = (int) Math.round((field_22787.method_22683().method_4502() - contentBottom) * scale);
        RenderSystem.enableScissor(
                (int) Math.round((panelX + 2) * scale),
                scissorY,
                (int) Math.round((PANEL_W - 4) * scale),
                (int) Math.round((contentBottom - contentTop) * scale));
    }

    private void drawSectionLabel(class_4587 matrices, String key, int x, int y) {
        // Labels whose 8-pixel text band lies wholly outside the content band are skipped; labels
        // that only partly overlap are drawn and clipped by the scissor.
        if (y + 8 < contentTop || y > contentBottom) {
            return;
        }
        method_25294(matrices, x, y + 1, x + 2, y + 8, GuiTheme.ACCENT);
        field_22793.method_1720(matrices, new class_2588(key).getString(), x + 5, y, GuiTheme.MUTED);
    }

    private void drawSliderBlock(class_4587 matrices, String key, int relY, float value,
                                 float min, float max, boolean enabled, String label) {
        int y = screenY(relY);
        drawSectionLabel(matrices, key, rightX, y - 10);
        int sw = sliderW();
        // Converts the value to a fraction of its range for the knob. For example, an offset equal
        // to MIN_OFFSET_Y gives 0 and one halfway between the limits gives 0.5.
        float t = (value - min) / (max - min);
        GuiTheme.slider(matrices, rightX, y, sw, SLIDER_H, t, enabled);
        field_22793.method_1720(matrices, label,
                rightX + sw + 6, y + 2, enabled ? GuiTheme.TEXT : 0xFF4A4D52);
    }

    /**
     * The label sits at the left of the right column, with the switch right-aligned at the same x
     * that the click handler tests.
     */
    private void drawToggleRow(class_4587 matrices, String key, int relY, boolean on) {
        int y = screenY(relY);
        field_22793.method_1720(matrices, new class_2588(key).getString(),
                rightX, y + 4, GuiTheme.TEXT);
        GuiTheme.toggle(matrices, rightX + colW - TOGGLE_W, y, TOGGLE_W, TOGGLE_H, on);
    }
}
