/*
 * Single-line TextView that remembers the last size set, in pixels, as its maximum. On every text,
 * size or width change it measures the text and steps the size down 1 px until the text fits the
 * width without padding, stopping at a third of the maximum.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size until the text fits its width (never below
 * a third of the size set).
 */
public class AutoFitTextView extends TextView {

	private float maxTextSize;

	public AutoFitTextView(Context context) {
		super(context);
		setSingleLine();
		maxTextSize = getTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// The new size becomes the maximum before refitting.
		maxTextSize = getTextSize();
		fit(getText().toString(), getWidth());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		fit(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			fit(getText().toString(), w);
		}
	}

	private void fit(String text, int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0 and fitting is skipped; onSizeChanged fits again once the
		// width is known.
		if (available <= 0 || maxTextSize <= 0) {
			return;
		}
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Example: a maximum of 30 px goes down to 10 px at the smallest, even when the text still
		// overflows.
		while (size > maxTextSize / 3 && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		// Calls super to avoid this class's override, which would turn the shrunk size into the
		// new maximum.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
