/*
 * Checks ThemeManager without starting the game: which names saveCustom refuses, how load reads
 * the saved theme name and the custom theme file, and that every listed colour survives conversion
 * to HSV and back.
 */
package ru.alnelix.strongholdcompass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.chat.Component;

class ThemeManagerTest {
    @TempDir
    Path gameDir;

    @Test
    void saveCustomRefusesEmptyLongAndTakenNames() {
        FabricLoader.getInstance().setGameDir(gameDir);
        // Loading from the fresh directory leaves only the themes this test saves.
        ThemeManager.load();
        ThemeManager.saveCustom("Dusk", 0xFF000000, 0xFF000000, 0xFF000000, null);
        assertRefused(" ", "message.strongholdcompass.theme_name_empty");
        // This name is exactly 25 characters long.
        assertRefused("A name of twenty-five ch.", "message.strongholdcompass.theme_name_too_long");
        // No custom theme has this name, so a built-in theme's name counts as taken.
        assertRefused("ванила", "message.strongholdcompass.theme_name_taken");
        assertRefused("Dusk", "message.strongholdcompass.theme_name_taken");
        assertEquals(1, ThemeManager.customThemes().size());
    }

    @Test
    void loadMigratesRenamedThemeKeepsGoodLinesAndFallsBackOnDelete() throws IOException {
        FabricLoader.getInstance().setGameDir(gameDir);
        Files.createDirectories(gameDir.resolve("config"));
        // The saved name is spelt with one н; load maps it to the current spelling.
        Files.writeString(gameDir.resolve("config/strongholdcompass-theme.txt"), "огненая лава");
        Files.write(gameDir.resolve("config/strongholdcompass-custom-themes.txt"),
                List.of("RHVzaw|FF102030|FF405060|FFFFFFFF", "broken|FF000000", "RGF3bg|FF203040|FF506070|FF000000"));
        ThemeManager.load();
        assertEquals("огненная лава", ThemeManager.current().name());
        assertEquals(List.of("Dusk", "Dawn"), ThemeManager.customThemes().stream().map(ThemeManager.Theme::name).toList());

        ThemeManager.select(ThemeManager.customThemes().get(0));
        ThemeManager.deleteCustom(ThemeManager.current());
        // A reload falls back to vanilla and keeps only Dawn, so the deletion reached the file.
        ThemeManager.load();
        assertEquals(ThemeManager.VANILLA, ThemeManager.current());
        assertEquals(List.of("Dawn"), ThemeManager.customThemes().stream().map(ThemeManager.Theme::name).toList());
    }

    @Test
    void colourSurvivesHsvRoundTrip() {
        for (ThemeManager.Theme theme : ThemeManager.themes()) {
            for (int color : new int[] {theme.panelColor(), theme.borderColor(), theme.textColor()}) {
                assertEquals(color, ThemeManager.rgb(ThemeManager.hsv(color)));
            }
        }
    }

    private static void assertRefused(String name, String key) {
        ThemeManager.SaveResult result = ThemeManager.saveCustom(name, 0xFF000000, 0xFF000000, 0xFF000000, null);
        assertEquals(Component.translatable(key).getString(), result.error());
    }
}
