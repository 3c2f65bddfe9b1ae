// Stand-in for Minecraft's LocalPlayer: a position, a facing and the overlay message.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public final class LocalPlayer {
    private final double x;
    private final double z;
    private final float yRot;
    private Component overlayMessage;

    /**
     * Position and facing stay fixed here, unlike the game's player, which moves.
     */
    public LocalPlayer(double x, double z, float yRot) {
        this.x = x;
        this.z = z;
        this.yRot = yRot;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public float getYRot() {
        return yRot;
    }

    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
        System.out.println("overlay: " + message.getString());
    }

    public Component overlayMessage() {
        return overlayMessage;
    }
}
