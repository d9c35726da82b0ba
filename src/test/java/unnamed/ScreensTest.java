/*
 * Checks the screens by pressing keys on the program started once per JVM and reading its pixels.
 * The row highlight, menu cursor and scroll thumb are each found by their exact colour in one
 * pixel column, and the colour of the bottom-left button tells which screen has the focus. All
 * tests share one running program, so each of them ends on the song list with its first row
 * selected. A test that left another screen showing would change what the next test sees.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.util.Iterator;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Start, the song list, opening a song, the more menu, About and Help, with back on the player,
 * through the started program.
 */
public class ScreensTest {
    /**
     * Exact 24-bit colours, matched against pixels that Phone.pixels has stripped of alpha; if the
     * drawing uses another shade, firstY returns -1.
     */
    static final int SELECTED_ROW = 0x404060, MENU_CURSOR = 0x606090, SCROLL_THUMB = 0xA0A0C0;
    static final int BACKGROUND = 0x201830;

    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    /** Pixels between the rows that differ from the plain background, such as text. */
    static int countDrawn(int[] screen, int fromY, int toY) {
        int n = 0;
        // Covers rows fromY to toY - 1 across the full 240-pixel width; for example, 295 to 320 is
        // the bottom 25 rows.
        for (int i = fromY * 240; i < toY * 240; i++) {
            if (screen[i] != BACKGROUND) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void startShowsTheSplashThenTheSongList() {
        assertNotNull("the splash showed", splash);
        // More than 20 non-background pixels in the bottom 25 rows means some text was drawn
        // there.
        assertTrue("the disclaimer line", countDrawn(splash, 295, 320) > 20);
        // menuAfterMs runs from starting the host to the song list first showing.
        assertTrue("at least 3 s of splash, was " + menuAfterMs, menuAfterMs >= 3000);
        assertTrue(view() instanceof HelpView);
        assertEquals(SELECT, leftButton());
    }

    @Test
    public void songListHighlightMovesAndWraps() {
        // Column 200 crosses the rows, and the highlight's first y is the top of the selected row.
        int first = firstY(screen(), 200, SELECTED_ROW);
        press(DOWN);
        int second = firstY(screen(), 200, SELECTED_ROW);
        assertTrue(second > first);
        // A second DOWN brings the first row back, so the list wraps after two rows.
        press(DOWN);
        assertEquals(first, firstY(screen(), 200, SELECTED_ROW));
        press(UP);
        assertEquals(second, firstY(screen(), 200, SELECTED_ROW));
        // '2' moves up and '8' moves down like the arrow keys; the second '8' wraps back to the
        // first row.
        press('2');
        assertEquals(first, firstY(screen(), 200, SELECTED_ROW));
        press('8');
        assertEquals(second, firstY(screen(), 200, SELECTED_ROW));
        press('8');
        assertEquals(first, firstY(screen(), 200, SELECTED_ROW));
    }

    /** A thread sleeps in HelpView.run, past its check of the scrolling flag. */
    static boolean scrollThreadBegun() {
        Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            // stack[0] is the innermost frame, so a HelpView frame at i whose callee at i - 1 is
            // sleep means the thread is waiting inside HelpView.
            for (int i = 1; i < stack.length; i++) {
                if (stack[i].getClassName().equals("unnamed.HelpView")
                        && stack[i - 1].getMethodName().equals("sleep")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aLabelWiderThanTheListScrolls() throws Exception {
        HelpView list = (HelpView) MenuView.instance.currentView();
        String label = AppConfig.LABELS_LIST[0];
        try {
            // pending repaints first, so that only the paint below draws the wide label
            MenuView.instance.serviceRepaints();
            // The label array is shared with the program, so it is changed and reloaded here and
            // both are undone in finally for the tests that follow.
            AppConfig.LABELS_LIST[0] = "a long long label that is much wider than the song list is";
            list.loadItems();
            // one paint starts the scroll thread; the next waits till the thread has begun
            MenuView.instance.paint(Image.createImage(240, 320).getGraphics());
            long end = System.currentTimeMillis() + 5000;
            // If the thread never begins within 5 s, the loop simply ends and the frame comparison
            // below decides the test.
            while (!scrollThreadBegun() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            int[] before = screen();
            int[] after = before;
            end = System.currentTimeMillis() + 5000;
            // Compares whole frames every 50 ms for up to 5 s; any changed pixel counts as the
            // label having scrolled.
            while (java.util.Arrays.equals(before, after) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                after = screen();
            }
            assertTrue("the label moved", !java.util.Arrays.equals(before, after));
        } finally {
            AppConfig.LABELS_LIST[0] = label;
            list.loadItems();
        }
    }

    @Test
    public void fireFiveAndLeftSoftKeyOpenTheSongAndBackReturns() {
        // Each of the three keys must open the player with play focused, and back must return to
        // the list before the next key is tried.
        int[] keys = {FIRE, '5', SOFT_LEFT};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            assertTrue(view() instanceof PlayerScreen);
            assertEquals("play focused", PLAY, leftButton());
            press(BACK);
            assertTrue(view() instanceof HelpView);
        }
        press(FIRE);
        int[] first = orange();
        // a tag without a time and a blank line are no lyric lines
        ((PlayerScreen) view()).loadLyrics("untagged");
        assertFalse("the tagged line", java.util.Arrays.equals(new int[first.length], orange()));
        // Back, DOWN and FIRE open the second song, whose current line must differ from the first
        // song's.
        press(new int[] {BACK, DOWN, FIRE});
        int[] second = orange();
        // UP puts the highlight back on the first row for the next test.
        press(new int[] {BACK, UP});
        assertFalse("the first song's first line", java.util.Arrays.equals(new int[first.length], first));
        assertFalse("each song its own lines", java.util.Arrays.equals(first, second));
    }

    @Test
    public void moreMenuWrapsAndClosesOnTheListAndThePlayer() {
        press(SOFT_RIGHT);
        // Column 120 crosses the menu, which opens on About; UP wraps to Exit below it, and two
        // DOWNs reach Help in between.
        int about = firstY(screen(), 120, MENU_CURSOR);
        assertTrue(about > 0);
        press(UP);
        int exit = firstY(screen(), 120, MENU_CURSOR);
        assertTrue(exit > about);
        press(new int[] {DOWN, DOWN});
        int help = firstY(screen(), 120, MENU_CURSOR);
        assertTrue(help > about && help < exit);
        press(SOFT_LEFT);
        // -1 means no pixel has the cursor colour, so the menu has closed.
        assertEquals(-1, firstY(screen(), 120, MENU_CURSOR));
        assertTrue(view() instanceof HelpView);

        // On the player the menu again opens on About, and the left key then reads return, so
        // SOFT_LEFT closes the menu instead of leaving the player.
        press(new int[] {FIRE, SOFT_RIGHT});
        assertEquals(about, firstY(screen(), 120, MENU_CURSOR));
        assertEquals(RETURN, leftButton());
        press(SOFT_LEFT);
        assertEquals(-1, firstY(screen(), 120, MENU_CURSOR));
        assertEquals(PLAY, leftButton());
        press(BACK);
        assertTrue(view() instanceof HelpView);
    }

    @Test
    public void aboutShowsItsLinesAndReturnsWhereItCameFrom() {
        press(new int[] {SOFT_RIGHT, FIRE});
        assertTrue(MenuView.instance.currentView() instanceof AboutView);
        int[] about = screen();
        // The same pixel that leftButton reads, taken here from the frame already captured.
        assertEquals(RETURN, about[310 * 240 + 10]);
        assertTrue("its lines", countDrawn(about, 20, 290) > 20);
        press(SOFT_LEFT);
        assertTrue(view() instanceof HelpView);

        // When About is opened from the player, BACK returns to the player and not to the list.
        press(new int[] {FIRE, SOFT_RIGHT, FIRE});
        assertTrue(MenuView.instance.currentView() instanceof AboutView);
        press(BACK);
        assertTrue(view() instanceof PlayerScreen);
        press(BACK);
        assertTrue(view() instanceof HelpView);
    }

    @Test
    public void helpPagesByNineLinesAndReturns() {
        press(new int[] {SOFT_RIGHT, DOWN, FIRE});
        HelpScreen help = (HelpScreen) MenuView.instance.currentView();
        assertEquals(0, help.scrollOffset);
        // Column 236, near the right edge, crosses the scroll bar; the top of the thumb must move
        // down with the page.
        int thumb = firstY(screen(), 236, SCROLL_THUMB);
        press(DOWN);
        // One DOWN moves nine lines; a second DOWN stays at 9, the last page start, and UP returns
        // to 0 and stops there.
        assertEquals(9, help.scrollOffset);
        assertTrue(firstY(screen(), 236, SCROLL_THUMB) > thumb);
        press(DOWN);
        assertEquals(9, help.scrollOffset);
        press(UP);
        assertEquals(0, help.scrollOffset);
        press(UP);
        assertEquals(0, help.scrollOffset);
        press(SOFT_LEFT);
        assertTrue(view() instanceof HelpView);
    }
}
