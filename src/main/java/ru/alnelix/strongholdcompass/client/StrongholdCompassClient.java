/*
 * Loads themes, registers two key bindings under one controls category, and polls them after every
 * client tick. One key toggles the compass screen. The other records the player's X, Z and yaw
 * into a locator and shows its reply as an overlay message.
 */
package ru.alnelix.strongholdcompass.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public final class StrongholdCompassClient implements ClientModInitializer {
    public static final String MOD_ID = "strongholdcompass";
    /**
     * One instance serves every screen opened and every recording, so readings persist after the
     * screen is closed and reopened.
     */
    private static final LocatorState LOCATOR = new LocatorState();
    private KeyMapping openScreenKey;
    private KeyMapping recordDirectionKey;

    @Override
    public void onInitializeClient() {
        ThemeManager.load();

        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath(MOD_ID, "controls"));

        openScreenKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.strongholdcompass.open",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_K,
                category));

        recordDirectionKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.strongholdcompass.record",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_P,
                category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press queued since the last tick, so several quick presses are
            // each handled.
            while (openScreenKey.consumeClick()) {
                // A StrongholdCompassMenu is closed, while any other screen, or none, is replaced
                // by a new StrongholdScreen.
                if (client.gui.screen() instanceof StrongholdCompassMenu) {
                    client.gui.setScreen(null);
                } else {
                    client.gui.setScreen(new StrongholdScreen(LOCATOR));
                }
            }

            while (recordDirectionKey.consumeClick()) {
                // Outside a world there is no player, so the press is still consumed but nothing
                // is recorded.
                if (client.player != null) {
                    LocatorState.ActionResult result = LOCATOR.recordNext(
                        client.player.getX(),
                        client.player.getZ(),
                        client.player.getYRot());
                    client.player.sendOverlayMessage(result.message());
                }
            }
        });
    }
}
