// Stand-in for Minecraft's InputConstants: the GLFW key codes the mod and the stand-in game use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_K = 75;
    public static final int KEY_P = 80;
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_RIGHT = 262;
    public static final int KEY_LEFT = 263;

    private InputConstants() {
    }

    /**
     * Unlike the game's enum, this one has no SCANCODE or MOUSE.
     */
    public enum Type {
        KEYSYM
    }
}
