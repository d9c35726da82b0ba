/*
 * Stand-in for the phone's media player (JSR-135 MMAPI), which MicroEmulator cannot run here:
 * creates a silent player as long as the MP3 stream's frames, read with JLayer.
 */
package javax.microedition.media;

import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

public final class Manager {
    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("the stream is null");
        }
        float ms = 0;
        try {
            Bitstream frames = new Bitstream(stream);
            Header header;
            while ((header = frames.readFrame()) != null) {
                ms += header.ms_per_frame();
                frames.closeFrame();
            }
            frames.close();
        } catch (BitstreamException e) {
            throw new MediaException(e.getMessage());
        }
        if (ms == 0) {
            throw new MediaException("no MPEG audio frame");
        }
        return new Mp3Player((long) (ms * 1000));
    }
}
