package unnamed;

import static org.junit.Assert.assertFalse;
import static unnamed.Phone.*;

import org.junit.Test;

/** The menu's 退出 ends the MIDlet (its own JVM: the MIDlet is gone after it). */
public class ExitTest {
    @Test
    public void exitInTheMoreMenuEndsTheMidlet() throws Exception {
        start();
        press(new int[] {SOFT_RIGHT, DOWN, DOWN, FIRE});
        assertFalse(running());
    }
}
