/*
 * Turns one line of an LRC-style lyric file, such as "[01:02.50]text", into a millisecond
 * timestamp and the text after the tag. parse locates the first bracket pair and converts the tag
 * with parseTime. It keeps the text after the closing bracket and returns null when no usable tag
 * is found, so callers can skip such lines. isAtOrAfter lets the player find the first line it has
 * not yet reached.
 */
package unnamed;

public final class LyricLine {

    public String text;
    private long timeMs;

    private LyricLine(String text, int timeMs) {
        this.text = text;
        this.timeMs = timeMs;
    }

    public final boolean isAtOrAfter(long position) {
        return timeMs >= position;
    }

    /**
     * Only the first "[" and the first "]" are used, so a line carrying two tags keeps the second
     * one in its text: "[00:01.00][00:05.00]la" becomes time 1000 with text "[00:05.00]la".
     */
    public static final LyricLine parse(String lineText) {
        int start = lineText.indexOf("[");
        if (start == -1) {
            return null;
        }
        start++;
        int end = lineText.indexOf("]");
        // This rejects a missing "]", a "]" placed before "[" or directly after it (an empty tag),
        // and a "]" as the last character. As a result a tag with nothing after it, such as
        // "[00:10.00]", also yields null.
        if (end == -1 || end <= start || end >= lineText.length() - 1) {
            return null;
        }
        String timeString = lineText.substring(start, end);
        int time = parseTime(timeString);
        if (time == -1) {
            return null;
        }
        return new LyricLine(lineText.substring(end + 1), time);
    }

    private static int parseTime(String timeText) {
        int colonPos = timeText.indexOf(":");
        if (colonPos == -1) {
            return -1;
        }
        // Non-digit minutes or seconds make Integer.parseInt throw NumberFormatException. Neither
        // this method nor parse catches it, so it reaches the caller.
        int minutes = Integer.parseInt(timeText.substring(0, colonPos));
        int dotPos = timeText.indexOf(".", colonPos);
        if (dotPos == -1) {
            return -1;
        }
        int seconds = Integer.parseInt(timeText.substring(colonPos + 1, dotPos));
        // The digits after the dot: one is tenths, multiplied by 100, two are hundredths,
        // multiplied by 10, and three are milliseconds.
        int dotDecimals = timeText.length() - dotPos - 1;
        int milliseconds = 0;
        if (dotDecimals == 1) {
            milliseconds = Integer.parseInt(timeText.substring(dotPos + 1)) * 100;
        } else if (dotDecimals == 2) {
            milliseconds = Integer.parseInt(timeText.substring(dotPos + 1)) * 10;
        } else if (dotDecimals == 3) {
            milliseconds = Integer.parseInt(timeText.substring(dotPos + 1));
        } else {
            // Any other fraction length, such as none or four digits ("00:01.1234"), is treated as
            // an invalid tag.
            return -1;
        }
        // For example, "01:02.50" gives 500 + (1 * 60 + 2) * 1000 = 62500.
        return milliseconds + (minutes * 60 + seconds) * 1000;
    }
}
