/*
 * Stand-in for the phone's media player (JSR-135 MMAPI), which MicroEmulator cannot run here: the
 * members PlayerScreen calls.
 */
package javax.microedition.media;

public interface Player {
    void addPlayerListener(PlayerListener listener);

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void close();

    /** In microseconds. */
    long getMediaTime();
}
