// Stand-in for the Minecraft client: the window, the player, the input and the game loop's tick and frame.
package net.minecraft.client;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final int PIXELS_PER_UNIT = 2;

    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final Font font = new Font();
    public LocalPlayer player;
    private int width = 640;
    private int height = 360;
    private int mouseX;
    private int mouseY;
    private GuiGraphicsExtractor frame;

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        layOut();
    }

    public void layOut() {
        if (gui.screen() != null) gui.screen().init(this, width, height);
    }

    public void pressKey(int key) {
        Screen screen = gui.screen();
        if (screen == null || !screen.keyPressed(new KeyEvent(key))) KeyMapping.click(key);
    }

    public void type(String text) {
        text.codePoints().forEach(codepoint -> {
            if (gui.screen() != null) gui.screen().charTyped(new CharacterEvent(codepoint));
        });
    }

    public void click(int x, int y) {
        drag(x, y, x, y);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        Screen screen = gui.screen();
        if (screen == null) return;
        moveMouse(x1, y1);
        screen.mouseClicked(leftButton(x1, y1), false);
        if (x1 != x2 || y1 != y2) {
            moveMouse(x2, y2);
            screen.mouseDragged(leftButton(x2, y2), x2 - x1, y2 - y1);
        }
        screen.mouseReleased(leftButton(x2, y2));
    }

    public void scroll(int x, int y, double amount) {
        moveMouse(x, y);
        if (gui.screen() != null) gui.screen().mouseScrolled(x, y, 0.0, amount);
    }

    /**
     * One tick here fires the end-tick listeners and then draws a whole new frame of the open
     * screen over a plain fill, whereas the game renders its frames apart from its ticks.
     */
    public void tick() {
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
        frame = new GuiGraphicsExtractor(new BufferedImage(width * PIXELS_PER_UNIT, height * PIXELS_PER_UNIT, BufferedImage.TYPE_INT_ARGB), PIXELS_PER_UNIT);
        frame.fill(0, 0, width, height, 0xFF3B5A2A);
        if (gui.screen() != null) gui.screen().extractRenderState(frame, mouseX, mouseY, 0.0F);
    }

    public BufferedImage frame() {
        return frame.image();
    }

    public String screenText() {
        return String.join("\n", frame.texts());
    }

    private void moveMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (gui.screen() != null) gui.screen().mouseMoved(x, y);
    }

    private static MouseButtonEvent leftButton(int x, int y) {
        return new MouseButtonEvent(x, y, new MouseButtonInfo(0));
    }
}
