/*
 * Form-URL-encodes a string. ASCII letters, digits and " -_.*" are kept, a space becomes '+', and
 * every other character is encoded in the given charset, UTF-8 by default, with each byte written
 * as '%' and two uppercase hex digits.
 */
package com.miraria.mobiletool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class UrlEncoder {
	private static String defaultCharset = "";
	/**
	 * Indexed by character code, so only codes below 256 can be looked up.
	 */
	private static boolean safeChars[] = new boolean[256];
	static {
		for (int i = 97; i <= 122; i++)
			safeChars[i] = true;
		for (int i = 65; i <= 90; i++)
			safeChars[i] = true;
		for (int i = 48; i <= 57; i++)
			safeChars[i] = true;

		safeChars[' '] = true;
		safeChars['-'] = true;
		safeChars['_'] = true;
		safeChars['.'] = true;
		safeChars['*'] = true;

		if (defaultCharset == null || defaultCharset.trim().length() == 0)
			defaultCharset = "UTF-8";
	}

	public static String encode(String src) {
		return encode(src, defaultCharset);
	}

	public static String encode(String src, String encoding) {
		StringBuffer sb = new StringBuffer(src.length());
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
		OutputStreamWriter writer = null;

		// An unsupported charset falls back to the default one, and running out of memory returns
		// the input unchanged.
		try {
			writer = new OutputStreamWriter(baos, encoding);
		} catch (UnsupportedEncodingException e) {
			try {
				writer = new OutputStreamWriter(baos, defaultCharset);
			} catch (UnsupportedEncodingException ex) {
			}
		}catch(OutOfMemoryError e){
			return src;
		}
		byte[] bytes = null;
		boolean flush = false;
		boolean converted = false;
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			// For example, "a b" gives "a+b".
			if (c < '\u0100' && safeChars[c]) {
				sb.append(c == ' ' ? '+' : c);
				flush = true;
			} else {
				// A new writer is made after each run of safe characters. If that fails, the
				// buffer is cleared and the character is skipped.
				if (flush) {
					try {
						writer = new OutputStreamWriter(baos, encoding);
						flush = false;
					}catch(OutOfMemoryError e){
						return "";
					} catch (IOException ex) {
						baos.reset();
						continue;
					}
				}
				try {
					if (writer != null) {
						writer.write(c);
					}
					// Keep surrogate pairs together
					if ((c >= '\uD800') && (c <= '\uDBFF')
							&& (i + 1 < src.length())) {
						char ch2 = src.charAt(i + 1);
						if ((ch2 >= '\uDC00') && (ch2 <= '\uDFFF')) {
							writer.write(ch2);
							i++;
						}
					}
					writer.flush();
				} catch (IOException e) {

					// A failed write drops this character and clears any partly written bytes.
					baos.reset();
					continue;
				}

				bytes = baos.toByteArray();

				for (int j = 0; j < bytes.length; j++) {
					sb.append('%');
					// The shift binds tighter than &, so the signed byte's high nibble comes out
					// right. For example, é in UTF-8 is 0xC3: -61 >> 4 gives -4, and -4 & 0xF
					// gives 12, which is 'c'. Together with 0xA9 the result is "%C3%A9".
					char charA = toDigit(0xF & bytes[j] >> 4, 16);

					if (isAsciiLetter(charA)) {
						// Subtracting 32 turns the lowercase hex letters a–f into A–F.
						charA = (char) (charA - 32);
					}
					sb.append(charA);

					char charB = toDigit(0xF & bytes[j], 16);

					if (isAsciiLetter(charB)) {
						charB = (char) (charB - 32);
					}
					sb.append(charB);
				}

				// Cleared so the next character's bytes start from an empty buffer.
				baos.reset();
				converted = true;
			}
		}
		return sb.toString();
	}

	/**
	 * Gives '0'–'9' for 0–9 and 'a'–'f' for 10–15, and '\000' when the digit or radix is out of
	 * range.
	 */
	private static char toDigit(int digit, int radix) {
		if ((digit >= radix) || (digit < 0) || (radix < 2)
				|| (radix > 36))
			return '\000';
		if (digit < 10)
			return (char) (48 + digit);
		return (char) (digit - 10 + 97);
	}

	private static boolean isAsciiLetter(char ch) {
		return ((ch >= 'a') && (ch <= 'z'))
				|| ((ch >= 'A') && (ch <= 'Z'));
	}
}
