/*
 * Layout with its own touch and focus listeners that record its pressed and focused state. After
 * inflation it makes its direct HolographicImageView children copy its drawable state.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row whose pressed or focused state shows on the image inside it (a child HolographicImageView
 * takes the row's state and redraws with its tint).
 */
public class HolographicLinearLayout extends LinearLayout {
	boolean wasPressed;
	boolean wasFocused;

	public HolographicLinearLayout(Context context) {
		this(context, null);
	}

	public HolographicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new HolographicLayoutTouchListener(this));
		setOnFocusChangeListener(new HolographicLayoutFocusListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof HolographicImageView) {
				// Only direct children present at inflation are linked; an image nested deeper or
				// added later keeps its own state.
				child.setDuplicateParentStateEnabled(true);
			}
		}
	}
}
