/*
 * Draws a fixed-size panel where the player records two samples of position and facing, runs a
 * calculation on the shared LocatorState, and copies the resulting stronghold and Nether portal
 * coordinates to the clipboard. init places the buttons, each wired to a private action that calls
 * the locator and passes its message through showMessage into the feedback fields. Each frame,
 * extractResponsiveRenderState reads the locator again, so the cards, the status box and the copy
 * buttons' visibility follow its current results rather than values cached at init. The
 * instruction and status texts are word-wrapped to their box widths.
 */
package ru.alnelix.strongholdcompass.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

final class StrongholdScreen extends ResponsiveScreen {
    private static final int CONTENT_WIDTH = 420;
    private static final int PANEL_HEIGHT = 304;
    private static final int PANEL_PADDING = 16;
    /**
     * 420 - 2 * 16 = 388, the width shared by the point cards and the status box.
     */
    private static final int INNER_WIDTH = CONTENT_WIDTH - PANEL_PADDING * 2;
    private static final int BUTTON_WIDTH = 160;
    private static final int SMALL_BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 18;
    private static final int CARD_HEIGHT = 26;
    private static final int STATUS_HEIGHT = 44;
    private static final int NETHER_CARD_WIDTH = 168;
    private static final int NETHER_CARD_HEIGHT = 54;
    private static final int COPY_BUTTON_WIDTH = 78;
    private static final int COPY_BUTTON_HEIGHT = 16;

    /** Error red. */
    private static final int ERROR_BORDER = 0xFF9B4A4A;
    /** Muted secondary text. */
    private static final int MUTED_INFO_TEXT = 0xFFB8B8B8;

    /**
     * Source of every recorded point and result; it is queried on each frame and never copied into
     * this screen.
     */
    private final LocatorState locator;
    /**
     * Shown in the status box while there is no stronghold result. Once a result exists, it
     * appears only as a second line, and only when it is a copy confirmation.
     */
    private String feedback = text("message.strongholdcompass.initial_feedback");
    private boolean feedbackIsError;
    /**
     * Cleared by every showMessage call and set only after a successful copy.
     */
    private boolean feedbackIsConfirmation;
    /**
     * Kept as fields so rendering can toggle their visibility as results appear or are reset.
     */
    private ThemedButton strongholdCopyButton;
    private ThemedButton netherCopyButton;

    StrongholdScreen(LocatorState locator) {
        super(Component.translatable("screen.strongholdcompass.title"),
            CONTENT_WIDTH, PANEL_HEIGHT);
        this.locator = locator;
    }

