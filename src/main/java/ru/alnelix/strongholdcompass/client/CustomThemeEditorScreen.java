/*
 * Lets the user create or edit a custom colour theme from a name and three HSV colours for panel,
 * border and text. The surrounding panel is drawn in the current UI theme, while the three colour
 * cards and the preview strip use the colours being edited. The constructor seeds the three HSV
 * fields from the edited theme, or from ThemeManager.customPreview() when none is given. The
 * slider callbacks write back into those fields, and each frame previewTheme() builds a Theme from
 * them. Saving passes that preview to ThemeManager.saveCustom. Success returns to the parent
 * screen; failure keeps the editor open and shows the returned error where the hint normally sits.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class CustomThemeEditorScreen extends ResponsiveScreen {
    private static final int PANEL_WIDTH = 420;
    private static final int PANEL_HEIGHT = 296;
    private static final int PANEL_PADDING = 16;
    private static final int COLOR_CARD_WIDTH = 122;
    private static final int COLOR_CARD_HEIGHT = 100;

    private final Screen parent;
    /**
     * The theme being changed, or null when creating a new one; it supplies the initial name and
     * is passed through to saveCustom.
     */
    private final ThemeManager.Theme editing;
    /**
     * The three colour fields are replaced, not mutated, by the slider setters; previewTheme()
     * converts them to RGB on every call.
     */
    private ThemeManager.Hsv panelHsv;
    private ThemeManager.Hsv borderHsv;
    private ThemeManager.Hsv textHsv;
    private ThemedEditBox nameBox;
    /**
     * Null until a save fails; while it is non-null it replaces the hint line under the preview.
     */
    private String errorMessage;

    CustomThemeEditorScreen(Screen parent, ThemeManager.Theme editing) {
        super(Component.translatable("screen.strongholdcompass.custom_editor_title"), PANEL_WIDTH, PANEL_HEIGHT);
        this.parent = parent;
        this.editing = editing;
        // A new theme starts from the custom preview colours, so the sliders open at that theme's
        // values rather than at zero.
        ThemeManager.Theme initial = editing == null ? ThemeManager.customPreview() : editing;
        this.panelHsv = ThemeManager.hsv(initial.panelColor());
        this.borderHsv = ThemeManager.hsv(initial.borderColor());
        this.textHsv = ThemeManager.hsv(initial.textColor());
    }

    @Override
    protected void init() {
        int left = panelLeft();
        int top = contentTop();
        // init runs again whenever widgets are rebuilt, for example after a window resize. The old
        // box's text is read before the box is replaced so a partly typed name survives.
        String typedName = nameBox == null ? null : nameBox.getValue();

        nameBox = addRenderableWidget(new ThemedEditBox(
                font,
                left + 74,
                top + 50,
                204,
                18,
                Component.translatable("screen.strongholdcompass.theme_name"),
                ThemeManager::current
        ));
        nameBox.setMaxLength(24);
        // The priority is the typed text first, then the default name for a new theme, then the
        // edited theme's own name.
        nameBox.setValue(typedName != null ? typedName : editing == null ? defaultThemeName() : editing.name());

        // The column index 0–2 places each control group under its card. The getter and setter
        // lambdas bind the sliders to one HSV field.
        addColorControls(0, Component.translatable("screen.strongholdcompass.color_background").getString(), () -> panelHsv, value -> panelHsv = value);
        addColorControls(1, Component.translatable("screen.strongholdcompass.color_border").getString(), () -> borderHsv, value -> borderHsv = value);
        addColorControls(2, Component.translatable("screen.strongholdcompass.color_text").getString(), () -> textHsv, value -> textHsv = value);

        // Both buttons are 148 wide and sit 6 pixels either side of the centre, so together they
        // span from −154 to +154.
        addRenderableWidget(new ThemedButton(width / 2 - 154, top + 234, 148, 20, Component.translatable("screen.strongholdcompass.save_theme"), button -> save(), font));
        addRenderableWidget(new ThemedButton(width / 2 + 6, top + 234, 148, 20, Component.translatable("screen.strongholdcompass.cancel"), button -> closeToParent(), font));
    }

    @Override
    protected void extractResponsiveRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int left = panelLeft();
        int top = contentTop();
        ThemeManager.Theme uiTheme = ThemeManager.current();
        ThemeManager.Theme preview = previewTheme();

        graphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, uiTheme.panelColor());
        graphics.outline(left, top, PANEL_WIDTH, PANEL_HEIGHT, uiTheme.borderColor());
        // This is a one-pixel separator under the title and subtitle block.
        graphics.fill(left, top + 41, left + PANEL_WIDTH, top + 42, uiTheme.borderColor());

        String title = Component.translatable("screen.strongholdcompass.custom_editor_title").getString();
        String subtitle = Component.translatable("screen.strongholdcompass.custom_editor_subtitle").getString();
        String name = Component.translatable("screen.strongholdcompass.theme_name").getString();
        graphics.text(font, title, width / 2 - font.width(title) / 2, top + 10, uiTheme.borderColor(), true);
        graphics.text(font, subtitle, width / 2 - font.width(subtitle) / 2, top + 27, uiTheme.textColor(), false);
        graphics.text(font, name + ":", left + PANEL_PADDING, top + 55, uiTheme.textColor(), true);

        drawColorCard(graphics, 0, Component.translatable("screen.strongholdcompass.color_background").getString(), preview.panelColor(), uiTheme);
        drawColorCard(graphics, 1, Component.translatable("screen.strongholdcompass.color_border").getString(), preview.borderColor(), uiTheme);
        drawColorCard(graphics, 2, Component.translatable("screen.strongholdcompass.color_text").getString(), preview.textColor(), uiTheme);

        // The preview strip spans the panel minus the padding on both sides and is 26 pixels tall,
        // with its text centred inside it.
        int previewTop = top + 194;
        graphics.fill(left + PANEL_PADDING, previewTop, left + PANEL_WIDTH - PANEL_PADDING, previewTop + 26, preview.panelColor());
        graphics.outline(left + PANEL_PADDING, previewTop, PANEL_WIDTH - 2 * PANEL_PADDING, 26, preview.borderColor());
        String previewText = Component.translatable("screen.strongholdcompass.theme_preview").getString();
        graphics.text(font, previewText, width / 2 - font.width(previewText) / 2, previewTop + 8, preview.textColor(), true);

        if (errorMessage != null) {
            // Errors use a fixed opaque reddish colour so they stand out regardless of the active
            // theme.
            graphics.text(font, errorMessage, width / 2 - font.width(errorMessage) / 2, top + 263, 0xFFFF9090, true);
        } else {
            String hint = Component.translatable("screen.strongholdcompass.custom_editor_hint").getString();
            graphics.text(font, hint, width / 2 - font.width(hint) / 2, top + 263, dim(uiTheme.textColor()), false);
        }
        // Widgets are drawn last so they sit on top of the hand-drawn cards and background.
        extractResponsiveWidgets(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        closeToParent();
    }

    private void addColorControls(int column, String label, Supplier<ThemeManager.Hsv> getter, Consumer<ThemeManager.Hsv> setter) {
        // Columns are 133 apart (card width 122 plus an 11 gap), inset 5 into the card. Column 2
        // starts at left + 16 + 266 + 5. A 112-wide slider then leaves 5 pixels free on each side
        // of the 122-wide card.
        int x = panelLeft() + PANEL_PADDING + column * (COLOR_CARD_WIDTH + 11) + 5;
        // Sliders start 26 below the card top, clear of the label and swatch drawn by
        // drawColorCard.
        int y = contentTop() + 80 + 26;
        int sliderWidth = 112;
        // Each callback re-reads the current HSV before replacing one component, so moving hue
        // keeps whatever brightness and saturation the other two sliders last set.
        addRenderableWidget(new ThemedSlider(x, y, sliderWidth, Component.translatable("screen.strongholdcompass.slider_hue").getString(), true, getter.get().hue(), value -> setter.accept(getter.get().withHue(value)), ThemeManager::current, font));
        addRenderableWidget(new ThemedSlider(x, y + 20, sliderWidth, Component.translatable("screen.strongholdcompass.slider_brightness").getString(), false, getter.get().brightness(), value -> setter.accept(getter.get().withBrightness(value)), ThemeManager::current, font));
        addRenderableWidget(new ThemedSlider(x, y + 40, sliderWidth, Component.translatable("screen.strongholdcompass.slider_saturation").getString(), false, getter.get().saturation(), value -> setter.accept(getter.get().withSaturation(value)), ThemeManager::current, font));
    }

    private void drawColorCard(GuiGraphicsExtractor graphics, int column, String label, int color, ThemeManager.Theme uiTheme) {
        // This uses the same column spacing as addColorControls but without the 5-pixel inset, so
        // the sliders land inside their card.
        int x = panelLeft() + PANEL_PADDING + column * (COLOR_CARD_WIDTH + 11);
        int y = contentTop() + 80;
        graphics.fill(x, y, x + COLOR_CARD_WIDTH, y + COLOR_CARD_HEIGHT, uiTheme.panelColor());
        // The card outline, label and swatch all use the edited colour, while the card fill uses
        // the UI theme's panel colour.
        graphics.outline(x, y, COLOR_CARD_WIDTH, COLOR_CARD_HEIGHT, color);
        graphics.text(font, label, x + 6, y + 6, color, true);
        // The swatch is a 17×10 block in the card's top-right corner.
        graphics.fill(x + COLOR_CARD_WIDTH - 23, y + 5, x + COLOR_CARD_WIDTH - 6, y + 15, color);
    }

    private ThemeManager.Theme previewTheme() {
        // A missing or blank name falls back to the default name; otherwise it is trimmed, so "
        // Ocean " becomes "Ocean".
        String name = nameBox == null || nameBox.getValue().isBlank() ? defaultThemeName() : nameBox.getValue().trim();
        return new ThemeManager.Theme(
                name,
                ThemeManager.rgb(panelHsv),
                ThemeManager.rgb(borderHsv),
                ThemeManager.rgb(textHsv),
                true
        );
    }

    private void save() {
        ThemeManager.Theme preview = previewTheme();
        // Passes the edited theme, or null for a new one, along with the previewed name and
        // colours; the result decides whether the screen closes.
        ThemeManager.SaveResult result = ThemeManager.saveCustom(preview.name(), preview.panelColor(), preview.borderColor(), preview.textColor(), editing);
        if (result.successful()) {
            closeToParent();
        } else {
            errorMessage = result.error();
        }
    }

    private void closeToParent() {
        // The minecraft reference is null before the screen has been initialised, in which case
        // closing is skipped.
        if (minecraft != null) minecraft.gui.setScreen(parent);
    }

    private int panelLeft() {
        return width / 2 - PANEL_WIDTH / 2;
    }

    private int contentTop() {
        return contentTop(PANEL_HEIGHT);
    }

    private static String defaultThemeName() {
        return Component.translatable("screen.strongholdcompass.default_custom_name").getString();
    }

    /**
     * Scales each channel to two thirds with integer division and forces full alpha, discarding
     * the input alpha. For example, 0xFFFFFFFF gives 255*2/3 = 170, which is 0xFFAAAAAA.
     */
    private static int dim(int color) {
        int r = (color >> 16 & 255) * 2 / 3;
        int g = (color >> 8 & 255) * 2 / 3;
        int b = (color & 255) * 2 / 3;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
