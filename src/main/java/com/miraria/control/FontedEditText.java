/*
 * Applies Setting.typeface once, at construction, so a later change to that field reaches only
 * EditTexts created afterwards.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.miraria.mobiletool.Setting;

/** EditText drawn in the font the user chose (Setting.typeface). */
public class FontedEditText extends EditText {

	public FontedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Setting.typeface);
	}
}
