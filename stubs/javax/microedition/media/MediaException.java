/*
 * Stand-in for the phone's media player (JSR-135 MMAPI), which MicroEmulator cannot run here: the
 * error a player reports.
 */
package javax.microedition.media;

public class MediaException extends Exception {
    public MediaException(String reason) {
        super(reason);
    }
}
