/*
 * Loads a classpath resource as UTF-8 text, decoding the bytes by hand into code points. It drops
 * a leading byte order mark and splits code points above U+FFFF into surrogate pairs. Any
 * exception ends reading, and the text gathered so far is returned.
 */
package unnamed;

import java.io.InputStream;

public final class ResourceReader {
	/**
	 * Class used to resolve resource paths; it is looked up by name on first use and then reused.
	 */
	public static Class midletClass = null;
	
	public static final String readResourceText(String path) {
		StringBuffer buf = new StringBuffer(256);

		try {
			int[] surrogates = new int[2];
			Class cls;
			if((cls = midletClass) == null) {
				try {
					cls = Class.forName("javax.microedition.midlet.MIDlet");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}

				midletClass = cls;
			}

			InputStream reader = cls.getResourceAsStream(path);

			int c;
			for(int pos = 0; (c = readUtf8CodePoint(reader)) != -1; ++pos) {
				if(c <= '\uFFFF') {
					// skip a leading byte order mark
					if(pos != 0 || c != '\uFEFF') {
						buf.append((char)c);
					}
				} else {
					toSurrogatePair(c, surrogates);
					buf.append((char)surrogates[0]);
					buf.append((char)surrogates[1]);
				}
			}

			reader.close();
		} catch (Exception e) {
		}

		return new String(buf);
	}

	private static final int readUtf8CodePoint(InputStream in) {
		if (null == in) {
			return -1;
		}
		int result = -1;
		boolean isComplete = false;
		int currentByte;
		int continuationBytes = 0;
		int codePoint = 0;
		try {
			for (currentByte = 0; !isComplete && (currentByte = in.read()) != -1; ) {
				if ((continuationBytes > 0) && ((currentByte & 0xC0) == 0x80)) {
					--continuationBytes;
					// Each continuation byte adds six bits, highest first: E4 B8 AD gives 0x4000 |
					// 0xE00 | 0x2D = 0x4E2D.
					codePoint |= ((currentByte & 0x3F) << (continuationBytes * 6));
					if (continuationBytes == 0) {
						result = codePoint;
						isComplete = true;
					}
				}
				else {
					// This byte is the first byte of a new character.
					codePoint = 0;
					continuationBytes = 0;

					// A byte that fits no lead pattern, such as a stray continuation byte, clears
					// the state and is skipped. End of stream in mid-sequence returns -1.
					if ((currentByte & 0x80) == 0) {
						result = currentByte;
						isComplete = true;
					}
					else if ((currentByte & 0xE0) == 0xC0) {
						// This is a two-byte UTF8 character.
						continuationBytes = 1;
						codePoint |= ((currentByte & 0x1F) << 6);
					}
					else if ((currentByte & 0xF0) == 0xE0) {
						// This is a three-byte UTF8 character.
						continuationBytes = 2;
						codePoint |= ((currentByte & 0xF) << 12);
					}
					else if ((currentByte & 0xF8) == 0xF0) {
						// This is a four-byte UTF8 character.
						continuationBytes = 3;
						codePoint |= ((currentByte & 0x7) << 18);
					}
				}
			}
		}
		catch (Exception exception) {
			System.out.println(exception.toString());
		}
		return result;
	}

	private static final void toSurrogatePair(int utf32, int[] surrogatePair) {
		// U+1F600 gives plane 0, 0x3D and 0x200, so the pair is D83D and DE00.
		int planeIndex = ((utf32 >> 16) & 0x1F) - 1;
		int sequence1 = (utf32 >> 10) & 0x3F;
		int sequence2 = utf32 & 0x3FF;

		int highSurrogate = 0xD800 | ((planeIndex << 6) | sequence1);
		int lowSurrogate = 0xDC00 | sequence2;

		surrogatePair[0] = highSurrogate;
		surrogatePair[1] = lowSurrogate;
	}
}