    @Override
    protected void init() {
        int centeredButtonLeft = width / 2 - BUTTON_WIDTH / 2;
        int left = width / 2 - CONTENT_WIDTH / 2;
        int innerLeft = left + PANEL_PADDING;
        int leftColumnLeft = left + 48;
        // left + 420 - 16 - 168 - 16 = left + 220, the same x that rendering passes to
        // drawNetherCard.
        int rightColumnLeft =
            left + CONTENT_WIDTH - PANEL_PADDING
                - NETHER_CARD_WIDTH - PANEL_PADDING;
        // Center the narrower calculate button under the record buttons.
        int smallButtonLeft = leftColumnLeft + (BUTTON_WIDTH - SMALL_BUTTON_WIDTH) / 2;
        // Indented 9 px into the right column, so the 150 px button ends at 159 inside the 168 px
        // Nether card width.
        int resetButtonLeft = rightColumnLeft + 9;
        // The record buttons sit at offsets 140 and 166, calculate and reset share the 198 row,
        // and themes sits at 224, all below the point cards drawn at 66 and 98.
        int recordTop = contentTop() + 140;

        addRenderableWidget(new ThemedButton(
            leftColumnLeft, recordTop, BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.record_first"),
            button -> recordFirst(), font));

        addRenderableWidget(new ThemedButton(
            leftColumnLeft, recordTop + 26, BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.record_second"),
            button -> recordSecond(), font));

        addRenderableWidget(new ThemedButton(
            smallButtonLeft, recordTop + 58,
            SMALL_BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.calculate"),
            button -> calculate(), font));

        addRenderableWidget(new ThemedButton(
            resetButtonLeft, recordTop + 58,
            SMALL_BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.reset"),
            button -> reset(), font));

        addRenderableWidget(new ThemedButton(
            centeredButtonLeft, recordTop + 84, BUTTON_WIDTH, BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.themes"),
            button -> openThemes(), font));

        // 140 + 110 = 250, matching the status box top used in rendering, so this copy button
        // lands 14 px down and 8 px in from the box's right edge.
        int feedbackTop = recordTop + 110;
        strongholdCopyButton = new ThemedButton(
            innerLeft + INNER_WIDTH - COPY_BUTTON_WIDTH - 8,
            feedbackTop + 14, COPY_BUTTON_WIDTH, COPY_BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.copy"),
            button -> copyStronghold(), font);
        // Set here so the first frame is already correct; rendering re-syncs it afterwards.
        strongholdCopyButton.visible = locator.latestStronghold() != null;
        addRenderableWidget(strongholdCopyButton);

        // recordTop - 4 is the Nether card top (136). The button's bottom sits 6 px above the
        // card's bottom (136 + 54 - 16 - 6 = 168), and its right edge is 6 px in from the card's.
        netherCopyButton = new ThemedButton(
            rightColumnLeft + NETHER_CARD_WIDTH - COPY_BUTTON_WIDTH - 6,
            recordTop - 4 + NETHER_CARD_HEIGHT - COPY_BUTTON_HEIGHT - 6,
            COPY_BUTTON_WIDTH, COPY_BUTTON_HEIGHT,
            Component.translatable("screen.strongholdcompass.copy"),
            button -> copyNetherPortal(), font);
        netherCopyButton.visible = locator.latestNetherPortal() != null;
        addRenderableWidget(netherCopyButton);
    }

    @Override
    protected void extractResponsiveRenderState(
        GuiGraphicsExtractor graphics,
        int mouseX,
        int mouseY,
        float deltaTicks
    ) {
        int left = width / 2 - CONTENT_WIDTH / 2;
        int top = contentTop();
        ThemeManager.Theme theme = ThemeManager.current();

        String stronghold = locator.latestStronghold();
        boolean hasStronghold = stronghold != null;
        boolean hasNetherPortal = locator.latestNetherPortal() != null;

        // Re-synced each frame because calculate and reset change the results after init. The null
        // checks cover a frame drawn before init has run.
        if (strongholdCopyButton != null) strongholdCopyButton.visible = hasStronghold;
        if (netherCopyButton != null) netherCopyButton.visible = hasNetherPortal;

        graphics.fill(left, top, left + CONTENT_WIDTH, top + PANEL_HEIGHT, theme.panelColor());
        graphics.outline(left, top, CONTENT_WIDTH, PANEL_HEIGHT, theme.borderColor());
        // One-pixel divider under the 28 px title bar.
        graphics.fill(left, top + 28, left + CONTENT_WIDTH, top + 29, theme.borderColor());

        String title = Component.translatable("screen.strongholdcompass.title").getString();
        String instruction = Component.translatable("screen.strongholdcompass.instructions").getString();
        String first = Component.translatable("screen.strongholdcompass.first", locator.firstSummary()).getString();
        String second = Component.translatable("screen.strongholdcompass.second", locator.secondSummary()).getString();

        graphics.text(font, title, width / 2 - font.width(title) / 2, top + 9, theme.borderColor(), true);
        drawWrappedText(graphics, instruction, left + PANEL_PADDING, top + 38, INNER_WIDTH, theme.textColor());
        drawPointCard(graphics, left + PANEL_PADDING, top + 66, first, locator.hasFirst(), theme);
        drawPointCard(graphics, left + PANEL_PADDING, top + 98, second, locator.hasSecond(), theme);
        drawNetherCard(graphics, left + CONTENT_WIDTH - PANEL_PADDING - NETHER_CARD_WIDTH - PANEL_PADDING,
            top + 136, theme);
        int feedbackTop = top + 250;
        // Errors are highlighted only while no stronghold result is shown.
        int feedbackBorder = feedbackIsError && !hasStronghold ? ERROR_BORDER : theme.borderColor();
        int feedbackColor = feedbackIsError && !hasStronghold ? 0xFFFFC6C6 : MUTED_INFO_TEXT;
        // When a stronghold result exists, it replaces the feedback text entirely, so errors are
        // hidden until a reset clears the result.
        String feedbackText = hasStronghold
            ? Component.translatable("screen.strongholdcompass.stronghold_result", stronghold).getString()
            : feedback;
        // With a result, the text is narrowed by the copy button width plus 4 px so it does not
        // run under that button: 388 - 16 - 78 - 4 = 290 instead of 372.
        int feedbackWidth = hasStronghold
            ? INNER_WIDTH - PANEL_PADDING - COPY_BUTTON_WIDTH - 4
            : INNER_WIDTH - PANEL_PADDING;
        graphics.fill(left + PANEL_PADDING, feedbackTop,
            left + PANEL_PADDING + INNER_WIDTH, feedbackTop + STATUS_HEIGHT, theme.panelColor());
        graphics.outline(left + PANEL_PADDING, feedbackTop,
            INNER_WIDTH, STATUS_HEIGHT, feedbackBorder);
        drawWrappedText(graphics, feedbackText,
            left + PANEL_PADDING + PANEL_PADDING / 2,
            feedbackTop + PANEL_PADDING / 2,
            feedbackWidth, feedbackColor);
        // Drawn one line below the result line. This assumes the result fits on a single line at
        // the narrowed width.
        if (hasStronghold && feedbackIsConfirmation) drawWrappedText(graphics, feedback,
            left + PANEL_PADDING + PANEL_PADDING / 2,
            feedbackTop + PANEL_PADDING / 2 + font.lineHeight + 2,
            feedbackWidth, feedbackColor);

        // Widgets are drawn after the panel so they appear on top of it.
        extractResponsiveWidgets(graphics, mouseX, mouseY, deltaTicks);
    }

