// Stand-in for Minecraft's KeyboardHandler: keeps and prints the clipboard.
package net.minecraft.client;

public final class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        clipboard = text;
        System.out.println("clipboard: " + text);
    }

    public String getClipboard() {
        return clipboard;
    }
}
