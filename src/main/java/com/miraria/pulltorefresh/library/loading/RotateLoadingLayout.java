/*
 * Loading header that turns its image as the user pulls and spins it while loading. The inherited
 * headerImage is drawn through rotationMatrix. onPull rotates that matrix about the pivot that
 * setDrawable takes from the middle of the drawable. startLoading replaces this with an endless
 * RotateAnimation, and stopLoading clears the animation and resets the matrix to no rotation.
 */
package com.miraria.pulltorefresh.library.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshBase;

public class RotateLoadingLayout extends LoadingLayout {

	private final Animation rotateAnimation;
	private final Matrix rotationMatrix;

	private final boolean simpleRotation;

	private float pivotX, pivotY;

	public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		// Index 15 of the given attributes picks the pull rotation mode, and it defaults to true
		// when unset.
		simpleRotation = attrs.getBoolean(15, true);

		headerImage.setScaleType(ImageView.ScaleType.MATRIX);
		rotationMatrix = new Matrix();
		headerImage.setImageMatrix(rotationMatrix);

		// Two full turns every 1200 ms about the view's centre, restarting forever.
		rotateAnimation = new RotateAnimation(0, 720, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(animationInterpolator);
		rotateAnimation.setDuration(1200);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	public void setDrawable(Drawable drawable) {
		if (null != drawable) {
			// The pivot is half the intrinsic size, rounded, so a 48 by 48 drawable turns about
			// (24, 24). A null drawable keeps the old pivot.
			pivotX = Math.round(drawable.getIntrinsicWidth() / 2f);
			pivotY = Math.round(drawable.getIntrinsicHeight() / 2f);
		}
	}

	@Override
	protected void onPullStart() {
	}

	@Override
	protected void onPull(float scaleOfLayout) {
		final float angle;
		// Simple mode turns 90 degrees per unit of scale, so 0.5 gives 45. Otherwise nothing turns
		// below 0.5, then 0.75 gives 90, and 1.0 or more stays at 180.
		if (simpleRotation) {
			angle = scaleOfLayout * 90f;
		} else {
			angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
		}
		rotationMatrix.setRotate(angle, pivotX, pivotY);
		headerImage.setImageMatrix(rotationMatrix);
	}

	@Override
	protected void startLoading() {
		headerImage.startAnimation(rotateAnimation);
	}

	@Override
	protected void onRelease() {
	}

	@Override
	protected void stopLoading() {
		headerImage.clearAnimation();
		resetMatrix();
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_rotate;
	}

	private void resetMatrix() {
		if (null != rotationMatrix) {
			rotationMatrix.reset();
			headerImage.setImageMatrix(rotationMatrix);
		}
	}

}
