/*
 * Both constructors apply Setting.typeface once, so views made in code and views inflated from XML
 * share the font; a later change to that field reaches only new views.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;

/** TextView drawn in the font the user chose (Setting.typeface). */
public class FontedTextView extends TextView {

	public FontedTextView(Context context) {
		super(context);
		setTypeface(Setting.typeface);
	}

	public FontedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Setting.typeface);
	}
}
