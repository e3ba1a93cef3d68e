/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule: a child starts a
 * new row when it is not first in its row and would pass the right edge. GONE children take no
 * space. The measured width is the widest row without its trailing gap. The measured height is the
 * sum of the row heights plus the gaps and padding.
 */
package com.velneno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays its children out left to right, wrapping to a new row when a row is full. */
public class FlowLayout extends ViewGroup {

	private final int spacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp in pixels: at density 1.5 the gap is 12 px.
		spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int x = 0, rowHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Children are capped at the row width, or measured freely when the width is
			// unspecified, in which case nothing wraps.
			child.measure(MeasureSpec.makeMeasureSpec(unbounded ? 0 : maxWidth, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// With a 300 px row, an 8 px gap and three 120 px children, x goes 0, 128, 256. The
			// third child fails 256 + 120 > 300 and opens row two.
			if (x > 0 && !unbounded && x + w > maxWidth) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += w + spacing;
			// x already holds a trailing gap, which is taken off here so the widest row does not
			// count it.
			widest = Math.max(widest, x - spacing);
			rowHeight = Math.max(rowHeight, h);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		int width = widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x > getPaddingLeft() && x + w > maxRight) {
				y += rowHeight + spacing;
				x = getPaddingLeft();
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
