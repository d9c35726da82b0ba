package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpView extends ContainerScreen implements Runnable {

    private static PlayerScreen subMenu;
    private Vector menuItems;
    private int selectedIndex;
    private boolean inSubMenu = false;
    private int subIndex = 0;
    private boolean scrolling = false;
    private boolean scrollStarted = false;
    private int scrollOffset = 0;
    private int textWidth = width - 4;

    public HelpView(String title, MenuHost host) {
        super(title, host);
        initList();
    }

    public final void initList() {
        loadItems();
        ensureSubMenu();
    }

    public final void ensureSubMenu() {
        if (subMenu == null) {
            subMenu = new PlayerScreen("", this);
            addChild(subMenu);
        }
    }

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

    public final void paint(Graphics g) {
        if (history != null && history.size() > 0) {
            getCurrentChild().paint(g);
            return;
        }
        paintBackground(g);
        drawItems(g);
        if (inSubMenu) {
            drawSubMenu(g);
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
        if (inSubMenu) {
            UiImages.drawReturnButton(g);
        } else {
            UiImages.drawSelectButton(g);
            UiImages.drawMoreButton(g);
        }
        g.setFont(old);
    }

    private void drawSubMenu(Graphics g) {
        UiImages.drawMoreMenu(g, width, height, subIndex);
    }

    public final void drawItems(Graphics g) {
        g.setColor(AppConfig.getColor(AppConfig.COLOR_YELLOW));
        Font f = Font.getDefaultFont();
        int itemHeight = 50;
        int y = (height - f.getHeight()) / 2 - 40;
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
                if (scrollOffset >= length - 1) {
                    scrollOffset = 0;
                }
                scrollStarted = true;
                parent.requestRepaint();
            } catch (Exception ex) {
                System.out.println("run is Error");
                ex.printStackTrace();
            }
        }
        scrollStarted = false;
        scrolling = false;
    }

    public final boolean onKeyRelease(int gameAction) {
        if (history != null && history.size() > 0) {
            return getCurrentChild().onKeyRelease(gameAction);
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
        restartScroll();
        parent.requestRepaint();
        return true;
    }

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
        if (inSubMenu) {
            subIndex--;
            if (subIndex < 0) {
                subIndex = 2;
            }
            requestRepaint();
        } else {
            selectedIndex = (selectedIndex == 0) ? 1 : 0;
            requestRepaint();
        }
    }

    public final void moveDown() {
        if (inSubMenu) {
            subIndex++;
            if (subIndex > 2) {
                subIndex = 0;
            }
            requestRepaint();
        } else {
            selectedIndex = (selectedIndex == 0) ? 1 : 0;
            requestRepaint();
        }
    }

    public final void select() {
        if (inSubMenu) {
            if (subIndex == 0) {
                canDispatch("about");
            } else {
                if (subIndex == 1) {
                    canDispatch("help");
                } else {
                    canDispatch("exit");
                }
            }
            inSubMenu = false;
            subIndex = 0;
        } else {
            if (subMenu == null) {
                subMenu = new PlayerScreen("", this);
                addChild(subMenu);
            }
            String name = AppConfig.NAMES_LIST[selectedIndex].toString();
            subMenu.loadLyrics(name);
            setCurrentChild(subMenu);
        }
    }

    public final boolean handleBack() {
        boolean handled = super.handleBack();
        if (handled) {
            return true;
        }
        if (inSubMenu) {
            inSubMenu = false;
            subIndex = 0;
            requestRepaint();
            return true;
        }
        select();
        return true;
    }

    public final boolean handleOption() {
        boolean handled = super.handleOption();
        if (handled) {
            return true;
        }
        if (inSubMenu) {
            return true;
        }
        scrolling = false;
        enterSubMenu();
        return true;
    }

    public final void enterSubMenu() {
        inSubMenu = true;
        subIndex = 0;
        requestRepaint();
    }

    public final boolean goBack() {
        if (inSubMenu) {
            inSubMenu = false;
            subIndex = 0;
            requestRepaint();
            return true;
        }
        return super.goBack();
    }
}
