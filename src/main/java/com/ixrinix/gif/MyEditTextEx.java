/*
 * EditText with only the two-argument constructor, so it is created by layout inflation.
 */
package com.ixrinix.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the chat and mood screens; emoji are appended to it as image spans.
 */
public class MyEditTextEx extends EditText {

	public MyEditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
