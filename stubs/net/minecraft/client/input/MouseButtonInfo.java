// Stand-in for Minecraft's MouseButtonInfo: which mouse button.
package net.minecraft.client.input;

public record MouseButtonInfo(int button) {
}
