/*
 * Stand-in for the phone's media player (JSR-135 MMAPI), which MicroEmulator cannot run here: the
 * player's events, with MMAPI's names and values.
 */
package javax.microedition.media;

public interface PlayerListener {
    String STARTED = "started";
    String STOPPED = "stopped";
    String END_OF_MEDIA = "endOfMedia";
    String CLOSED = "closed";

    void playerUpdate(Player player, String event, Object eventData);
}
