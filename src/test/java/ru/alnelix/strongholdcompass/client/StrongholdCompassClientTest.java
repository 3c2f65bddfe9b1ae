/*
 * Runs the client end to end through Main: each test starts the mod in a temporary game directory,
 * sends text commands such as key, player, click, drag, scroll, type and size, then checks the
 * open screen, its text, the overlay, the clipboard, saved themes or rendered pixels. The helpers
 * find visible widgets by their exact shown label and click their centre, so a changed label or
 * layout fails here. Theme state sits behind static ThemeManager methods, so tests that compare
 * themes select or save one first.
 */
package ru.alnelix.strongholdcompass.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;

class StrongholdCompassClientTest {
    /**
     * JUnit gives each test method a new directory, so config written by one test is not seen by
     * the next.
     */
    @TempDir
    Path gameDir;

    @Test
    void startRegistersKeysAndAppliesSavedTheme() throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        // Written before start, so the assertion below proves start reads the saved theme name.
        Files.writeString(gameDir.resolve("config/strongholdcompass-theme.txt"), "тихое море");
        Main.start(gameDir);
        assertEquals("[Open Stronghold Compass [K] (Stronghold Compass), Record Eye of Ender direction [P] (Stronghold Compass)]",
                KeyMapping.ALL.toString());
        assertEquals("тихое море", ThemeManager.current().name());
    }

    @Test
    void openKeyOpensMainScreenAndClosesEveryModScreen() throws IOException {
        Minecraft minecraft = Main.start(gameDir);
        run(minecraft, "key K");
        assertInstanceOf(StrongholdScreen.class, minecraft.gui.screen());
        run(minecraft, "key K");
        assertNull(minecraft.gui.screen());
        run(minecraft, "key K");
        // Each pass opens the screen behind the button, checks K closes it outright, then reopens
        // the main screen and clicks back down to where the next button is.
        for (String button : List.of("Themes", "Custom themes", "Create theme")) {
            // A raw translation key in the text means its translation is missing.
            assertFalse(minecraft.screenText().contains(".strongholdcompass."), minecraft.screenText());
            click(minecraft, button);
            run(minecraft, "key K");
            assertNull(minecraft.gui.screen());
            run(minecraft, "key K");
            click(minecraft, "Themes");
            if (!button.equals("Themes")) click(minecraft, "Custom themes");
        }
        assertFalse(minecraft.screenText().contains(".strongholdcompass."), minecraft.screenText());
    }

    @Test
    void recordKeyRecordsFirstThenSecondPoint() throws IOException {
        Minecraft minecraft = openResetMainScreen();
        // This K closes the main screen, so P is pressed with no screen open.
        run(minecraft, "key K");
        run(minecraft, "player 0 0 -45");
        run(minecraft, "key P");
        assertEquals("First point recorded at X=0, Z=0, facing -45.0°.", minecraft.player.overlayMessage().getString());
        run(minecraft, "player 100 0 45");
        run(minecraft, "key P");
        assertEquals("Second point recorded at X=100, Z=0, facing 45.0°.", minecraft.player.overlayMessage().getString());
    }

    @Test
    void recordButtonsTakePlayerPositionOrShowError() throws IOException {
        Minecraft minecraft = openResetMainScreen();
        click(minecraft, "Record first point");
        assertTrue(minecraft.screenText().contains("No player: join a world to record a point."));
        // Arguments are X, Z and yaw; the player has no Y here.
        run(minecraft, "player 12 -7 30");
        click(minecraft, "Record first point");
        click(minecraft, "Record second point");
        assertTrue(minecraft.screenText().contains("First point: X=12, Z=-7, facing 30.0°\nSecond point: X=12, Z=-7, facing 30.0°"));
    }

    @Test
    void calculateShowsStrongholdAndNetherPortal() throws IOException {
        Minecraft minecraft = calculateExample();
        // Rays from (0,0) at yaw -45 and (100,0) at yaw 45 meet at X=50, Z=50.
        assertTrue(minecraft.screenText().contains("Stronghold: X=50, Z=50"));
        // The portal point is the stronghold divided by 8: 50 / 8 = 6.25, shown as 6.
        assertTrue(minecraft.screenText().contains("X=6, Z=6"));
    }

    @Test
    void resetClearsPointsAndResult() throws IOException {
        Minecraft minecraft = calculateExample();
        click(minecraft, "Reset");
        String text = minecraft.screenText();
        assertTrue(text.contains("First point: not recorded") && text.contains("Second point: not recorded"), text);
        assertTrue(text.contains("Not calculated yet") && !text.contains("Stronghold:"), text);
    }

    @Test
    void copyPutsCoordinatesOnClipboard() throws IOException {
        Minecraft minecraft = calculateExample();
        List<AbstractWidget> copyButtons = widgets(minecraft, "Copy");
        // The first Copy button belongs to the stronghold, the second to the portal, in the
        // screen's child order.
        click(minecraft, copyButtons.get(0));
        assertEquals("X=50, Z=50", minecraft.keyboardHandler.getClipboard());
        assertTrue(minecraft.screenText().contains("Stronghold coordinates X=50, Z=50 copied."));
        click(minecraft, copyButtons.get(1));
        assertEquals("X=6, Z=6", minecraft.keyboardHandler.getClipboard());
        assertTrue(minecraft.screenText().contains("Stronghold: X=50, Z=50\nNether portal coordinates X=6, Z=6 copied."));
    }

    @Test
    void presetThemeIsAppliedSavedAndRestored(@TempDir Path otherGameDir) throws IOException {
        Minecraft minecraft = Main.start(gameDir);
        run(minecraft, "key K");
        click(minecraft, "Themes");
        // The button's English label differs from the theme's stored name, so names are compared,
        // not labels.
        click(minecraft, "Blue Ocean");
        assertEquals("голубой океан", ThemeManager.current().name());
        assertInstanceOf(StrongholdScreen.class, minecraft.gui.screen());
        // A start in another directory and a selection there must not change what the first
        // directory restores on its next start.
        Main.start(otherGameDir);
        ThemeManager.select(ThemeManager.VANILLA);
        Main.start(gameDir);
        assertEquals("голубой океан", ThemeManager.current().name());
    }

    @Test
    void customThemesScreenSelectsDeletesAndScrolls() throws IOException {
        Main.start(gameDir);
        for (int index = 0; index < 12; index++) {
            // Twelve themes are more than the list shows at once, so Theme 10 starts out of view.
            ThemeManager.saveCustom("Theme " + index, 0xFF102030, 0xFF405060, 0xFFFFFFFF, null);
        }
        Minecraft minecraft = openCustomThemes();
        assertTrue(widgets(minecraft, "Theme 10").isEmpty());
        click(minecraft, "Theme 3");
        assertEquals("Theme 3", ThemeManager.current().name());
        AbstractWidget selected = widgets(minecraft, "> Theme 3 <").get(0);
        // A click 10 pixels in from the selected entry's right edge deletes the theme instead of
        // selecting it.
        run(minecraft, "click " + (selected.getRight() - 10) + " " + (selected.getY() + 10));
        assertEquals(11, ThemeManager.customThemes().size());
        // One scroll step down at (320,150) brings Theme 11, the last, into view.
        run(minecraft, "scroll 320 150 -1");
        assertEquals(1, widgets(minecraft, "Theme 11").size());
    }

    @Test
    void editorSavesSliderColoursAndTypedNameAndCancelSavesNothing() throws IOException {
        Main.start(gameDir);
        ThemeManager.select(ThemeManager.VANILLA);
        Minecraft minecraft = openCustomThemes();
        click(minecraft, "Create theme");
        click(minecraft, "Cancel");
        assertTrue(ThemeManager.customThemes().isEmpty());
        click(minecraft, "Create theme");
        // Dragging past the right end takes each slider to its maximum; from a grey, full
        // saturation and brightness give pure red, 0xFFFF0000.
        dragToEnd(minecraft, "Brightness: 7%");
        dragToEnd(minecraft, "Saturation: 0%");
        click(minecraft, "Name");
        // With the name box focused, K must go to the box and not close the screen.
        run(minecraft, "key K");
        // Eight backspaces clear the prefilled name, since the saved name is exactly Dusk.
        for (int index = 0; index < 8; index++) run(minecraft, "key BACKSPACE");
        run(minecraft, "type Dusk");
        int[] caretAtEnd = pixels(minecraft);
        run(minecraft, "key LEFT");
        // Moving the caret left must change the frame, which shows the caret is drawn at the
        // cursor, not at the text's end.
        assertFalse(Arrays.equals(caretAtEnd, pixels(minecraft)));
        run(minecraft, "size 600 340");
        click(minecraft, "Save theme");
        ThemeManager.Theme saved = ThemeManager.customThemes().get(0);
        assertEquals("Dusk", saved.name());
        assertEquals(0xFFFF0000, saved.panelColor());
        assertEquals(saved, ThemeManager.current());
    }

    @Test
    void savedThemeOpensInEditorAndSavesUnderItsName() throws IOException {
        Main.start(gameDir);
        ThemeManager.saveCustom("Dusk", 0xFF102030, 0xFF405060, 0xFFFFFFFF, null);
        ThemeManager.select(ThemeManager.VANILLA);
        Minecraft minecraft = openCustomThemes();
        click(minecraft, "Dusk");
        // Clicking the already selected entry, now labelled > Dusk <, opens it in the editor.
        click(minecraft, "> Dusk <");
        // Brightness starts at 19%: the largest channel of 0xFF102030 is 0x30 = 48, and 48 / 255 ≈
        // 19%.
        dragToEnd(minecraft, "Brightness: 19%");
        click(minecraft, "Save theme");
        assertEquals(1, ThemeManager.customThemes().size());
        ThemeManager.Theme saved = ThemeManager.customThemes().get(0);
        assertEquals("Dusk", saved.name());
        // Only brightness changed, so the expected colour is the old one with brightness set to
        // 1.0.
        assertEquals(ThemeManager.rgb(ThemeManager.hsv(0xFF102030).withBrightness(1.0)), saved.panelColor());
        assertEquals(saved, ThemeManager.current());
    }

    @Test
    void scaledDownScreenTakesClicksAtScaledPlaces() throws IOException {
        Minecraft minecraft = Main.start(gameDir);
        run(minecraft, "size 320 180");
        run(minecraft, "key K");
        // At this small window the GUI is scaled, so these window pixels hit the Themes button
        // only once mapped through the scale.
        run(minecraft, "click 160 131");
        assertInstanceOf(ThemeScreen.class, minecraft.gui.screen());
    }

    /**
     * Reset clears both points and the result, so callers begin with nothing recorded.
     */
    private Minecraft openResetMainScreen() throws IOException {
        Minecraft minecraft = Main.start(gameDir);
        run(minecraft, "key K");
        click(minecraft, "Reset");
        return minecraft;
    }

    private Minecraft calculateExample() throws IOException {
        Minecraft minecraft = openResetMainScreen();
        run(minecraft, "player 0 0 -45");
        click(minecraft, "Record first point");
        run(minecraft, "player 100 0 45");
        click(minecraft, "Record second point");
        click(minecraft, "Calculate");
        return minecraft;
    }

    private Minecraft openCustomThemes() throws IOException {
        Minecraft minecraft = Main.start(gameDir);
        run(minecraft, "key K");
        click(minecraft, "Themes");
        click(minecraft, "Custom themes");
        return minecraft;
    }

    /**
     * Only visible children whose shown text matches exactly; callers taking get(0) fail when none
     * match.
     */
    private static List<AbstractWidget> widgets(Minecraft minecraft, String label) {
        return minecraft.gui.screen().children().stream()
                .filter(widget -> widget.visible && widget.getMessage().getString().equals(label))
                .toList();
    }

    private static void click(Minecraft minecraft, String label) throws IOException {
        click(minecraft, widgets(minecraft, label).get(0));
    }

    private static void click(Minecraft minecraft, AbstractWidget widget) throws IOException {
        // Integer division: x 100 and width 25 click at x 112.
        run(minecraft, "click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
    }

    private static void dragToEnd(Minecraft minecraft, String sliderLabel) throws IOException {
        AbstractWidget slider = widgets(minecraft, sliderLabel).get(0);
        // Starts at the slider's top-left corner and ends 5 pixels past its right edge, so the
        // value ends at its maximum.
        run(minecraft, "drag " + slider.getX() + " " + slider.getY() + " " + (slider.getRight() + 5) + " " + slider.getY());
    }

    private static int[] pixels(Minecraft minecraft) {
        BufferedImage frame = minecraft.frame();
        return frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth());
    }

    private static void run(Minecraft minecraft, String command) throws IOException {
        Main.execute(minecraft, command);
    }
}
