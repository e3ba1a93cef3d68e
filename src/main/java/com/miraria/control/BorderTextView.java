/*
 * TextView that draws a one-pixel grey frame around itself after the normal drawing.
 */
package com.miraria.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView framed by a one-pixel border (dialog panels). */
public class BorderTextView extends TextView {

	private final Paint borderPaint = new Paint();

	public BorderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		borderPaint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Ending at width - 1 and height - 1 keeps the right and bottom stroke inside the view.
		canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
	}
}
