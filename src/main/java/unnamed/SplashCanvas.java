/*
 * Full-screen canvas that loads the image at the given path on every paint and centres it,
 * clamping negative offsets to 0. It then writes one fixed line in small bold system font at x =
 * 3, 20 pixels above the bottom, and restores the previous font and colour.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private String imagePath;

    public SplashCanvas(String path) {
        this.imagePath = path;
        super.setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        Image img = null;
        try { img = Image.createImage(this.imagePath); } catch (IOException e) { System.out.print("Load splah image error"); }
        int x = (super.getWidth()-img.getWidth())/2;
        int y = (super.getHeight()-img.getHeight())/2;
        g.drawImage(img, (x>0) ? x : 0, (y>0) ? y : 0, 0);
        
        Font oldFont = g.getFont();
        Font newFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(newFont);

        int oldColor = g.getColor();
        g.setColor(0xffffff);
        g.drawString("以下内容仅供娱乐参考", 3, super.getHeight()-20, 0);
        g.setColor(oldColor);
        g.setFont(oldFont);
    }
}
