/*
 * Stand-in for the phone's JSR-135 RecordControl, which MicroEmulator does not ship: only the
 * members PlayerScreen calls.
 */
package javax.microedition.media.control;

import java.io.IOException;

import javax.microedition.media.Control;

public interface RecordControl extends Control {
    void stopRecord();

    void commit() throws IOException;
}
