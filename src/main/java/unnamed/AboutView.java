/*
 * Shows a fixed list of text lines as a white, vertically centred column over the container
 * background, with a return button. An unhandled back key becomes the "return" command. The lines
 * sit in a static array that each constructor overwrites, so every instance paints the lines given
 * most recently.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutView extends ContainerScreen {

    public static String[] items = null;

    public AboutView(String title, MenuHost host, String path, String[] lines) {
        super(title, host, path);
        items = lines;
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        drawReturnButton(g);
        int oldColor = g.getColor();
        int centerX = width / 2;
        int innerHeight = height - ContainerScreen.titleBarHeight;
        int centerY = ContainerScreen.titleBarHeight + innerHeight / 2;
        // Each line gets an equal share of the height minus 40, so items must hold at least one
        // line. For example, height 208 and four lines give 42-pixel rows.
        int spacingY = (height - 40) / items.length;
        Font font = g.getFont();
        int textHeight = font.getHeight();
        int extraY = (spacingY - textHeight) / 2;
        // Centres the block on the area below the title bar and pads each row so the text sits
        // mid-row. With a title bar of 20, the centre is 114; with text height 14, the first line
        // starts at 114 - 84 + 14 = 44.
        int startY = centerY - (spacingY * items.length) / 2 + extraY;
        g.setColor(0xFFFFFF);
        int index = 0;
        int currentY = startY;
        while (index < items.length) {
            g.drawString(items[index], centerX, currentY, Graphics.HCENTER | Graphics.TOP);
            currentY += spacingY;
            index++;
        }
        g.setColor(oldColor);
    }

    private void drawReturnButton(Graphics g) {
        UiImages.drawReturnButton(g);
    }

    /**
     * Reports the key as handled in every case, so the host never processes it further.
     */
    public final boolean handleBack() {
        boolean handled = super.handleBack();
        if (handled) {
            return true;
        }
        runCommand("return");
        return true;
    }
}
