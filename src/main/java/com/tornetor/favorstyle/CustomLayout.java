/*
 * Frame container that pads each side from dimension resources and watches for a long press on
 * itself through CheckLongPressHelper. Once a long press fires, it intercepts the rest of the
 * gesture from its children. On each touch down it registers with the launcher's DragLayer, so a
 * completed touch reported there also cancels the pending check.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tornetor.R;
import com.tornetor.favorstyle.config.FavorStyleConfig;

public class CustomLayout extends FrameLayout implements
		DragLayer.TouchCompleteListener {

	private int mPreviousOrientation;

	private Context mContext;
	private CheckLongPressHelper mLongPressHelper;
	private DragLayer mDragLayer;

	/**
	 * The context must be a Launcher to supply the DragLayer; the view and resources use the
	 * application context. The orientation at creation is kept for
	 * orientationChangedSincedInflation.
	 */
	public CustomLayout(Context context) {
		super(context.getApplicationContext());

		mContext = context.getApplicationContext();
		mPreviousOrientation = mContext.getResources().getConfiguration().orientation;
		mLongPressHelper = new CheckLongPressHelper(this);
		mDragLayer = ((Launcher)context).getDragLayer();
		
		int paddingLR = FavorStyleConfig.getDimensionPixelSize(mContext,
				R.dimen.custom_view_outside_size_lr);
		int paddingTB = FavorStyleConfig.getDimensionPixelSize(mContext,
				R.dimen.custom_view_outside_size_tb);
		this.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
	}

	public boolean orientationChangedSincedInflation() {
		int orientation = mContext.getResources().getConfiguration().orientation;
		return mPreviousOrientation != orientation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mLongPressHelper.hasPerformedLongPress()) {
			// If a long press has been performed, we don't need the passed on
			// the event
			// to any child views.
			mLongPressHelper.cancelLongPress();
			return true;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Check for a long press.
			mLongPressHelper.postCheckForLongPress();
			// Lets the drag layer cancel the pending long-press check through onTouchComplete when
			// the touch completes.
			mDragLayer.setTouchCompleteListener(this);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Just in case, check to clean up the long press.
			mLongPressHelper.cancelLongPress();
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLongPressHelper.cancelLongPress();
			break;
		}
		// Returns false, so the layout never consumes touches itself; it only clears the pending
		// check on up or cancel.
		return false;
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();

		// Cancel the long press for the custom layout
		mLongPressHelper.cancelLongPress();
	}

	@Override
	public void onTouchComplete() {
		mLongPressHelper.cancelLongPress();
	}
}
