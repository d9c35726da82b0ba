/*
 * Stand-in for the phone's media player (JSR-135 MMAPI), which MicroEmulator cannot run here: a
 * player that makes no sound. While started its media time follows the clock, up to the MP3's
 * length, where it stops with END_OF_MEDIA. Its events reach the listeners from one thread of its
 * own, in the order they happened.
 */
package javax.microedition.media;

import java.util.Vector;

final class Mp3Player implements Player, Runnable {
    /** In microseconds, as the media time. */
    private long length;
    private long mediaTime = 0;
    /** The clock when started, -1 while stopped. */
    private long startedAt = -1;
    private boolean closed = false;
    private Vector listeners = new Vector();
    /** Events not yet sent, each {event, data}. */
    private Vector events = new Vector();

    Mp3Player(long length) {
        this.length = length;
        Thread sender = new Thread(this);
        sender.setDaemon(true);
        sender.start();
    }

    public void addPlayerListener(PlayerListener listener) {
        listeners.addElement(listener);
    }

    public void realize() {
    }

    public void prefetch() {
    }

    public synchronized void start() {
        if (closed || startedAt >= 0) {
            return;
        }
        startedAt = System.currentTimeMillis();
        post(PlayerListener.STARTED, new Long(mediaTime));
    }

    public synchronized void stop() {
        if (startedAt < 0) {
            return;
        }
        mediaTime = getMediaTime();
        startedAt = -1;
        post(PlayerListener.STOPPED, new Long(mediaTime));
    }

    public synchronized void close() {
        if (closed) {
            return;
        }
        mediaTime = getMediaTime();
        startedAt = -1;
        closed = true;
        post(PlayerListener.CLOSED, null);
    }

    public synchronized long getMediaTime() {
        if (startedAt < 0) {
            return mediaTime;
        }
        return Math.min(length, mediaTime + (System.currentTimeMillis() - startedAt) * 1000);
    }

    private void post(String event, Object data) {
        events.addElement(new Object[] {event, data});
        notifyAll();
    }

    public void run() {
        Object[] event;
        try {
            for (;;) {
                synchronized (this) {
                    while (events.isEmpty()) {
                        if (closed) {
                            return;
                        }
                        if (startedAt < 0) {
                            wait();
                        } else if (getMediaTime() < length) {
                            wait((length - getMediaTime()) / 1000 + 1);
                        } else {
                            mediaTime = length;
                            startedAt = -1;
                            post(PlayerListener.END_OF_MEDIA, new Long(length));
                        }
                    }
                    event = (Object[]) events.elementAt(0);
                    events.removeElementAt(0);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    ((PlayerListener) listeners.elementAt(i)).playerUpdate(this, (String) event[0], event[1]);
                }
            }
        } catch (InterruptedException e) {
        }
    }
}
