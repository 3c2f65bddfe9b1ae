/*
 * Base for screens laid out at a fixed design size that shrink to fit smaller windows. Rendering
 * is scaled about the screen centre by layoutScale(). Every mouse event is mapped back through the
 * inverse transform, so subclasses lay out and hit-test in unscaled design coordinates. Subclasses
 * draw in extractResponsiveRenderState and call extractResponsiveWidgets to draw their widgets
 * inside the same transform.
 */
package ru.alnelix.strongholdcompass.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

abstract class ResponsiveScreen extends Screen implements StrongholdCompassMenu {
    private static final int SCREEN_MARGIN = 12;

    private final int designWidth;
    private final int designHeight;

    protected ResponsiveScreen(Component title, int designWidth, int designHeight) {
        super(title);
        this.designWidth = designWidth;
        this.designHeight = designHeight;
    }

    @Override
    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The pose is scaled about the centre: translate to the centre, scale, then translate
        // back.
        float scale = layoutScale();
        float centerX = width / 2.0F;
        float centerY = height / 2.0F;

        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().scale(scale);
        graphics.pose().translate(-centerX, -centerY);
        // The mouse position is converted to design space. The finally block pops the matrix even
        // if the subclass throws, keeping the pose stack balanced.
        try {
            extractResponsiveRenderState(graphics, (int) Math.round(toDesignX(mouseX)), (int) Math.round(toDesignY(mouseY)), delta);
        } finally {
            graphics.pose().popMatrix();
        }
    }

    protected abstract void extractResponsiveRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    protected final void extractResponsiveWidgets(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Draws the widgets through Screen's normal rendering while the scaled pose is still
        // pushed.
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(toDesignX(mouseX), toDesignY(mouseY));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return super.mouseClicked(toDesignEvent(event), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        return super.mouseReleased(toDesignEvent(event));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        float scale = layoutScale();
        // Drag deltas are divided by the scale because, when shrunk, one screen pixel covers more
        // design units. At scale 0.5 a 10-pixel drag becomes 20.
        return super.mouseDragged(toDesignEvent(event), dragX / scale, dragY / scale);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.mouseScrolled(toDesignX(mouseX), toDesignY(mouseY), horizontalAmount, verticalAmount);
    }

    protected final int contentTop(int panelHeight) {
        return height / 2 - panelHeight / 2;
    }

    protected final double toDesignX(double mouseX) {
        // This inverts the centre scaling. With width 400, scale 0.5 and mouse x 100, the result
        // is (100 - 200) / 0.5 + 200 = 0.
        return (mouseX - width / 2.0) / layoutScale() + width / 2.0;
    }

    protected final double toDesignY(double mouseY) {
        return (mouseY - height / 2.0) / layoutScale() + height / 2.0;
    }

    private MouseButtonEvent toDesignEvent(MouseButtonEvent event) {
        return new MouseButtonEvent(toDesignX(event.x()), toDesignY(event.y()), event.buttonInfo());
    }

    private float layoutScale() {
        // The design must fit inside a 12-pixel margin on each side. The scale never exceeds 1 and
        // is never below 0.1. A 356-wide window with a design width of 420 gives (356 - 24) / 420
        // ≈ 0.79.
        float widthScale = Math.max(0.1F, (float) (width - SCREEN_MARGIN * 2) / designWidth);
        float heightScale = Math.max(0.1F, (float) (height - SCREEN_MARGIN * 2) / designHeight);
        return Math.min(1.0F, Math.min(widthScale, heightScale));
    }
}
