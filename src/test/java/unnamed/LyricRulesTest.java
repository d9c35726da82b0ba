/*
 * Checks three helpers without starting the program: how LyricLine.parse turns a bracketed
 * minutes, seconds and fraction tag into a time and text, how LyricTokenizer splits on a
 * separator, and what ResourceReader returns for a resource with a byte order mark or none at all.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the lyrics rest on: LyricLine, LyricTokenizer and ResourceReader. */
public class LyricRulesTest {
    /**
     * Holding at ms and failing at ms + 1 pins the parsed time to exactly ms, not merely to some
     * time near it.
     */
    static void assertTime(long ms, LyricLine line) {
        assertTrue(line.isAtOrAfter(ms));
        assertFalse(line.isAtOrAfter(ms + 1));
    }

    @Test
    public void parseReadsTenthsHundredthsAndMilliseconds() {
        LyricLine line = LyricLine.parse("[01:02.50]歌");
        assertEquals("歌", line.text);
        // 01:02 is 62000 ms and the fraction's digit count sets its unit: .50 is 500 ms, .500 is
        // 500 ms, .005 is 5 ms and .5 is 500 ms.
        assertTime(62500, line);
        assertTime(62500, LyricLine.parse("[01:02.500]歌"));
        assertTime(62005, LyricLine.parse("[01:02.005]歌"));
        assertTime(62500, LyricLine.parse("[01:02.5]歌"));
    }

    @Test
    public void parseRefusesALineWithoutTagOrText() {
        assertNull(LyricLine.parse("歌"));
        assertNull(LyricLine.parse("[01:02.50]"));
        assertNull(LyricLine.parse("[01.02]歌"));
    }

    @Test
    public void tokenizerKeepsEmptyMiddlePiecesAndDropsTheTrailingOne() {
        LyricTokenizer tokens = new LyricTokenizer("a\r\n\r\nb\nc\r\n", "\r\n");
        assertEquals("a", tokens.next());
        assertEquals("", tokens.next());
        assertEquals("b\nc", tokens.next());
        assertFalse(tokens.hasNext());
    }

    @Test
    public void resourceReaderDropsTheByteOrderMarkAndKeepsFourByteCharacters() {
        assertEquals("歌\uD83D\uDE00\uFEFF", ResourceReader.readResourceText("/text/bom.txt"));
        assertEquals("", ResourceReader.readResourceText("/text/missing.txt"));
    }
}
