/*
 * Draws a slider in colours read from the theme supplier on each draw, and labels it with its
 * value as degrees when hue is set, else as a percent. When the base slider changes value,
 * applyValue hands it to onChange and updateMessage rewrites the label.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.function.DoubleConsumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

final class ThemedSlider extends AbstractSliderButton {
	private static final int HEIGHT = 18;
	private static final int HANDLE_WIDTH = 6;

	private final String label;
	private final boolean hue;
	private final DoubleConsumer onChange;
	private final Supplier<ThemeManager.Theme> themeSupplier;
	private final Font font;

	ThemedSlider(int x, int y, int width, String label, boolean hue, double value, DoubleConsumer onChange, Supplier<ThemeManager.Theme> themeSupplier, Font font) {
		super(x, y, width, HEIGHT, Component.literal(label), value);
		this.label = label;
		this.hue = hue;
		this.onChange = onChange;
		this.themeSupplier = themeSupplier;
		this.font = font;
		updateMessage();
	}

	@Override
	protected void updateMessage() {
		// For value 0.5 this shows 180° with hue set, and 50% otherwise.
		String shown = hue ? Math.round(value * 360.0) + "°" : Math.round(value * 100.0) + "%";
		setMessage(Component.literal(label + ": " + shown));
	}

	@Override
	protected void applyValue() {
		onChange.accept(value);
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		ThemeManager.Theme theme = themeSupplier.get();
		int border = isHoveredOrFocused() ? theme.textColor() : theme.borderColor();
		// The handle moves over the width less its own 6 units, so with width 100 and value 1 it
		// starts at x + 94 and ends on the right edge.
		int handleLeft = getX() + (int) Math.round(value * (getWidth() - HANDLE_WIDTH));

		graphics.fill(getX(), getY(), getRight(), getBottom(), theme.panelColor());
		graphics.outline(getX(), getY(), getWidth(), getHeight(), border);
		graphics.fill(handleLeft, getY(), handleLeft + HANDLE_WIDTH, getBottom(), theme.borderColor());
		// With height 18 and line height 9, the text sits (18 - 9 + 1) / 2 = 5 units below the
		// top.
		graphics.centeredText(font, getMessage(), getX() + getWidth() / 2, getY() + (getHeight() - font.lineHeight + 1) / 2, theme.textColor());
	}
}
