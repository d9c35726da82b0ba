/*
 * Serves as the application's main canvas. It is created once through launch and, during base
 * initialisation, registers and shows the song list view. It supplies the about and help views on
 * demand and handles two alert command ids by showing timed warning alerts on the midlet's
 * display.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

import main.KaraOK;

public final class MenuView extends ViewCanvas {

    public static MenuView instance;
    private static HelpView songList;

    /**
     * Creates the canvas only on the first call; later calls just make the existing instance
     * current again.
     */
    public static final void launch(KaraOK midlet) {
        if (instance == null) {
            instance = new MenuView(midlet);
        }
        midlet.getDisplay().setCurrent(instance);
    }

    public MenuView(KaraOK midlet) {
        super(midlet);
    }

    public final void init() {
        // Switches to full-screen mode before the base init runs onInit, which sizes the list view
        // from getWidth and getHeight.
        setFullScreenMode(true);
        super.init();
    }

    public final void onInit() {
        if (songList == null) {
            songList = new HelpView("", this);
            addView(songList);
        }
        showView(songList);
    }

    /**
     * Each call creates and appends a new about view. Returning true lets showAbout go on to show
     * it.
     */
    public final boolean initAbout() {
        if (super.aboutView != null) {
            super.aboutView = null;
        }
        super.aboutView = new AboutView("关于", this, AppConfig.getPath(AppConfig.IMG_ABOUT_BACK), AppConfig.INFO_LIST);
        addView(super.aboutView);
        return true;
    }

    public final boolean initHelp() {
        if (super.helpView != null) {
            super.helpView = null;
        }
        super.helpView = new HelpScreen("", this);
        addView(super.helpView);
        return true;
    }

    /**
     * Handles only the two alert ids. Any other id returns false, without the base class's
     * command-adding behaviour.
     */
    public final boolean dispatchCommand(String id) {
        if (id.equalsIgnoreCase("alert")) {
            showRecordOffAlert();
            return true;
        } else if (id.equalsIgnoreCase("alerterror")) {
            showUnavailableAlert();
            return true;
        } else {
            return false;
        }
    }

    public final void showRecordOffAlert() {
        String warningText = "您已经关闭了录音功能，请点击“是”才能再次使用录音功能";
        Alert alert = new Alert("警告", warningText, null, AlertType.ALARM);
        // Alerts close after 4 and 6 seconds respectively; Display then returns to the screen that
        // was current before.
        alert.setTimeout(4000);
        super.app.getDisplay().setCurrent(alert);
    }

    public final void showUnavailableAlert() {
        String warningText = "程序当前不可用";
        Alert alert = new Alert("警告", warningText, null, AlertType.ALARM);
        alert.setTimeout(6000);
        super.app.getDisplay().setCurrent(alert);
    }
}
