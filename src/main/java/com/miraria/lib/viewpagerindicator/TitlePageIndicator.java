/*
 * Draws page titles spaced half the view width apart, shifted by the pager's position and swipe
 * offset, plus a fixed bar under the centre. It takes the pager's single page listener and passes
 * every event on to an optional listener of its own. onPageScrolled updates currentPage and
 * pageOffset and redraws, and onDraw lays everything out from those two values alone.
 */
package com.miraria.lib.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.miraria.R;

/**
 * Shows the title of the current page in the middle and those of its neighbours at the sides;
 * the titles slide along as the pager is swiped, and a bar under the middle marks the current
 * page.
 */
public class TitlePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint();
	private final int textColor;
	private final int selectedColor;
	private final float barHeight;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;
	private float pageOffset;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		textColor = getResources().getColor(R.color.indicator_text);
		selectedColor = getResources().getColor(R.color.indicator_selected_text);
		textPaint.setTextSize(getResources().getDimension(R.dimen.title_indicator_text_size));
		textPaint.setTextAlign(Paint.Align.CENTER);
		barPaint.setColor(selectedColor);
		// Three density-independent pixels: on a density-2 screen the bar is 6 px high.
		barHeight = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager view) {
		viewPager = view;
		view.setOnPageChangeListener(this);
		currentPage = view.getCurrentItem();
		pageOffset = 0;
		invalidate();
	}

	/** Also told of the pager's page changes. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// Without an exact height the view is one text line tall plus twice the bar height and
			// the padding; the width always takes the spec's size.
			height = Math.round(fm.descent - fm.ascent + 2 * barHeight + getPaddingTop() + getPaddingBottom());
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (null == viewPager) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		if (null == adapter || adapter.getCount() == 0) {
			return;
		}
		final float width = getWidth();
		final float half = width / 2f;
		final Paint.FontMetrics fm = textPaint.getFontMetrics();
		final float baseline = getPaddingTop() - fm.ascent;
		// Page i sits half a width away from its neighbour; the swipe offset moves all of them.
		for (int i = Math.max(0, currentPage - 1); i <= Math.min(adapter.getCount() - 1, currentPage + (pageOffset > 0 ? 2 : 1)); i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (null == title) {
				continue;
			}
			float distance = i - currentPage - pageOffset;
			// Example with width 400, currentPage 2 and pageOffset 0.25: page 2 has distance -0.25
			// and centre 150, page 3 distance 0.75 and centre 350, and page 4 at 550 is clamped to
			// 400 minus half its text width.
			float centre = half + distance * half;
			float textHalf = textPaint.measureText(title, 0, title.length()) / 2f;
			// Neighbours stay whole inside the view.
			centre = Math.max(textHalf, Math.min(width - textHalf, centre));
			// The title nearest the middle takes the selected colour; the colour changes over once
			// the swipe passes halfway.
			textPaint.setColor(Math.abs(distance) < 0.5f ? selectedColor : textColor);
			canvas.drawText(title, 0, title.length(), centre, baseline, textPaint);
		}
		// The bar covers the middle half of the width, 100 to 300 px on a 400 px view, and does
		// not move with the swipe.
		canvas.drawRect(half / 2f, getHeight() - barHeight, half * 1.5f, getHeight(), barPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		pageOffset = positionOffset;
		invalidate();
		if (null != listener) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// During a swipe onPageScrolled already sets currentPage together with its offset; setting
		// only the page here would pair the new page with the old offset.
		if (pageOffset == 0) {
			currentPage = position;
			invalidate();
		}
		if (null != listener) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (null != listener) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
