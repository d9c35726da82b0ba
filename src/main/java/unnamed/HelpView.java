/*
 * Shows a two-entry list whose labels come from AppConfig. Long labels are scrolled by a
 * background thread that bumps a character offset every 500 ms and asks the parent to repaint. Up
 * and down keys move between the two entries, or through a three-entry popup menu when it is open.
 * Fire and the back soft key open a shared PlayerScreen child with the lyrics for the selected
 * entry. While that child is in the container's history, painting and game actions are passed to
 * it instead of the list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpView extends ContainerScreen implements Runnable {

    /**
     * Static, so all HelpView instances share one player screen, created at most once by
     * ensurePlayerScreen or select.
     */
    private static PlayerScreen playerScreen;
    private Vector menuItems;
    /**
     * Only ever 0 or 1, because moveUp and moveDown toggle between the two loaded labels.
     */
    private int selectedIndex;
    private boolean menuOpen = false;
    /**
     * Index into the popup's three entries, 0 to 2, read by select as about, help and exit.
     */
    private int menuIndex = 0;
    /**
     * The pair of flags keeps drawItems and restartScroll from starting a second scroll thread
     * while one is running.
     */
    private boolean scrolling = false;
    private boolean scrollStarted = false;
    private int scrollOffset = 0;
    /**
     * Set from width when the instance fields initialise, leaving a four-pixel margin for list
     * text.
     */
    private int textWidth = width - 4;

    public HelpView(String title, MenuHost host) {
        super(title, host);
        initList();
    }

    public final void initList() {
        loadItems();
        ensurePlayerScreen();
    }

    public final void ensurePlayerScreen() {
        if (playerScreen == null) {
            playerScreen = new PlayerScreen("", this);
            addChild(playerScreen);
        }
    }

    /**
     * Clears any earlier content and reloads exactly two labels, so selection and NAMES_LIST
     * lookups stay in the range 0 to 1.
     */
    public final void loadItems() {
        if (menuItems == null) {
            menuItems = new Vector();
        }
        menuItems.removeAllElements();
        String first = AppConfig.LABELS_LIST[AppConfig.TEXT_INDEX_FIRST];
        menuItems.addElement(first);
        String second = AppConfig.LABELS_LIST[AppConfig.TEXT_INDEX_SECOND];
        menuItems.addElement(second);
        selectedIndex = 0;
    }

    /**
     * A non-empty history means a child such as the player screen is current, and that child
     * paints the whole screen.
     */
    public final void paint(Graphics g) {
        if (history != null && history.size() > 0) {
            getCurrentChild().paint(g);
            return;
        }
        paintBackground(g);
        drawItems(g);
        if (menuOpen) {
            drawMoreMenu(g);
        }
    }

    public final void paintBackground(Graphics g) {
        UiImages.drawMainMenu(g, width, height);
        drawHeader(g);
    }

    private void drawHeader(Graphics g) {
        Font old = g.getFont();
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(bold);
        g.setColor(AppConfig.getColor(AppConfig.COLOR_BACKGROUND));
        // With the menu open only the return button is drawn; otherwise select and more buttons
        // are drawn. Only the font is restored afterwards, not the colour.
        if (menuOpen) {
            UiImages.drawReturnButton(g);
        } else {
            UiImages.drawSelectButton(g);
            UiImages.drawMoreButton(g);
        }
        g.setFont(old);
    }

    private void drawMoreMenu(Graphics g) {
        UiImages.drawMoreMenu(g, width, height, menuIndex);
    }

    public final void drawItems(Graphics g) {
        g.setColor(AppConfig.getColor(AppConfig.COLOR_YELLOW));
        Font f = Font.getDefaultFont();
        int itemHeight = 50;
        // Items start 40 pixels above the vertical centre and step down 50 each. For example,
        // height 208 and font height 16 put them at y 56 and 106.
        int y = (height - f.getHeight()) / 2 - 40;
        // Rough capacity in characters, from the width of "a" in the title font. A textWidth of
        // 172 with a 6-pixel "a" gives 28.
        int maxChars = textWidth / titleFont.stringWidth("a");
        String currentText = menuItems.elementAt(selectedIndex).toString();
        int textPixelWidth = titleFont.stringWidth(currentText);
        // the first label starts scrolling as soon as it is drawn too wide
        if (textPixelWidth > textWidth && !scrollStarted && selectedIndex == 0) {
            try {
                Thread t = new Thread(this);
                scrolling = true;
                scrollStarted = true;
                scrollOffset = 0;
                t.start();
            } catch (Exception ex) {
                System.out.println("\ufffd\u07f3\ufffd\ufffd\ufffd\ufffd\u0433\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        } else if (selectedIndex == 0) {
            scrolling = false;
        }
        // Drawing is skipped when the computed capacity is outside 0 to textWidth.
        if (maxChars < 0) {
            return;
        }
        if (maxChars > textWidth) {
            return;
        }
        int i = 0;
        int size = menuItems.size();
        for (; i < size; i++) {
            String value = menuItems.elementAt(i).toString();
            if (selectedIndex == i) {
                UiImages.drawListItem(g, 0, y, value, true, textWidth, scrollOffset, maxChars);
            } else {
                UiImages.drawListItem(g, 0, y, value, false, textWidth, scrollOffset, maxChars);
            }
            y += itemHeight;
        }
    }

    /**
     * Runs on the thread started by drawItems or restartScroll. The loop stops only when the
     * selected label fits within textWidth, re-checked on each pass so a selection change can end
     * it.
     */
    public final void run() {
        if (!scrolling) {
            return;
        }
        scrollStarted = true;
        // advances the scroll offset while the selected label is wider than the list
        while (true) {
            String currentText = menuItems.elementAt(selectedIndex).toString();
            int textPixelWidth = titleFont.stringWidth(currentText);
            if (textPixelWidth <= textWidth) {
                break;
            }
            try {
                Thread.sleep(500);
                scrollOffset++;
                String current = menuItems.elementAt(selectedIndex).toString();
                int length = current.length();
                // Wraps before the last character. A 10-character label cycles through offsets 0
                // to 8 and then back to 0.
                if (scrollOffset >= length - 1) {
                    scrollOffset = 0;
                }
                scrollStarted = true;
                // Repainting goes through the parent host, because this thread is not the UI event
                // thread.
                parent.requestRepaint();
            } catch (Exception ex) {
                System.out.println("run is Error");
                ex.printStackTrace();
            }
        }
        scrollStarted = false;
        scrolling = false;
    }

    /**
     * Returning false for unmapped actions lets the canvas treat the key as unhandled.
     */
    public final boolean onGameAction(int gameAction) {
        if (history != null && history.size() > 0) {
            return getCurrentChild().onGameAction(gameAction);
        }
        switch (gameAction) {
            case Canvas.UP: {
                moveUp();
                break;
            }
            case Canvas.DOWN: {
                moveDown();
                break;
            }
            case Canvas.LEFT: {
                moveLeft();
                break;
            }
            case Canvas.RIGHT: {
                moveRight();
                break;
            }
            case Canvas.FIRE: {
                select();
                return true;
            }
            default: {
                return false;
            }
        }
        // Only the four direction keys reach this point; fire returns early, so selecting does not
        // reset the scroll.
        restartScroll();
        parent.requestRepaint();
        return true;
    }

    /**
     * Only starts a thread for the second entry, since drawItems starts one for the first during
     * painting. The offset is reset to 0 every time, so a newly selected label scrolls from its
     * start.
     */
    public final void restartScroll() {
        String text = menuItems.elementAt(selectedIndex).toString();
        int textPixelWidth = titleFont.stringWidth(text);
        if (textPixelWidth > textWidth && !scrollStarted && selectedIndex != 0) {
            try {
                Thread t = new Thread(this);
                scrolling = true;
                scrollStarted = true;
                t.start();
            } catch (Exception ex) {
                System.out.println("\ufffd\u07f3\ufffd\ufffd\ufffd\ufffd\u0433\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        } else {
            scrolling = false;
        }
        scrollOffset = 0;
    }

    public final void moveUp() {
        if (menuOpen) {
            menuIndex--;
            // Wraps the popup cursor from the top entry to the last, index 2.
            if (menuIndex < 0) {
                menuIndex = 2;
            }
            requestRepaint();
        } else {
            // With two entries, up and down both simply toggle between 0 and 1.
            selectedIndex = (selectedIndex == 0) ? 1 : 0;
            requestRepaint();
        }
    }

    public final void moveDown() {
        if (menuOpen) {
            menuIndex++;
            if (menuIndex > 2) {
                menuIndex = 0;
            }
            requestRepaint();
        } else {
            selectedIndex = (selectedIndex == 0) ? 1 : 0;
            requestRepaint();
        }
    }

    /**
     * With the menu open, runs the command for the popup entry and closes the menu. Otherwise it
     * loads the lyrics named at the same index as the selected label into the player screen and
     * makes that screen the current child.
     */
    public final void select() {
        if (menuOpen) {
            if (menuIndex == 0) {
                runCommand("about");
            } else {
                if (menuIndex == 1) {
                    runCommand("help");
                } else {
                    runCommand("exit");
                }
            }
            menuOpen = false;
            menuIndex = 0;
        } else {
            if (playerScreen == null) {
                playerScreen = new PlayerScreen("", this);
                addChild(playerScreen);
            }
            String name = AppConfig.NAMES_LIST[selectedIndex];
            playerScreen.loadLyrics(name);
            setCurrentChild(playerScreen);
        }
    }

    /**
     * Closes an open menu first; with the menu closed, the back soft key acts like fire and opens
     * the selected entry.
     */
    public final boolean handleBack() {
        boolean handled = super.handleBack();
        if (handled) {
            return true;
        }
        if (menuOpen) {
            menuOpen = false;
            menuIndex = 0;
            requestRepaint();
            return true;
        }
        select();
        return true;
    }

    /**
     * The option soft key opens the popup unless the container or an open menu consumes it.
     */
    public final boolean handleOption() {
        boolean handled = super.handleOption();
        if (handled) {
            return true;
        }
        if (menuOpen) {
            return true;
        }
        scrolling = false;
        openMenu();
        return true;
    }

    public final void openMenu() {
        menuOpen = true;
        menuIndex = 0;
        requestRepaint();
    }

    /**
     * An open menu absorbs one goBack; only the next one reaches the container's own goBack.
     */
    public final boolean goBack() {
        if (menuOpen) {
            menuOpen = false;
            menuIndex = 0;
            requestRepaint();
            return true;
        }
        return super.goBack();
    }
}
