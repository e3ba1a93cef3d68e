/*
 * A text span that sets the paint to one fixed colour and turns underlining off each time the text
 * is drawn.
 */
package com.miraria.mobiletool;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Colours its text and keeps it free of any underline. */
public class NoUnderlineSpan extends CharacterStyle {

	private final int color;

	public NoUnderlineSpan(int color) {
		this.color = color;
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setColor(color);
		paint.setUnderlineText(false);
	}
}
