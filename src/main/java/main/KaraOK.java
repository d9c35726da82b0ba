/*
 * Shows a splash image as soon as the MIDlet is constructed, then on the first startApp waits out
 * whatever remains of a three-second splash period and hands control to MenuView.launch. Later
 * startApp calls, such as resumes after pauseApp, do nothing because the static started flag stays
 * set.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MenuView;
import unnamed.SplashCanvas;

public class KaraOK extends MIDlet {

    private SplashCanvas splashScreen;

    private static boolean started = false;
    private long startTime = System.currentTimeMillis();

    public KaraOK() {
        splashScreen = new SplashCanvas("/res/skin/splash.png");
        Display.getDisplay(this).setCurrent(splashScreen);
    }

    public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }

    public final void pauseApp() {
    }

    public final void startApp() throws MIDletStateChangeException {
        if (!started) {
            final long SPLASH_DELAY = 3000;
            // Time already spent since construction is not waited again: if startApp runs 1200 ms
            // after construction, timeRemaining is 3000 - 1200 = 1800 ms.
            long timeRemaining = SPLASH_DELAY - (System.currentTimeMillis() - startTime);
            started = true;
            if (timeRemaining > 0) {
                try {
                    Thread.sleep(timeRemaining);
                } catch (InterruptedException ex) {
                    System.out.println(ex.getMessage());
                }
            }
            MenuView.launch(this);
        }
    }

    /**
     * Screens call quit to end the MIDlet and getDisplay to reach its Display.
     */
    public final void quit() {
        notifyDestroyed();
    }

    public final Display getDisplay() {
        return Display.getDisplay(this);
    }
}
