/*
 * A single, lazily made instance holds one pinyin4j output format, which the constructor sets and
 * nothing changes afterwards. convert walks the text one char at a time and asks pinyin4j for that
 * char's readings. It appends the first reading, or the char itself lower-cased when there is
 * none.
 */
package com.velneno.mobiletool;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Spells text in pinyin for matching by typing: every Chinese character becomes its first
 * reading (lower case, no tone, ü as "v"), other characters stay and are lower-cased.
 * "QQ天气" → "qqtianqi".
 */
public class PinyinConverter {

	private static PinyinConverter instance;

	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private PinyinConverter() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized PinyinConverter getInstance() {
		if (instance == null) {
			instance = new PinyinConverter();
		}
		return instance;
	}

	public String convert(String text) {
		if (text == null) {
			return "";
		}
		// Reserves room for three chars per input char; the builder grows if the readings are
		// longer.
		StringBuilder sb = new StringBuilder(text.length() * 3);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] readings = null;
			try {
				readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// The format is fixed in the constructor, so this exception would mean that
				// combination is invalid. It is rethrown unchecked.
				throw new IllegalStateException(e);
			}
			// pinyin4j gives null for a char with no reading, such as a Latin letter, so "A天"
			// gives "a" and then "tian".
			if (readings != null && readings.length > 0) {
				sb.append(readings[0]);
			} else {
				// Locale.ROOT keeps the lower-casing the same whatever the device language.
				sb.append(String.valueOf(c).toLowerCase(Locale.ROOT));
			}
		}
		return sb.toString();
	}
}