    /**
     * Samples the player's X, Z and yaw at the moment of the click. Without a player, it shows an
     * error instead.
     */
    private void recordFirst() {
        if (minecraft != null && minecraft.player != null) {
            show(locator.recordFirst(
                minecraft.player.getX(),
                minecraft.player.getZ(),
                minecraft.player.getYRot()));
        } else {
            show(text("message.strongholdcompass.player_unavailable"));
        }
    }

    private void recordSecond() {
        if (minecraft != null && minecraft.player != null) {
            show(locator.recordSecond(
                minecraft.player.getX(),
                minecraft.player.getZ(),
                minecraft.player.getYRot()));
        } else {
            show(text("message.strongholdcompass.player_unavailable"));
        }
    }

    /**
     * Success or failure comes from the locator's result and decides whether the status box is
     * styled as an error.
     */
    private void calculate() {
        show(locator.calculate());
    }

    private void copyStronghold() {
        copyCoordinates(locator.latestStronghold(), "message.strongholdcompass.copied_stronghold");
    }

    private void copyNetherPortal() {
        copyCoordinates(locator.latestNetherPortal(), "message.strongholdcompass.copied_nether_portal");
    }

    /**
     * A missing result (null coordinates) is reported as needing a calculation. The confirmation
     * flag is set after showMessage because showMessage always clears it.
     */
    private void copyCoordinates(String coordinates, String confirmationKey) {
        if (minecraft == null || coordinates == null) {
            showMessage(text("message.strongholdcompass.need_calculation"), true);
            return;
        }
        minecraft.keyboardHandler.setClipboard(coordinates);
        showMessage(text(confirmationKey, coordinates), false);
        feedbackIsConfirmation = true;
    }

    private void openThemes() {
        if (minecraft != null) {
            // Passes this screen to the theme screen, so the locator and feedback state live on in
            // this instance.
            minecraft.gui.setScreen(new ThemeScreen(this));
        }
    }

    /**
     * Clears the locator's points and results, so on the next frame both copy buttons hide and the
     * status box falls back to this message.
     */
    private void reset() {
        locator.reset();
        showMessage(text("message.strongholdcompass.points_reset"), false);
    }

