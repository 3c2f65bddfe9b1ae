/*
 * A Minecraft button that draws itself with theme colors instead of the stock button look. The
 * theme comes from a supplier read on every draw, so the two-argument form follows ThemeManager's
 * current theme while the fixed-theme constructor always uses one theme. Hover or focus lightens
 * the fill and border, and an inactive button dims its text.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

final class ThemedButton extends Button {
	private final Font font;
	private final Supplier<ThemeManager.Theme> themeSupplier;

	ThemedButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, Font font) {
		this(x, y, width, height, message, onPress, ThemeManager::current, font);
	}

	ThemedButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, ThemeManager.Theme theme, Font font) {
		this(x, y, width, height, message, onPress, () -> theme, font);
	}

	ThemedButton(int x, int y, int width, int height, Component message, Button.OnPress onPress, Supplier<ThemeManager.Theme> themeSupplier, Font font) {
		super(x, y, width, height, message, onPress, Button.DEFAULT_NARRATION);
		this.font = font;
		this.themeSupplier = themeSupplier;
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		// Read every frame, so a theme change shows without rebuilding the button.
		ThemeManager.Theme theme = themeSupplier.get();
		boolean highlighted = isHoveredOrFocused();
		// For example, a panel channel of 0x40 becomes 0x40 + 46 = 0x6E when highlighted.
		int background = brighten(theme.panelColor(), highlighted ? 46 : 25);
		int border = highlighted ? brighten(theme.borderColor(), 30) : theme.borderColor();
		int textColor = active ? theme.textColor() : dim(theme.textColor());

		graphics.fill(getX(), getY(), getRight(), getBottom(), background);
		graphics.outline(getX(), getY(), getWidth(), getHeight(), border);
		// The vertical offset centers one line of text, and the +1 rounds an odd leftover up.
		graphics.centeredText(font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - font.lineHeight + 1) / 2, textColor);
	}

	private static int brighten(int color, int amount) {
		// Each channel is capped at 255 so it cannot carry into the next channel, and the result
		// is always fully opaque whatever alpha the input had.
		int red = Math.min(255, ((color >> 16) & 0xFF) + amount);
		int green = Math.min(255, ((color >> 8) & 0xFF) + amount);
		int blue = Math.min(255, (color & 0xFF) + amount);
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}

	private static int dim(int color) {
		// Each channel is scaled to two thirds, so 0xFF becomes 170 (0xAA), and alpha is forced
		// opaque.
		int red = ((color >> 16) & 0xFF) * 2 / 3;
		int green = ((color >> 8) & 0xFF) * 2 / 3;
		int blue = (color & 0xFF) * 2 / 3;
		return 0xFF000000 | (red << 16) | (green << 8) | blue;
	}
}
