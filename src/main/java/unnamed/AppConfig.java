/*
 * Holds the application's shared settings in static arrays that are read through int index
 * constants: screen sizes, 0xRRGGBB colours, and resource directories, extensions and image paths.
 * Each constant takes its index by post-incrementing a counter during class initialization, so the
 * indices run from 0 in declaration order and each counter ends equal to its array's length.
 * initScreen must run before the getters give meaningful values. Until then sizes and colours read
 * 0 and paths read null. An out-of-range index returns 0 or "" instead of throwing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class AppConfig {

    /**
     * Static initializers run in textual order, so sizeCount is 0 when SIZE_WIDTH is assigned and
     * 5 by the time sizes is allocated.
     */
    private static int sizeCount = 0;
    
    public static final int SIZE_WIDTH = sizeCount++;
    public static final int SIZE_HEIGHT = sizeCount++;
    public static final int SIZE_RESERVED = sizeCount++;
    public static final int SIZE_SPACING = sizeCount++;
    public static final int SIZE_RESERVED_2 = sizeCount++;

    /**
     * This allocation must stay below the last SIZE_ constant. If it were moved above them, the
     * array would have length 0 and every store in updateSize would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] sizes = new int[sizeCount];

    private static int colorCount = 0;
    
    public static final int COLOR_BACKGROUND = colorCount++;
    public static final int COLOR_DIM_TEXT = colorCount++;
    public static final int COLOR_ACCENT = colorCount++;
    public static final int COLOR_GRAY = colorCount++;
    public static final int COLOR_YELLOW = colorCount++;
    public static final int COLOR_ORANGE = colorCount++;
    public static final int COLOR_LIGHT_ORANGE = colorCount++;
    public static final int COLOR_DARK = colorCount++;

    private static int[] colors = new int[colorCount];

    private static int pathCount = 0;
    
    /**
     * Directories, extensions and images share one index space, so the paths array below gets 31
     * slots: 7 for lyric and music entries, 15 for skin images and 9 for button images.
     */
    public static final int PATH_LRC_DIR = pathCount++;
    public static final int EXT_LRC = pathCount++;
    public static final int EXT_TXT = pathCount++;
    public static final int EXT_KW = pathCount++;
    public static final int EXT_MEAN = pathCount++;
    public static final int PATH_MUSIC_DIR = pathCount++;
    public static final int EXT_MP3 = pathCount++;

    public static final int IMG_BACK = pathCount++;
    public static final int IMG_MORE_MENU = pathCount++;
    public static final int IMG_MORE_MENU_FOCUS = pathCount++;
    public static final int IMG_CAPTION = pathCount++;
    public static final int IMG_SELECT = pathCount++;
    public static final int IMG_FOCUS = pathCount++;
    public static final int IMG_MENUBAR = pathCount++;
    public static final int IMG_BTN_LIST = pathCount++;
    public static final int IMG_TIPS = pathCount++;
    public static final int IMG_SCROLL_BACK = pathCount++;
    public static final int IMG_SCROLL_TOP = pathCount++;
    public static final int IMG_MENU_BACK = pathCount++;
    public static final int IMG_PLAYER_BACK = pathCount++;
    public static final int IMG_HELP_BACK = pathCount++;
    public static final int IMG_ABOUT_BACK = pathCount++;

    public static final int IMG_BTN_PLAY = pathCount++;
    public static final int IMG_BTN_RETURN = pathCount++;
    public static final int IMG_BTN_LYRIC = pathCount++;
    public static final int IMG_BTN_MORE = pathCount++;
    public static final int IMG_BTN_REPLAY = pathCount++;
    public static final int IMG_BTN_EXPLAIN = pathCount++;
    public static final int IMG_BTN_RECORD = pathCount++;
    public static final int IMG_BTN_STOP = pathCount++;
    public static final int IMG_BTN_SELECT = pathCount++;

    private static String[] paths = new String[pathCount];

    /**
     * textCount only numbers the two TEXT_INDEX constants (0 and 1); no array in this class is
     * sized from it.
     */
    private static int textCount = 0;
    
    public static final int TEXT_INDEX_FIRST = textCount++;
    public static final int TEXT_INDEX_SECOND = textCount++;

    /**
     * Entries are bare base names without directory or extension. Passed to
     * PlayerScreen.loadLyrics, a name n resolves to /res/lrc/n.lrc, and the same name is used for
     * /res/music/n.mp3 when playback starts.
     */
    public static final String[] NAMES_LIST = {
        "huatiancuo",
        "dachengxiaoai"
    };

    public static final String[] LABELS_LIST = {
        "花田错",
        "大城小爱"
    };

    public static final String[] INFO_LIST = {
        "同步歌词秀",
        "2007-05-28 V 1.0.1"
    };

    public static final void initScreen(Canvas canvas) {
        // updateSize needs a Canvas whose getWidth and getHeight already reflect the screen.
        // Colours and paths are fixed tables that do not depend on the canvas.
        updateSize(canvas);
        initColors();
        initPaths();
    }

    /**
     * This can be called again after a size change to refresh width and height. SIZE_RESERVED and
     * SIZE_RESERVED_2 are never written, so getSize returns 0 for them.
     */
    public static final void updateSize(Canvas canvas) {
        sizes[SIZE_WIDTH] = canvas.getWidth();
        sizes[SIZE_HEIGHT] = canvas.getHeight();
        // A fixed spacing of 20 pixels is written again on every call.
        sizes[SIZE_SPACING] = 20;
    }

    public static final int getSize(int sizeIndex) {
        if (sizeIndex >= 0 && sizeIndex < sizeCount) {
            return sizes[sizeIndex];
        }
        return 0;
    }

    public static final void initColors() {
        colors[COLOR_GRAY] = 0x888888;
        colors[COLOR_YELLOW] = 0xFFFF00;
        // COLOR_ACCENT and COLOR_ORANGE are given the same value, so a caller sees no difference
        // between them.
        colors[COLOR_BACKGROUND] = 0x000000;
        colors[COLOR_DIM_TEXT] = 0xE2C7AB;
        colors[COLOR_ACCENT] = 0xFFBB04;
        colors[COLOR_ORANGE] = 0xFFBB04;
        colors[COLOR_LIGHT_ORANGE] = 0xFFB0FA;
        colors[COLOR_DARK] = 0x140D0C;
    }

    public static final int getColor(int colorIndex) {
        if (colorIndex >= 0 && colorIndex < colorCount) {
            return colors[colorIndex];
        }
        return 0;
    }

    /**
     * Directories end with "/" and extensions start with ".", so a full resource path is built by
     * plainly concatenating a directory, a base name and an extension.
     */
    public static final void initPaths() {
        paths[PATH_LRC_DIR] = "/res/lrc/";
        paths[EXT_LRC] = ".lrc";
        paths[EXT_TXT] = ".txt";
        paths[EXT_KW] = ".kw";
        paths[EXT_MEAN] = ".mean";
        paths[PATH_MUSIC_DIR] = "/res/music/";
        paths[EXT_MP3] = ".mp3";
        paths[IMG_BACK] = "/res/skin/back.png";
        paths[IMG_MORE_MENU] = "/res/skin/moremenu.png";
        paths[IMG_MORE_MENU_FOCUS] = "/res/skin/moremenufocus.png";
        paths[IMG_CAPTION] = "/res/skin/caption.png";
        paths[IMG_SELECT] = "/res/skin/select.png";
        paths[IMG_FOCUS] = "/res/skin/focus.png";
        paths[IMG_MENUBAR] = "/res/skin/menubar.png";
        paths[IMG_BTN_LIST] = "/res/skin/btnlist.png";
        paths[IMG_TIPS] = "/res/skin/tips.png";
        paths[IMG_SCROLL_BACK] = "/res/skin/scrollback.png";
        paths[IMG_SCROLL_TOP] = "/res/skin/scrolltop.png";
        paths[IMG_MENU_BACK] = "/res/skin/menuback.png";
        paths[IMG_PLAYER_BACK] = "/res/skin/playerback.png";
        paths[IMG_HELP_BACK] = "/res/skin/helpback.png";
        paths[IMG_ABOUT_BACK] = "/res/skin/aboutback.png";
        // 按钮图片
        paths[IMG_BTN_PLAY] = "/res/skin/btn/play.png";
        paths[IMG_BTN_RETURN] = "/res/skin/btn/return.png";
        paths[IMG_BTN_LYRIC] = "/res/skin/btn/lyric.png";
        paths[IMG_BTN_MORE] = "/res/skin/btn/more.png";
        paths[IMG_BTN_REPLAY] = "/res/skin/btn/replay.png";
        paths[IMG_BTN_EXPLAIN] = "/res/skin/btn/explain.png";
        paths[IMG_BTN_RECORD] = "/res/skin/btn/record.png";
        paths[IMG_BTN_STOP] = "/res/skin/btn/stop.png";
        paths[IMG_BTN_SELECT] = "/res/skin/btn/select.png";
    }

    public static final String getPath(int pathIndex) {
        if (pathIndex >= 0 && pathIndex < pathCount) {
            return paths[pathIndex];
        }
        // Only an out-of-range index gives ""; an in-range index read before initPaths still gives
        // null.
        return "";
    }
}
