/*
 * Positions children by percentages of this layout's offered size. During measure, each child's
 * WeightLayoutParams turns its stored fractions into pixel x, y, width and height, the child is
 * measured to those sizes, and the layout takes exactly the size it was offered; AbsoluteLayout's
 * own layout pass then places each child at the resolved x and y.
 */
package com.miraria.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

// 扩展AbsoluteLayout，支持百分比控制
public class WeightLayout extends AbsoluteLayout {

	public WeightLayout(Context context) {
		this(context, null);
	}

	public WeightLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WeightLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 本窗口的宽高
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

		// 遍历所有子控件
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child must carry WeightLayoutParams, otherwise this cast throws
			// ClassCastException.
			WeightLayoutParams lp = (WeightLayoutParams) child.getLayoutParams();

			lp.resolvePixels(parentWidth, parentHeight);

			// 子控件的尺寸
			int childWidthMeasureSpec;
			int childHeightMeasureSpec;

			// A zero width percentage resolves to WRAP_CONTENT, so that child gets an unbounded
			// width but still an exact height.
			if (lp.width == LayoutParams.WRAP_CONTENT) {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.UNSPECIFIED);
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
				childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			}

			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}

		setMeasuredDimension(parentWidth, parentHeight);
	}

	public static class WeightLayoutParams extends AbsoluteLayout.LayoutParams {

		float xPercent = 0;
		float yPercent = 0;
		float heightPercent = 0;
		float widthPercent = 0;

		/**
		 * Arguments come in x, y, height, width order and are percentages: 25 is stored as 0.25.
		 */
		public WeightLayoutParams(float xPercent, float yPercent, float heightPercent, float widthPercent) {

			// 需要在外部计算完所有值之后才会有准确的像素值
			super(0, 0, 0, 0);

			this.xPercent = xPercent / 100;
			this.yPercent = yPercent / 100;
			this.widthPercent = widthPercent / 100;
			this.heightPercent = heightPercent / 100;
		}

		/**
		 * Example: with xPercent 0.25 and parentWidth 400, x becomes 100; widthPercent 0 gives
		 * width 0, which then falls back to WRAP_CONTENT.
		 */
		public void resolvePixels(int parentWidth, int parentHeight) {
			this.x = Math.round(xPercent * parentWidth);
			this.y = Math.round(yPercent * parentHeight);
			this.width = Math.round(widthPercent * parentWidth);

			// 如果无效，则使用WRAP_CONTENT作为默认值
			if (this.width <= 0f)
				this.width = LayoutParams.WRAP_CONTENT;

			this.height = Math.round(heightPercent * parentHeight);
		}
	}
}
