/*
 * Shows saved custom themes in a two-column grid with up to five rows visible at once, plus
 * buttons to create a theme or go back. scrollRows is the first visible grid row. init() and
 * drawDeleteButtons walk the same visible window with the same geometry, so the invisible delete
 * hit areas registered in init line up with the × boxes painted after the other widgets. Clicking
 * an entry selects it, or opens CustomThemeEditorScreen when that entry is already the current
 * theme. Scrolling, selecting and deleting all rebuild the widgets so labels and the visible
 * window follow the new state.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class CustomThemesScreen extends ResponsiveScreen {
    private static final int PANEL_WIDTH = 420;
    private static final int PANEL_HEIGHT = 300;
    private static final int PANEL_PADDING = 16;
    private static final int LIST_COLUMNS = 2;
    private static final int LIST_ROWS = 5;
    private static final int LIST_GAP = 24;
    private static final int LIST_BUTTON_WIDTH = 152;
    private static final int LIST_BUTTON_HEIGHT = 22;
    /**
     * LIST_TOP and LIST_AREA_BOTTOM are offsets from contentTop() that bound the scrollable list
     * frame.
     */
    private static final int LIST_TOP = 64;
    private static final int LIST_AREA_BOTTOM = 228;

    private final Screen parent;
    /**
     * Kept between 0 and maxScrollRows() by mouseScrolled and delete.
     */
    private int scrollRows;

    CustomThemesScreen(Screen parent) {
        super(Component.translatable("screen.strongholdcompass.custom_themes_title"), PANEL_WIDTH, PANEL_HEIGHT);
        this.parent = parent;
    }

    @Override
    protected void init() {
        int top = contentTop();
        List<ThemeManager.Theme> themes = ThemeManager.customThemes();

        for (int row = 0; row < LIST_ROWS; row++) {
            // Cells are numbered row-major. With scrollRows 1, row 0, column 1 gives index 1*2+1 =
            // 3.
            int themeRow = scrollRows + row;
            for (int column = 0; column < LIST_COLUMNS; column++) {
                int index = themeRow * LIST_COLUMNS + column;
                // Cells past the end are skipped, so the last visible row may hold only one theme.
                if (index >= themes.size()) continue;
                ThemeManager.Theme theme = themes.get(index);
                int x = listGridLeft() + column * (LIST_BUTTON_WIDTH + LIST_GAP);
                // The row pitch is 26: a 22-pixel button plus a 4-pixel gap.
                int y = top + LIST_TOP + row * (LIST_BUTTON_HEIGHT + 4);
                // Identity comparison with the current theme; the matching entry gets the
                // "selected" label.
                Component label = theme == ThemeManager.current()
                        ? Component.translatable("screen.strongholdcompass.theme_selected", theme.displayName())
                        : Component.literal(theme.displayName());
                // Delete button is only registered for input; it is drawn on top in drawDeleteButtons
                addWidget(new ThemedButton(x + LIST_BUTTON_WIDTH - 18, y + 3, 15, 16, Component.literal("×"), button -> delete(theme), theme, font));
                // This is added after its delete button. Children receive clicks in the order they
                // were added, so a click inside the overlapping × area reaches the delete button
                // first.
                addRenderableWidget(new ThemedButton(x, y, LIST_BUTTON_WIDTH, LIST_BUTTON_HEIGHT, label, button -> choose(theme), theme, font));
            }
        }

        addRenderableWidget(new ThemedButton(width / 2 - 80, top + 242, 160, 20, Component.translatable("screen.strongholdcompass.create_theme"), button -> createTheme(), ThemeManager::customPreview, font));
        addRenderableWidget(new ThemedButton(width / 2 - 80, top + 266, 160, 20, Component.translatable("screen.strongholdcompass.back"), button -> closeToParent(), font));
    }

    @Override
    protected void extractResponsiveRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int left = panelLeft();
        int top = contentTop();
        ThemeManager.Theme theme = ThemeManager.current();
        List<ThemeManager.Theme> themes = ThemeManager.customThemes();

        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, theme.panelColor());
        graphics.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, theme.borderColor());
        graphics.fill(left, top + 41, left + PANEL_WIDTH, top + 42, theme.borderColor());
        String title = Component.translatable("screen.strongholdcompass.custom_themes_title").getString();
        String subtitle = Component.translatable("screen.strongholdcompass.custom_themes_subtitle").getString();
        String listTitle = Component.translatable("screen.strongholdcompass.saved_themes").getString();
        graphics.text(font, title, width / 2 - font.width(title) / 2, top + 10, theme.borderColor(), true);
        graphics.text(font, subtitle, width / 2 - font.width(subtitle) / 2, top + 27, theme.textColor(), false);
        graphics.text(font, listTitle, left + PANEL_PADDING, top + 51, theme.textColor(), true);
        // listHeight is 228 - 64 - 4 = 160. The outline starts 4 above LIST_TOP and is 168 tall,
        // so it runs from top+60 to top+228, which is LIST_AREA_BOTTOM.
        int listHeight = LIST_AREA_BOTTOM - LIST_TOP - 4;
        graphics.outline(left + PANEL_PADDING, top + LIST_TOP - 4, PANEL_WIDTH - 2 * PANEL_PADDING, listHeight + 8, dim(theme.borderColor()));

        if (themes.isEmpty()) {
            String empty = Component.translatable("screen.strongholdcompass.no_custom_themes").getString();
            graphics.text(font, empty, width / 2 - font.width(empty) / 2, top + LIST_TOP + 56, dim(theme.textColor()), true);
        }

        if (maxScrollRows() > 0) {
            // The position is shown 1-based. scrollRows 1 with a maximum of 3 reads "↕ 2/4".
            String scroll = "↕ " + (scrollRows + 1) + "/" + (maxScrollRows() + 1);
            graphics.text(font, scroll, left + PANEL_WIDTH - PANEL_PADDING - font.width(scroll), top + 51, dim(theme.textColor()), false);
        }
        extractResponsiveWidgets(graphics, mouseX, mouseY, delta);
        // These are painted after the widgets so they cover the right corner of each entry button,
        // where the invisible delete widgets sit.
        drawDeleteButtons(graphics, themes);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // List geometry is in design coordinates, so the raw mouse position is converted for the
        // hit test. The raw values still go to super, which converts them itself.
        double designMouseX = toDesignX(mouseX);
        double designMouseY = toDesignY(mouseY);
        int left = panelLeft() + PANEL_PADDING;
        int top = contentTop() + LIST_TOP - 4;
        // The scroll area matches the list frame: x from left+16 up to left+404, and y from top+60
        // up to top+228. Scrolling outside it is passed on.
        if (designMouseX < left || designMouseX >= left + PANEL_WIDTH - 2 * PANEL_PADDING
                || designMouseY < top || designMouseY >= contentTop() + LIST_AREA_BOTTOM) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        int previous = scrollRows;
        // A negative amount (wheel down) advances one row, clamped to maxScrollRows(); a positive
        // amount goes back, clamped to 0; zero changes nothing.
        if (verticalAmount < 0.0) {
            scrollRows = Math.min(maxScrollRows(), scrollRows + 1);
        } else if (verticalAmount > 0.0) {
            scrollRows = Math.max(0, scrollRows - 1);
        }
        // Widgets are rebuilt only when the window actually moved, because the entry buttons are
        // tied to fixed theme indices.
        if (previous != scrollRows) rebuildWidgets();
        // The event is consumed even when already at a limit, so it does not reach other handlers.
        return true;
    }

    @Override
    public void onClose() {
        closeToParent();
    }

    private void choose(ThemeManager.Theme theme) {
        // A second click on the current theme opens the editor with this screen as its parent, so
        // closing the editor returns here.
        if (theme == ThemeManager.current()) {
            if (minecraft != null) minecraft.gui.setScreen(new CustomThemeEditorScreen(this, theme));
            return;
        }
        ThemeManager.select(theme);
        // The rebuild refreshes labels so the "selected" marker moves to the new theme.
        rebuildWidgets();
    }

    private void createTheme() {
        if (minecraft != null) minecraft.gui.setScreen(new CustomThemeEditorScreen(this, null));
    }

    private void delete(ThemeManager.Theme theme) {
        ThemeManager.deleteCustom(theme);
        // The scroll position is clamped after deletion. With 11 themes there are 6 rows and a
        // maximum of 1; deleting one leaves 5 rows and a maximum of 0, so scrollRows 1 becomes 0.
        scrollRows = Math.min(scrollRows, maxScrollRows());
        rebuildWidgets();
    }

    private void drawDeleteButtons(GuiGraphicsExtractor graphics, List<ThemeManager.Theme> themes) {
        for (int row = 0; row < LIST_ROWS; row++) {
            int themeRow = scrollRows + row;
            for (int column = 0; column < LIST_COLUMNS; column++) {
                int index = themeRow * LIST_COLUMNS + column;
                if (index >= themes.size()) continue;
                ThemeManager.Theme theme = themes.get(index);
                // This is the same position as the delete widget in init: 18 in from the entry
                // button's right edge and 3 down.
                int x = listGridLeft() + column * (LIST_BUTTON_WIDTH + LIST_GAP) + LIST_BUTTON_WIDTH - 18;
                int y = contentTop() + LIST_TOP + row * (LIST_BUTTON_HEIGHT + 4) + 3;
                int size = 16;
                // Each theme's panel colour is lightened by 42 per channel so the × box stands out
                // from its own entry.
                int background = brighten(theme.panelColor(), 42);
                // The box is 15 wide to match the 15×16 hit area registered in init.
                graphics.fill(x, y, x + size - 1, y + size, background);
                graphics.outline(x, y, size - 1, size, theme.borderColor());
                graphics.centeredText(font, Component.literal("×"), x + 7, y + 4, theme.textColor());
            }
        }
    }

    private int maxScrollRows() {
        // Rows are found by ceiling division. 7 themes make 4 rows, giving a maximum of 0; 13
        // themes make 7 rows, giving a maximum of 2.
        int rows = (ThemeManager.customThemes().size() + LIST_COLUMNS - 1) / LIST_COLUMNS;
        return Math.max(0, rows - LIST_ROWS);
    }

    private int panelLeft() {
        return width / 2 - PANEL_WIDTH / 2;
    }

    private int listGridLeft() {
        // The grid is 2*152 + 24 = 328 wide and centred on the screen, independent of the panel's
        // padding.
        int totalWidth = LIST_COLUMNS * LIST_BUTTON_WIDTH + (LIST_COLUMNS - 1) * LIST_GAP;
        return width / 2 - totalWidth / 2;
    }

    private int contentTop() {
        return contentTop(PANEL_HEIGHT);
    }

    private void closeToParent() {
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }

    private static int dim(int color) {
        int r = (color >> 16 & 255) * 2 / 3;
        int g = (color >> 8 & 255) * 2 / 3;
        int b = (color & 255) * 2 / 3;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Adds the amount to each channel, capped at 255, and forces full alpha. For example, a
     * channel of 230 plus 42 becomes 255.
     */
    private static int brighten(int color, int amount) {
        int r = Math.min(255, (color >> 16 & 255) + amount);
        int g = Math.min(255, (color >> 8 & 255) + amount);
        int b = Math.min(255, (color & 255) + amount);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
