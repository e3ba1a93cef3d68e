/*
 * Transparent popup that shows a row of actions, each with an icon, a label and a listener, beside
 * an anchor rectangle with an arrow pointing at it. Actions are added before showing. showAt first
 * displays the window at the origin, then measures the content. It centers the popup on the
 * anchor, clamps it to the screen width and places it above the anchor when there is room, below
 * otherwise. It then moves the window there.
 */
package com.tornetor.favorstyle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.miraria.control.MyImageView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

public class QuickActionPopup extends PopupWindow implements KeyEvent.Callback {
	private final WindowManager windowManager;
	private final LayoutInflater inflater;
	private final Context context;

	View contentView;

	private MyImageView arrowUp;
	private MyImageView arrowDown;
	private ViewGroup actionContainer;
	private int arrowOffset;
	private View anchor;
	private Rect anchorRect;

	public QuickActionPopup(Context context, View anchor, Rect position) {
		super(context);
		this.anchor = anchor;
		this.anchorRect = position;
		this.context = context;
		windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// The context must be an Activity; the cast fails for any other context.
		inflater = ((Activity) this.context).getLayoutInflater();

		contentView = inflater.inflate(R.layout.fos_quickaction, null);

		super.setContentView(contentView);
		super.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Half the app icon size; the popup overlaps the anchor vertically by this amount, whether
		// it opens above or below.
		arrowOffset = this.context.getResources().getDimensionPixelSize(
				R.dimen.app_icon_size) / 2;

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// PopupWindow relies on a background being set to dismiss on outside touches; a
		// transparent one leaves the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		arrowUp = (MyImageView) contentView.findViewById(R.id.arrow_up);
		arrowDown = (MyImageView) contentView.findViewById(R.id.arrow_down);
		actionContainer = (ViewGroup) contentView.findViewById(R.id.quickaction);

		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
	}

	public void addAction(Drawable icon, String label,
			View.OnClickListener listener) {
		// Inflated with the container as parent but not attached, so the item gets the container's
		// layout params; the root of the item layout must be a QuickActionItem. Items appear in
		// the order added.
		QuickActionItem actionItem = (QuickActionItem) inflater.inflate(
				R.layout.fos_quickaction_item, actionContainer, false);
		actionItem.setChecked(false);
		actionItem.setIcon(icon);
		actionItem.setLabel(label);
		actionItem.setOnClickListener(listener);

		actionContainer.addView(actionItem);
	}

	/**
	 * Resolves the icon and label resources, then delegates to the other overload.
	 */
	public void addAction(int resIcon, int resLabel,
			View.OnClickListener listener) {
		addAction(Setting.getDrawable(context, resIcon), context.getResources()
				.getText(resLabel).toString(), listener);
	}

	/**
	 * Shows the arrow chosen by the id and hides the other. arrowLeft is the arrow's center in
	 * popup coordinates, so the margin is that minus half the width; e.g. center 120 and width 30
	 * give 105. Both arrows are sized from the up-arrow drawable.
	 */
	private void positionArrow(int anchor, final int arrowLeft) {
		View arrow = anchor == R.id.arrow_up ? arrowUp : arrowDown;
		View hideArrow = anchor == R.id.arrow_up ? arrowDown : arrowUp;
		final Drawable d = Setting.getDrawable(context,
				R.drawable.fos_quickaction_arrow_up);
		int arrowWidth = d.getIntrinsicWidth();

		arrow.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrow
				.getLayoutParams();

		param.leftMargin = arrowLeft - (arrowWidth / 2);

		// INVISIBLE rather than GONE, so the hidden arrow keeps its space and the content does not
		// shift.
		hideArrow.setVisibility(View.INVISIBLE);
	}

	public void showAt(int centerX) {
		// The window is shown at 0,0 first and only then measured and moved with update.
		super.showAtLocation(this.anchor, Gravity.NO_GRAVITY, 0, 0);

		if (isShowing()) {
			getContentView().measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			int popWidth = getContentView().getMeasuredWidth();
			int popHeight = getContentView().getMeasuredHeight();

			int halfPopWidth = popWidth / 2;
			int halfPopHeight = popHeight / 2;

			int centerArrowX = halfPopWidth;
			// The popup is centered on the anchor; near an edge it is pinned to the screen and the
			// arrow slides to stay over the anchor. E.g. a popup 300 wide with the anchor center
			// at 100: 100 - 150 < 0, so x = 0 and the arrow is at 100. On a 720-wide screen with
			// the anchor center at 650: 650 + 150 > 720, so x = 420 and the arrow is at 230.
			int locationX = anchorRect.centerX() - halfPopWidth;
			int locationY;

			if (anchorRect.centerX() - halfPopWidth < 0) {
				locationX = 0;
				centerArrowX = anchorRect.centerX();
			} else if (anchorRect.centerX() + halfPopWidth > Setting.screenWidth) {
				locationX = Setting.screenWidth - popWidth;
				centerArrowX = anchorRect.centerX() - locationX;
			}

			int animResId;
			// Opens above only if the anchor's top leaves more than 110% of the popup height; e.g.
			// a height of 200 needs a top over 220.
			if (anchorRect.top > popHeight * 1.1) {
				positionArrow(R.id.arrow_down, centerArrowX);
				float yLocation = (anchorRect.top - popHeight * 1.0f);
				locationY = (int) (yLocation + arrowOffset);
				animResId = R.style.QuickActionAboveAnimation;
			} else {
				positionArrow(R.id.arrow_up, centerArrowX);
				locationY = anchorRect.bottom - arrowOffset;
				animResId = R.style.QuickActionBelowAnimation;
			}
			setAnimationStyle(animResId);
			// Width and height of -1 keep the popup's current size while it moves.
			update(locationX, locationY, -1, -1);			
		}
	}

	public void show() {
		// Centers horizontally on the anchor rectangle.
		int centerX = anchorRect.centerX();
		showAt(centerX);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the back key returns true; every other key is left unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();// 按返回键就关闭弹出框
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}
}
