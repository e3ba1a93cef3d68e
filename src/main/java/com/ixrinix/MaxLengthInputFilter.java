/*
 * Input filter that caps text length by weight: characters in the CJK, general punctuation, CJK
 * punctuation and half/full-width blocks count as two units, and all others as one. filter works
 * out how many units remain after the edit, rejects the input when none remain, and otherwise
 * passes it unchanged or trims it to a prefix.
 */
package com.ixrinix;

import android.text.InputFilter;
import android.text.Spanned;

import java.lang.Character.UnicodeBlock;

/**
 * 根据字数编辑限制输入字符，中文字符算两个字节
 * 
 */
public class MaxLengthInputFilter implements InputFilter {
	/**
	 * Budget in units, where a character from a listed block costs two.
	 */
	int maxLength;

	public MaxLengthInputFilter(int maxLength) {
		this.maxLength = maxLength;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		int destLen = dest.length();
		int cjkDest = countCjk(dest.toString());
		int cjkSource = countCjk(source.toString());
		// Budget left is maxLength, minus the extra units of CJK characters already in the text,
		// minus the characters that survive the edit. Example: maxLength 10 and dest "abc" with
		// nothing replaced gives 10 - 0 - 3 = 7.
		int newLen = maxLength - cjkDest - (destLen - (dend - dstart));
		// Returning "" drops the whole input.
		if (newLen <= 0) {
			return "";
		}
		int keep = newLen - cjkSource;
		// Returning null keeps the input unchanged; otherwise the loop spends the budget one
		// character at a time. Example: budget 2 and source "abcd" (start 0, end 4) give keep 2 <
		// 4, the loop goes 2→1→0, and "ab" is returned.
		if (keep < end - start) {
			char[] c = source.toString().toCharArray();
			int len = 0;
			for (int i = 0; i < c.length; i++) {
				if (isCjkChar(c[i])) {
					newLen -= 2;
				} else {
					newLen--;
				}
				len++;
				if (newLen <= 0) {
					break;
				}
			}
			return source.subSequence(start, start + len);
		} else {
			return null;
		}
	}

	private static final boolean isCjkChar(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	int countCjk(String str) {
		char[] c = str.toCharArray();
		int countCjk = 0;
		for (int i = 0; i < c.length; i++) {
			if (isCjkChar(c[i])) {
				countCjk++;
			}
		}
		return countCjk;
	}
}
