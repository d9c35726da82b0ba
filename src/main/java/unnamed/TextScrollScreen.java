/*
 * Draws a shared array of text lines centred below the title, starting from scrollOffset and
 * showing as many rows as fit under one title-font row. Subclasses can draw over the text through
 * paintOverlay, which is called only when there are lines. reset returns the view to the top.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextScrollScreen extends ContainerScreen {

    /**
     * lines is static, so every instance shows the same text.
     */
    public static String[] lines;
    public int scrollOffset = 0;

    public TextScrollScreen(String title, MenuHost host) {
        super(title, host);
    }

    public final int getVisibleLineCount() {
        if ((lines == null) || (lines.length <= 0)) {
            return 0;
        }
        int itemHeight = titleFont.getHeight();
        // One row's height is left for the title. A height of 320 and a font height of 20 give 320
        // / 20 - 1 = 15 rows.
        int max = height / itemHeight - 1;
        return max;
    }

    public void paint(Graphics g) {
        paintBackground(g);
        paintTitle(g);
        if ((lines == null) || (lines.length <= 0)) {
        } else {
            int itemHeight = titleFont.getHeight();
            int maxVisible = getVisibleLineCount();
            int x = width / 2;
            int y = itemHeight + 4;
            for (int i = scrollOffset; i < lines.length; i++) {
                g.drawString(lines[i], x, y, Graphics.HCENTER | Graphics.TOP);
                y += itemHeight;
                // Drawing stops after maxVisible lines or at the end of the array, whichever comes
                // first.
                if ((i - scrollOffset) + 1 >= maxVisible) {
                    break;
                }
            }
            paintOverlay(g);
        }
    }

    public void paintOverlay(Graphics g) {
    }

    public void reset() {
        scrollOffset = 0;
    }
}
