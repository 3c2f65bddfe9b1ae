// Stand-in for Minecraft's EditBox: a line of text typed while it is focused.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursor;

    /**
     * The font is ignored in this stub, while Minecraft's EditBox keeps it to draw its text.
     */
    protected EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        cursor = this.value.length();
    }

    public int getCursorPosition() {
        return cursor;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused()) return false;
        // Any code point is inserted here, whereas Minecraft refuses characters not allowed in
        // chat.
        String typed = Character.toString(event.codepoint());
        int next = cursor + typed.length();
        setValue(value.substring(0, cursor) + typed + value.substring(cursor));
        cursor = Math.min(next, value.length());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) return false;
        if (event.key() == InputConstants.KEY_BACKSPACE && cursor > 0) value = value.substring(0, cursor - 1) + value.substring(cursor--);
        if (event.key() == InputConstants.KEY_LEFT) cursor = Math.max(0, cursor - 1);
        if (event.key() == InputConstants.KEY_RIGHT) cursor = Math.min(value.length(), cursor + 1);
        return true;
    }
}
