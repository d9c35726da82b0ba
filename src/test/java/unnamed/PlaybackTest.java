/*
 * Drives the first song's player on the shared started program by pressing keys and then polling,
 * with time limits, either the colour of the bottom-left button or the player screen's private
 * player field. After each test, back is pressed if the player is still showing, and the player
 * field must become null within 3 s. Each test therefore begins on the song list with nothing
 * playing. Because playback follows the wall clock, the timing checks allow a margin around each
 * expected duration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Alert;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play with the lyrics in step, stop, back on the player and the playback error, on the first
 * song, through the started program.
 */
public class PlaybackTest {
    @BeforeClass
    public static void startProgram() throws Exception {
        start();
    }

    @After
    public void backToTheList() throws Exception {
        if (view() instanceof PlayerScreen) {
            press(BACK);
        }
        waitForPlayer(null, 3000);
    }

    /** Waits until the bottom-left button shows colour; returns the ms it took. */
    static long waitFor(int colour, long timeout) throws InterruptedException {
        long t0 = System.currentTimeMillis();
        // Polls every 20 ms, and the assertion fails the test once timeout ms pass without the
        // colour, so a wait never hangs.
        while (leftButton() != colour) {
            assertTrue("waited for " + Integer.toHexString(colour), System.currentTimeMillis() - t0 < timeout);
            Thread.sleep(20);
        }
        return System.currentTimeMillis() - t0;
    }

    static Object player() throws Exception {
        // Read by reflection because the tests check whether a player object exists, which the
        // screen does not show; the tests below expect null after stop and after the song ends.
        java.lang.reflect.Field field = PlayerScreen.class.getDeclaredField("player");
        field.setAccessible(true);
        // the song list's one child is the player screen
        return field.get(MenuView.instance.currentView().children.elementAt(0));
    }

    static void waitForPlayer(Object expected, long timeout) throws Exception {
        long t0 = System.currentTimeMillis();
        // Unlike waitFor, this loop ends quietly at the timeout, and the assertEquals after it
        // reports any mismatch.
        while (player() != expected && System.currentTimeMillis() - t0 < timeout) {
            Thread.sleep(20);
        }
        assertEquals(expected, player());
    }

    @Test
    public void theOrangeLineMovesWithTheMediaTime() throws Exception {
        // The first FIRE opens the song, so first holds the orange line before playback; the
        // second FIRE starts playing.
        press(FIRE);
        int[] first = orange();
        press(FIRE);
        long t0 = System.currentTimeMillis();
        waitFor(STOP, 3000);
        // the second line starts at 00:02.00
        while (java.util.Arrays.equals(first, orange())) {
            assertTrue(System.currentTimeMillis() - t0 < 4000);
            Thread.sleep(20);
        }
        long moved = System.currentTimeMillis() - t0;
        // With the second line at 2.00 s, the orange pixels should not change before about 2000 ms
        // after the start; 1900 leaves 100 ms for clock and polling slack.
        assertTrue("moved after " + moved + " ms", moved >= 1900);
    }

    @Test
    public void stopClosesThePlayerAndFocusesPlay() throws Exception {
        press(new int[] {FIRE, FIRE});
        waitFor(STOP, 3000);
        assertFalse(player() == null);
        // stop is taken only once playback has run for a second
        Thread.sleep(1100);
        press(FIRE);
        waitFor(PLAY, 2000);
        assertNull(player());
        assertTrue(view() instanceof PlayerScreen);
    }

    @Test
    public void theSongEndsByItselfAfterItsMp3() throws Exception {
        press(new int[] {FIRE, FIRE});
        waitFor(STOP, 3000);
        // huatiancuo.mp3 is 14.08 s long
        long ended = waitFor(PLAY, 20000);
        // 14.08 s is timed from the moment STOP shows, with a window from 580 ms early to 2420 ms
        // late.
        assertTrue("ended after " + ended + " ms", ended > 13500 && ended < 16500);
        assertNull(player());
    }

    @Test
    public void backWhilePlayingStopsAndShowsTheSongList() throws Exception {
        press(new int[] {FIRE, FIRE});
        waitFor(STOP, 3000);
        // Back shows the list at once, but clearing the player may finish later, hence the wait
        // below.
        press(BACK);
        assertTrue(view() instanceof HelpView);
        waitForPlayer(null, 2000);
    }

    @Test
    public void aSongWithoutMusicShowsTheUnavailableAlert() throws Exception {
        press(FIRE);
        ((PlayerScreen) view()).loadLyrics("nosuchsong");
        press(FIRE);
        // At most 50 polls of 20 ms, about one second, for the alert to replace the screen.
        for (int i = 0; i < 50 && !(shown() instanceof Alert); i++) {
            Thread.sleep(20);
        }
        assertTrue(shown() instanceof Alert);
        assertEquals("程序当前不可用", ((Alert) shown()).getString());
    }
}
