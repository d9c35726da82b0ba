package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Test;

/** Back on the song list ends the MIDlet (its own JVM: the MIDlet is gone after it). */
public class BackOnListTest {
    @Test
    public void backOnTheSongListEndsTheMidlet() throws Exception {
        start();
        press(new int[] {FIRE, BACK});
        assertTrue(running());
        press(BACK);
        assertFalse(running());
    }
}
