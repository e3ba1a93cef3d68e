/*
 * TextView that applies the shared Setting.typeface when one is loaded. The one-argument
 * constructor also sets black text at scaled size 14; the two-argument one ignores its second
 * argument and sets only the typeface.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;

public class StyledTextView extends TextView {

	public StyledTextView(Context context) {
		super(context);

		setTextColor(Color.BLACK);
		setTextSize(Setting.fontSize(14));

		if (Setting.typeface != null)
			this.setTypeface(Setting.typeface);
	}

	public StyledTextView(Context context, Object object) {
		super(context);

		if (Setting.typeface != null)
			this.setTypeface(Setting.typeface);
	}
}
