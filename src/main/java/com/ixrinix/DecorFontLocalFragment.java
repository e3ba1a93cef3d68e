package com.ixrinix;

import android.content.Context;

import com.miraria.mobiletool.Setting;

/**
 * The local fonts page of the decor center. The fonts the user has fetched are kept in the
 * preference {@link #LOCAL_FONTS_KEY}, one font a line: name, file path and the font list's flag,
 * tab separated.
 */
public class DecorFontLocalFragment {

	static final String LOCAL_FONTS_KEY = "DecorLocalFonts";

	/**
	 * Records a downloaded font (code = font name, fontName = file path, flag = list flag) in the
	 * local font list; a font whose file is listed already replaces its old line.
	 */
	public static void addLocalFont(Context context, DecorCenter.FontInfo font) {
		String stored = Setting.getString(context, LOCAL_FONTS_KEY, "");
		StringBuilder lines = new StringBuilder();
		for (String line : stored.split("\n")) {
			if (line.length() == 0) continue;
			String[] parts = line.split("\t", -1);
			if (parts.length > 1 && parts[1].equals(font.fontName)) continue;
			lines.append(line).append('\n');
		}
		lines.append(clean(font.code)).append('\t').append(clean(font.fontName)).append('\t')
				.append(clean(font.flag)).append('\n');
		Setting.putString(context, LOCAL_FONTS_KEY, lines.toString());
	}

	private static String clean(String value) {
		return value == null ? "" : value.replace('\t', ' ').replace('\n', ' ');
	}
}
