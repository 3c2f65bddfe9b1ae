// Stand-in for Minecraft's GuiGraphicsExtractor: draws rectangles and text onto an image through the pose, within a scissor, and keeps the texts drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;

import net.minecraft.network.chat.Component;

public final class GuiGraphicsExtractor {
    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9);

    private final BufferedImage image;
    private final Graphics2D canvas;
    private final List<String> texts = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(BufferedImage image, float scale) {
        this.image = image;
        canvas = image.createGraphics();
        canvas.setFont(GLYPHS);
        canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        pose.scale(scale);
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> texts() {
        return texts;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        place(color);
        canvas.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        place(0);
        canvas.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        // Clears every clip at once, so scissors don't nest, unlike Minecraft, which keeps a
        // scissor stack.
        canvas.setClip(null);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        if (shadow) draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        draw(text, x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        text(font, string, x - font.width(string) / 2, y, color, true);
    }

    private void draw(String text, int x, int y, int color) {
        place(color);
        int column = 0;
        for (int codepoint : text.codePoints().toArray()) {
            // Puts each code point in a fixed 6-unit column in an AWT monospaced font, where
            // Minecraft's font uses per-glyph widths.
            canvas.drawString(Character.toString(codepoint), x + column++ * Font.CHARACTER_WIDTH, y + 8);
        }
    }

    private void place(int color) {
        canvas.setTransform(new AffineTransform(pose.m00(), pose.m01(), pose.m10(), pose.m11(), pose.m20(), pose.m21()));
        canvas.setColor(new Color(color, true));
    }
}
