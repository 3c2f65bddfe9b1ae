/*
 * Draws a text field in the current theme's colours: a panel-coloured fill, a border that switches
 * to the text colour while hovered or focused, and the value clipped one pixel inside that border.
 * The theme comes from the supplier on each draw, so a theme change shows at once.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

final class ThemedEditBox extends EditBox {
	private final Font font;
	private final Supplier<ThemeManager.Theme> themeSupplier;

	ThemedEditBox(Font font, int x, int y, int width, int height, Component message, Supplier<ThemeManager.Theme> themeSupplier) {
		super(font, x, y, width, height, message);
		this.font = font;
		this.themeSupplier = themeSupplier;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		ThemeManager.Theme theme = themeSupplier.get();
		int border = isHoveredOrFocused() ? theme.textColor() : theme.borderColor();
		int textX = getX() + 5;
		// Centres the line: a 20-high box with a 9-high font gives (20 - 9 + 1) / 2 = 6.
		int textY = getY() + (getHeight() - font.lineHeight + 1) / 2;

		graphics.fill(getX(), getY(), getRight(), getBottom(), theme.panelColor());
		graphics.outline(getX(), getY(), getWidth(), getHeight(), border);
		graphics.enableScissor(getX() + 1, getY() + 1, getRight() - 1, getBottom() - 1);
		graphics.text(font, getValue(), textX, textY, theme.textColor(), true);
		if (isFocused()) graphics.text(font, "_", textX + font.width(getValue().substring(0, getCursorPosition())), textY, theme.textColor(), true);
		graphics.disableScissor();
	}
}
