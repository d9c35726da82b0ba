package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import main.KaraOK;

/**
 * Starts KaraOK once per JVM the way the README starts it, in MicroEmulator's headless host, and
 * reads what it shows.
 */
public final class Phone {
    public static final int UP = -1, DOWN = -2, FIRE = -5;
    public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, BACK = -11;
    /** The placeholder colours of the buttons leftButton() tells apart. */
    public static final int PLAY = 0x2E7D32, STOP = 0xC62828, SELECT = 0x1565C0, RETURN = 0x6A1B9A;

    /** The splash as it was painted while it showed. */
    public static int[] splash;
    public static long menuAfterMs = -1;

    public static synchronized void start() throws InterruptedException {
        if (menuAfterMs >= 0) {
            return;
        }
        long t0 = System.currentTimeMillis();
        // the host returns only after startApp, so the screens are watched while it starts
        Thread host = new Thread() {
            public void run() {
                Headless.main(new String[] {"--resizableDevice", "240", "320", "--device",
                        "phone/device.xml", "--appclassloader", "system", "main.KaraOK"});
            }
        };
        host.start();
        while (MenuView.instance == null || shown() != MenuView.instance) {
            Displayable current = shown();
            if (splash == null && current instanceof SplashCanvas) {
                Image image = Image.createImage(240, 320);
                ((SplashCanvas) current).paint(image.getGraphics());
                splash = pixels(image);
            }
            if (System.currentTimeMillis() - t0 > 20000) {
                throw new IllegalStateException("the song list never showed");
            }
            Thread.sleep(20);
        }
        menuAfterMs = System.currentTimeMillis() - t0;
        host.join(20000);
    }

    public static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof KaraOK;
    }

    public static Displayable shown() {
        return running() ? Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() : null;
    }

    public static void press(int[] keys) {
        for (int i = 0; i < keys.length; i++) {
            MenuView.instance.keyPressed(keys[i]);
        }
    }

    public static void press(int key) {
        press(new int[] {key});
    }

    /** The list, the player or the screen the menu opened, as the program shows it now. */
    public static ContainerScreen view() {
        ContainerScreen view = MenuView.instance.currentView();
        ContainerScreen child = view.getCurrentChild();
        return child != null ? child : view;
    }

    static int[] pixels(Image image) {
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    public static int[] screen() {
        // the host's own repaint first, so the two never paint at once
        MenuView.instance.serviceRepaints();
        Image image = Image.createImage(240, 320);
        MenuView.instance.paint(image.getGraphics());
        return pixels(image);
    }

    /** Only the orange pixels above the buttons (the stop button is red): the current lyric line. */
    public static int[] orange() {
        int[] screen = screen();
        for (int i = 0; i < screen.length; i++) {
            int c = screen[i];
            if (i >= 290 * 240 || (c >> 16) < 0xA0 || ((c >> 8) & 0xFF) > 0x90 || (c & 0xFF) > 0x40) {
                screen[i] = 0;
            }
        }
        return screen;
    }

    /** The first y at which column x shows colour, or -1. */
    public static int firstY(int[] screen, int x, int colour) {
        for (int y = 0; y < 320; y++) {
            if (screen[y * 240 + x] == colour) {
                return y;
            }
        }
        return -1;
    }

    /** The colour of the button drawn in the bottom-left corner. */
    public static int leftButton() {
        return screen()[310 * 240 + 10];
    }
}
