/*
 * Shows the built-in themes as a two-column grid of buttons on a panel drawn in the active theme's
 * colours, with buttons to open the custom-themes screen and to go back. init places the buttons
 * and extractResponsiveRenderState repeats the same grid arithmetic to outline the active theme,
 * so a layout change must be made in both. Picking a theme selects and saves it through
 * ThemeManager, then returns to the parent screen.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

final class ThemeScreen extends ResponsiveScreen {
	private static final int COLUMNS = 2;
	private static final int PANEL_WIDTH = 380;
	private static final int BUTTON_WIDTH = 168;
	private static final int BUTTON_HEIGHT = 18;
	private static final int GAP = 10;
	/**
	 * 2*168+10 = 346. With the 17-pixel inset on the left, this leaves 17 on the right of the
	 * 380-wide panel.
	 */
	private static final int GRID_WIDTH = COLUMNS * BUTTON_WIDTH + GAP;
	private static final int PANEL_HEIGHT = 306;
	private static final int BACK_BUTTON_WIDTH = 160;

	private final Screen parent;
	/**
	 * Only built-in themes go in the grid. Custom ones are reached through the custom-themes
	 * button.
	 */
	private final List<ThemeManager.Theme> themes = ThemeManager.themes();

	ThemeScreen(Screen parent) {
		super(Component.translatable("screen.strongholdcompass.themes_title"), PANEL_WIDTH, PANEL_HEIGHT);
		this.parent = parent;
	}

	@Override
	protected void init() {
		int panelLeft = width / 2 - PANEL_WIDTH / 2;
		int gridLeft = panelLeft + 17;
		int top = contentTop();
		// With 20 themes, rows is 10. index/rows fills the first column top to bottom, then the
		// second. Example: index 13 gives column 1 and row 3, so x = gridLeft+178 and y = top+116.
		int rows = themes.size() / COLUMNS;

		for (int index = 0; index < themes.size(); index++) {
			ThemeManager.Theme theme = themes.get(index);
			int column = index / rows;
			int row = index % rows;
			int x = gridLeft + column * (BUTTON_WIDTH + GAP);
			int y = top + 50 + row * (BUTTON_HEIGHT + 4);
			// The label is fixed when init runs. Choosing a theme closes this screen, so the label
			// does not go stale.
			Component label = theme == ThemeManager.current()
					? Component.translatable("screen.strongholdcompass.theme_selected", theme.displayName())
					: Component.literal(theme.displayName());
			addRenderableWidget(new ThemedButton(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, label, button -> choose(theme), theme, font));
		}

		// This button is given ThemeManager::customPreview, which returns the active theme.
		addRenderableWidget(new ThemedButton(
				gridLeft,
				top + 276,
				BACK_BUTTON_WIDTH,
				20,
				Component.translatable("screen.strongholdcompass.custom_themes"),
				button -> openCustomThemes(),
				ThemeManager::customPreview,
				font
		));
		// Aligned to the grid's right edge: gridLeft+346-160 = gridLeft+186.
		addRenderableWidget(new ThemedButton(
				gridLeft + GRID_WIDTH - BACK_BUTTON_WIDTH,
				top + 276,
				BACK_BUTTON_WIDTH,
				20,
				Component.translatable("screen.strongholdcompass.back"),
				button -> closeToParent(),
				font
		));
	}

	@Override
	protected void extractResponsiveRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		int panelLeft = width / 2 - PANEL_WIDTH / 2;
		int gridLeft = panelLeft + 17;
		int top = contentTop();
		ThemeManager.Theme current = ThemeManager.current();

		graphics.fill(panelLeft, top, panelLeft + PANEL_WIDTH, top + PANEL_HEIGHT, current.panelColor());
		graphics.outline(panelLeft, top, PANEL_WIDTH, PANEL_HEIGHT, current.borderColor());
		// One-pixel divider in the border colour under the title and subtitle.
		graphics.fill(panelLeft, top + 41, panelLeft + PANEL_WIDTH, top + 42, current.borderColor());

		String title = Component.translatable("screen.strongholdcompass.themes_title").getString();
		String subtitle = Component.translatable("screen.strongholdcompass.themes_subtitle").getString();
		graphics.text(font, title, width / 2 - font.width(title) / 2, top + 10, current.borderColor(), true);
		graphics.text(font, subtitle, width / 2 - font.width(subtitle) / 2, top + 27, current.textColor(), false);

		// Widgets are drawn before the loop, so the outline around the selected theme's button
		// stays on top.
		extractResponsiveWidgets(graphics, mouseX, mouseY, delta);

		int rows = themes.size() / COLUMNS;
		for (int index = 0; index < themes.size(); index++) {
			ThemeManager.Theme theme = themes.get(index);
			int column = index / rows;
			int row = index % rows;
			int x = gridLeft + column * (BUTTON_WIDTH + GAP);
			int y = top + 50 + row * (BUTTON_HEIGHT + 4);
			if (theme == current) {
				graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, theme.borderColor());
			}
		}
	}

	@Override
	public void onClose() {
		closeToParent();
	}

	private void choose(ThemeManager.Theme theme) {
		ThemeManager.select(theme);
		closeToParent();
	}

	private void openCustomThemes() {
		// minecraft stays null until the screen is initialised, so before that the click does
		// nothing.
		if (minecraft != null) minecraft.gui.setScreen(new CustomThemesScreen(this));
	}

	private void closeToParent() {
		if (minecraft != null) minecraft.gui.setScreen(parent);
	}

	private int contentTop() {
		return contentTop(PANEL_HEIGHT);
	}
}