    /**
     * A failed action becomes an error message; a successful one becomes a plain info message.
     */
    private void show(LocatorState.ActionResult result) {
        showMessage(result.message().getString(), !result.success());
    }

    private void showMessage(String message, boolean isError) {
        this.feedback = message;
        this.feedbackIsError = isError;
        this.feedbackIsConfirmation = false;
    }

    /**
     * The bare-string overload always marks the message as an error.
     */
    private void show(String message) {
        showMessage(message, true);
    }

    /**
     * Resolves a translation key, substituting any arguments, into the displayed string.
     */
    private static String text(String key, Object... arguments) {
        return Component.translatable(key, arguments).getString();
    }

    private int contentTop() {
        return contentTop(PANEL_HEIGHT);
    }

    /**
     * Points not yet recorded are drawn with dimmed border and text colors.
     */
    private void drawPointCard(GuiGraphicsExtractor graphics, int left, int top, String text,
                               boolean recorded, ThemeManager.Theme theme) {
        int border = recorded ? theme.borderColor() : dim(theme.borderColor());
        int textColor = recorded ? theme.textColor() : dim(theme.textColor());
        graphics.fill(left, top, left + INNER_WIDTH, top + CARD_HEIGHT, theme.panelColor());
        graphics.outline(left, top, INNER_WIDTH, CARD_HEIGHT, border);
        graphics.text(font, text, left + PANEL_PADDING / 2 + 1, top + 9, textColor, true);
    }

    /** Card showing the calculated Nether portal coordinates. */
    private void drawNetherCard(GuiGraphicsExtractor graphics, int left, int top,
                                ThemeManager.Theme theme) {
        // Shows a placeholder text in dimmed color until the locator has a portal position.
        String position = locator.latestNetherPortal();
        boolean ready = position != null;
        int textColor = ready ? theme.textColor() : dim(theme.textColor());
        String title = Component.translatable("screen.strongholdcompass.nether_title").getString();
        String value = ready
            ? position
            : Component.translatable("screen.strongholdcompass.nether_empty").getString();
        graphics.fill(left, top, left + NETHER_CARD_WIDTH, top + NETHER_CARD_HEIGHT,
            theme.panelColor());
        graphics.outline(left, top, NETHER_CARD_WIDTH, NETHER_CARD_HEIGHT, theme.borderColor());
        graphics.text(font, title, left + PANEL_PADDING / 2, top + 6,
            theme.borderColor(), true);
        graphics.text(font, value, left + PANEL_PADDING / 2,
            top + 20, textColor, true);
    }

    /** Darkens a color to two thirds of its brightness, always fully opaque. */
    private static int dim(int color) {
        // Each channel is scaled by 2/3 with integer division, and the original alpha is replaced
        // by 0xFF. For example, 0xFF9B4A4A becomes red 155 → 103 and green/blue 74 → 49, giving
        // 0xFF673131.
        int red = ((color >> 16) & 0xFF) * 2 / 3;
        int green = ((color >> 8) & 0xFF) * 2 / 3;
        int blue = (color & 0xFF) * 2 / 3;
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }

    /**
     * Lines are spaced by the font height plus 2 px, the same step used for the confirmation line.
     */
    private void drawWrappedText(GuiGraphicsExtractor graphics, String text, int x, int y, int width, int color) {
        int line = y;
        for (String wrapped : wrap(text, width)) {
            graphics.text(font, wrapped, x, line, color, true);
            line += font.lineHeight + 2;
        }
    }

    /**
     * Greedy wrap on runs of whitespace. A word wider than maxWidth is kept whole on its own line
     * rather than split. Empty or blank text yields an empty list, because appending empty tokens
     * leaves the line empty.
     */
    private List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split("\\s+")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            // The non-empty check guarantees the first word of every line is placed even if it
            // alone exceeds maxWidth, so the loop always makes progress.
            if (!line.isEmpty() && font.width(candidate) > maxWidth) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (!line.isEmpty()) line.append(' ');
            line.append(word);
        }
        if (!line.isEmpty()) lines.add(line.toString());
        return lines;
    }
}
