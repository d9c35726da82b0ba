/*
 * Splits a string on a literal, possibly multi-character delimiter into a Vector when the
 * tokenizer is built, then hands the pieces out in order through hasNext and next. Consecutive
 * delimiters give empty tokens, but a trailing delimiter adds no empty last token:
 * "a\r\n\r\nb\r\n" yields "a", "", "b".
 */
package unnamed;

import java.util.Vector;

public final class LyricTokenizer {

    private String text;
    private String delimiter;
    private Vector tokens;
    private int index = -1;

    public LyricTokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
        split();
    }

    private void split() {
        if (tokens == null) {
            tokens = new Vector();
        }
        tokens.removeAllElements();
        int start = 0;
        int end;
        // The delimiter must be non-empty. With "" indexOf returns start each time and start never
        // advances, so the loop does not end.
        int delimiterLen = delimiter.length();
        tokens = new Vector();
        while ((end = text.indexOf(delimiter, start)) != -1) {
            tokens.addElement(text.substring(start, end));
            start = end + delimiterLen;
        }
        if (start < text.length()) {
            tokens.addElement(text.substring(start));
        }
        index = 0;
    }

    public final boolean hasNext() {
        return ((tokens != null) && (index < tokens.size()) && (index >= 0));
    }

    public final String next() {
        // There is no bounds check here: call hasNext first, or elementAt throws.
        return tokens.elementAt(index++).toString();
    }
}
