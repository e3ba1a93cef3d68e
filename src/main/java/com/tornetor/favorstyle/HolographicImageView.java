/*
 * Image view with its own touch and focus listeners, which record the pressed and focused state in
 * the package fields. The pressed and focused look comes from StateImageBuilder, which is applied
 * to the view from onDraw.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.miraria.control.MyImageView;

/**
 * An image that shows itself tinted while pressed or focused: on its first draw its picture is
 * turned into a state list (normal, pressed/focused tint) by StateImageBuilder.
 */
public class HolographicImageView extends MyImageView {
	private final StateImageBuilder stateImages;
	boolean wasPressed;
	boolean wasFocused;

	public HolographicImageView(Context context) {
		this(context, null);
	}

	public HolographicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stateImages = new StateImageBuilder(context);
		setOnTouchListener(new HolographicImageTouchListener(this));
		setOnFocusChangeListener(new HolographicImageFocusListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Runs before super.onDraw on every such frame. It is skipped when there is no drawable or
		// the drawable's intrinsic size is not positive, as with a ColorDrawable, which reports
		// -1.
		if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0) {
			stateImages.applyStateDrawables(this);
		}
		super.onDraw(canvas);
	}
}
