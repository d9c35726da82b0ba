/*
 * Hosts a list of full-canvas views and paints only the current one, chosen by index. Earlier
 * indices are kept on a history stack so goBack can step back, and the application quits once the
 * stack is empty. Key presses are routed to the current view. Soft keys map to its handleBack and
 * handleOption, digit keys to onKeyPress, and everything else to a game action. Command ids either
 * add soft-key commands through dispatchCommand or trigger about, help, exit and back actions
 * through runCommand.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import main.KaraOK;

public class ViewCanvas extends Canvas implements CommandListener, MenuHost {

    public KaraOK app;

    /**
     * commandAction matches these command objects by identity, and dispatchCommand adds them to
     * the canvas by id.
     */
    public Command exitCommand = new Command("\ufffd\u02f3\ufffd\u9000\u51fa", Command.EXIT, 1);
    public Command helpCommand = new Command("\ufffd\ufffd\ufffd\ufffd\u5e2e\u52a9", Command.HELP, 2);
    public Command aboutCommand = new Command("\ufffd\ufffd\ufffd\ufffd\u5173\u4e8e", Command.HELP, 3);
    public Command returnCommand = new Command("\ufffd\ufffd\ufffd\ufffd\u8fd4\u56de", Command.ITEM, 4);
    public Command okCommand = new Command("\ufffd\ufffd\ufffd\ufffd\u786e\u5b9a", Command.OK, 0);

    public int backgroundColor = 0xFFFFFF;

    /**
     * Stack of Integer indices into views; the top entry is where goBack returns to.
     */
    public Vector viewHistory = new Vector();
    public AboutView aboutView;
    public TextScrollScreen helpView;
    private Vector views = new Vector();
    /**
     * A value of -1 means no view is shown yet, so paint draws only the background and key presses
     * are ignored.
     */
    public int currentIndex = -1;

    /**
     * init runs inside this constructor, so subclass overrides of init and onInit run before the
     * subclass constructor body.
     */
    public ViewCanvas(KaraOK midlet) {
        this.app = midlet;
        init();
        this.app.getDisplay().setCurrent(this);
    }

    public void init() {
        AppConfig.initScreen(this);
        attachListener();
        onInit();
    }

    public final void attachListener() {
        setCommandListener(this);
    }

    public void onInit() {
    }

    /**
     * Every view is sized to the whole canvas, and the index it is appended at is returned. Adding
     * the same view twice appends it twice; showView then picks the first match.
     */
    public final int addView(ContainerScreen container) {
        container.setBounds(0, 0, getWidth(), getHeight());
        views.addElement(container);
        return views.size() - 1;
    }

    /**
     * Removes all five commands and adds none back.
     */
    public final void updateCommands() {
        removeCommand(exitCommand);
        removeCommand(aboutCommand);
        removeCommand(helpCommand);
        removeCommand(returnCommand);
        removeCommand(okCommand);
    }

    public final ContainerScreen currentView() {
        if (currentIndex < 0 || currentIndex >= views.size()) {
            return null;
        }
        return (ContainerScreen) views.elementAt(currentIndex);
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == returnCommand) {
            goBack();
        } else if (cmd == exitCommand) {
            exitApp();
        } else if (cmd == aboutCommand) {
            showAbout();
        } else if (cmd == helpCommand) {
            showHelp();
        }
    }

    public final void paint(Graphics g) {
        paintBackground(g);
        int count = views.size();
        if (count <= 0) {
            return;
        }
        if (currentIndex >= 0 && currentIndex < views.size()) {
            ContainerScreen current = (ContainerScreen) views.elementAt(currentIndex);
            current.paint(g);
        }
    }

    public final void paintBackground(Graphics g) {
        int oldColor = g.getColor();
        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(oldColor);
    }

    public final void requestRepaint() {
        repaint();
    }

    public final void keyPressed(int keyCode) {
        if (currentView() == null) {
            return;
        }
        // negative codes are the device's soft and special keys
        switch (keyCode) {
            // The -7 code goes to the view's option handling and -6 to its back handling; -11
            // steps back through views.
            case -7: {
                tryRight();
                break;
            }
            case -6: {
                tryLeft();
                break;
            }
            case -11: {
                goBack();
                break;
            }
            case -8: {
                ContainerScreen view = currentView();
                boolean dispatched = view.isActive();
                if (dispatched) {
                    return;
                }
                break;
            }
            case KEY_NUM0:
            case KEY_NUM1:
            case KEY_NUM2:
            case KEY_NUM3:
            case KEY_NUM4:
            case KEY_NUM5:
            case KEY_NUM6:
            case KEY_NUM7:
            case KEY_NUM8:
            // 57 is the character code of '9', the same value as KEY_NUM9, so all ten digits go to
            // onKeyPress.
            case 57: {
                ContainerScreen view = currentView();
                view.onKeyPress(keyCode);
                return;
            }
            default: {
                // Any remaining key, including the arrow keys, is translated to a game action such
                // as UP or FIRE.
                int gameAction = getGameAction(keyCode);
                ContainerScreen view = currentView();
                boolean dispatched = view.onGameAction(gameAction);
                if (dispatched) {
                    return;
                }
                break;
            }
        }
    }

    /**
     * Views that were never added are ignored. Re-showing the current view pushes no history
     * entry, so repeated calls do not grow the stack.
     */
    public final void showView(ContainerScreen container) {
        if (container == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            ContainerScreen candidate = (ContainerScreen) views.elementAt(i);
            if (candidate == container) {
                if (currentIndex >= 0 && currentIndex != i) {
                    viewHistory.addElement(new Integer(currentIndex));
                }
                currentIndex = i;
                container.refreshCommands();
                repaint();
                return;
            }
        }
    }

    public final boolean tryLeft() {
        ContainerScreen current = currentView();
        if (current != null) {
            boolean handled = current.handleBack();
            if (handled) {
                return true;
            }
        }
        return false;
    }

    public final boolean tryRight() {
        ContainerScreen current = currentView();
        if (current != null) {
            boolean handled = current.handleOption();
            if (handled) {
                return true;
            }
        }
        return false;
    }

    /**
     * The current view gets the first chance to consume back, for example to close a menu. After
     * that, an empty history quits the application.
     */
    public final boolean goBack() {
        ContainerScreen current = currentView();
        if (current != null && current.goBack()) {
            return true;
        }
        int size = viewHistory.size();
        if (size == 0) {
            app.quit();
            return true;
        }
        Integer prevIndex = (Integer) viewHistory.lastElement();
        viewHistory.removeElementAt(viewHistory.size() - 1);
        int prev = prevIndex.intValue();
        // An out-of-range entry is dropped and the current view stays, but back is still reported
        // as handled.
        if (prev < 0 || prev >= views.size()) {
            return true;
        }
        currentIndex = prev;
        ContainerScreen newView = currentView();
        if (newView != null) {
            newView.refreshCommands();
        }
        repaint();
        return true;
    }

    public final void exitApp() {
        app.quit();
    }

    /**
     * The base initAbout returns false, so a subclass must override it for the about view to
     * appear.
     */
    public final void showAbout() {
        if (aboutView == null) {
            boolean inited = initAbout();
            if (!inited) {
                System.out.println("please init the about view.");
                return;
            }
        }
        showView(aboutView);
        aboutView.refreshCommands();
    }

    public boolean initAbout() {
        return false;
    }

    public final void showHelp() {
        boolean ready;
        if (helpView == null) {
            ready = initHelp();
            if (!ready) {
                System.out.println("please init the help view.");
                return;
            }
        }
        // The help view is reset every time it is shown, not only when first created.
        helpView.reset();
        showView(helpView);
        helpView.refreshCommands();
    }

    public boolean initHelp() {
        return false;
    }

    public final int getX() {
        return 0;
    }

    public final int getY() {
        return 0;
    }

    /**
     * Only adds the matching command to the canvas and returns true; unknown ids return false.
     */
    public boolean dispatchCommand(String id) {
        if (id.equalsIgnoreCase("about")) {
            addCommand(aboutCommand);
            return true;
        }
        if (id.equalsIgnoreCase("help")) {
            addCommand(helpCommand);
            return true;
        }
        if (id.equalsIgnoreCase("exit")) {
            addCommand(exitCommand);
            return true;
        }
        if (id.equalsIgnoreCase("return")) {
            addCommand(returnCommand);
            return true;
        }
        return false;
    }

    /**
     * Carries out the action for an id. "return" goes back but still returns false, the same as an
     * unknown id.
     */
    public final boolean runCommand(String id) {
        if (id.equalsIgnoreCase("about")) {
            showAbout();
            return true;
        }
        if (id.equalsIgnoreCase("help")) {
            showHelp();
            return true;
        }
        if (id.equalsIgnoreCase("exit")) {
            exitApp();
            return true;
        }
        if (id.equalsIgnoreCase("return")) {
            goBack();
            return false;
        }
        return false;
    }
}
