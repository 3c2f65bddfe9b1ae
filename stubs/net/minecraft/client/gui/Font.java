// Stand-in for Minecraft's Font: fixed widths of 6 units a character and 9 a line.
package net.minecraft.client.gui;

public final class Font {
    public static final int CHARACTER_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHARACTER_WIDTH;
    }
}
