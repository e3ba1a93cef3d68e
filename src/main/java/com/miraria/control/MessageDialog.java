/*
 * Themed confirm/cancel dialog built by chained setters and laid out when first shown. The setters
 * only store title, message, button texts, listeners and an optional custom view; onCreate reads
 * them, so they must be called before show(). When the theme allows a custom background,
 * buildLayout positions every piece by absolute coordinates derived from the window size;
 * otherwise buildCommonLayout fills an inflated layout. Button listeners in this package call back
 * into the dialog, and every dismissal fires an event carrying dismissReason.
 */
package com.miraria.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.Setting;

public class MessageDialog extends AlertDialog {

	/**
	 * Set in initWindow to five sixths of the shorter screen side; every horizontal coordinate in
	 * buildLayout is derived from it.
	 */
	private int dialogWidth = 0;

	/**
	 * Replaced in initWindow by a fixed themed height or WRAP_CONTENT; buildLayout places the
	 * bottom border and buttons relative to it.
	 */
	private int dialogHeight = 300;

	private String title = "";

	private String message = "";

	private String confirmText = "";

	private String cancelText = "";

	/**
	 * A null listener hides or collapses the matching button, and the package's click handlers
	 * read these two fields directly.
	 */
	DialogInterface.OnClickListener confirmListener = null;

	DialogInterface.OnClickListener cancelListener = null;

	private View customView = null;

	private LinearLayout rootLayout;
	private AbsoluteLayout contentLayout;
	private TextView titleView;
	private TextView messageView;
	private ScrollView scrollView;

	private Context context;

	/**
	 * Held as Object; only a WebView JsResult is acted on, by cancelPendingResult.
	 */
	private Object jsResult = null;

	private boolean useCustomBackground;

	private EventPool.EventCallback eventListener;
	/**
	 * Only ConfirmClickListener checks this; the common layout's handlers always dismiss.
	 */
	boolean autoDismiss = true;
	/**
	 * Reported by dismiss() through the event listener; ConfirmClickListener changes it to
	 * Confirm.
	 */
	String dismissReason = "Cancel";

	private int confirmIcon = R.drawable.btn_check;
	private int cancelIcon = R.drawable.btn_close;

	private boolean verticalButtons = false;

	private boolean showPrimaryButton = true;

	/**
	 * Window size and cancel behaviour are fixed here, before any setter runs; setWidth and
	 * setDialogHeight can override them later.
	 */
	public MessageDialog(Context context) {
		super(context, R.style.dialog);

		initWindow(context);
	}

	public void fireEvent(String state) {
		// A new dispatcher is made on each call and given the current eventListener.
		EventPool.EventDispatcher eventDispatcher = new EventPool().new EventDispatcher();
		eventDispatcher.setCallback(eventListener);
		eventDispatcher.dispatch(state);
	}

	private void initWindow(Context context) {
		try {
			this.context = context;
			Window w = getWindow();
			// For a 720 x 1280 screen: min is 720, times 5 is 3600, divided by 6 gives 600 pixels;
			// multiplying first keeps integer division from losing the fraction.
			dialogWidth = Math.min(Setting.screenWidth,
					Setting.screenHeight) * 5 / 6;
			// The fixed height is only used with the custom background; the common layout lets the
			// window wrap its content.
			useCustomBackground = !AppListManager.isNonWindowsTheme();
			dialogHeight = useCustomBackground ? Setting.defaultDialogHeight
					: LinearLayout.LayoutParams.WRAP_CONTENT;

			WindowManager.LayoutParams wmlp = w.getAttributes();
			wmlp.width = dialogWidth;
			wmlp.height = dialogHeight;
			w.setAttributes(wmlp);
			// Back can cancel the dialog, but a touch outside it does not.
			setCanceledOnTouchOutside(false);
			setCancelable(true);
		} catch (Exception e) {
			// A failure here is reported through Setting.showError and the constructor still
			// returns.
			Setting.showError(context, e.getLocalizedMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// rootLayout holds contentLayout, an AbsoluteLayout sized to the dialog, into which
			// either layout builder places its views; the setContentView overrides also add to it.
			rootLayout = new LinearLayout(this.context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			rootLayout.setLayoutParams(params);

			contentLayout = new AbsoluteLayout(context);

			AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
					dialogWidth,
					dialogHeight,
					0,
					0);

			contentLayout.setLayoutParams(alp);

			rootLayout.addView(contentLayout);
			addContentView(rootLayout, new ViewGroup.LayoutParams(dialogWidth,
					dialogHeight));

			if (useCustomBackground) {
				buildLayout();
			} else {
				buildCommonLayout(getContext());
			}
		} catch (Exception e) {
			Setting.showError(context, e.getLocalizedMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private void buildLayout() {
		Drawable frame = Setting.getThemeDrawable(
				context, R.drawable.windowbg);

		// A themed frame is used whole when present; a theme drawable that is not a nine-patch is
		// swapped for the bundled windowbg, since only a nine-patch stretches cleanly to the
		// dialog size.
		if (frame != null) {
			if (!(frame instanceof NinePatchDrawable))
				frame = this.context.getResources().getDrawable(
						R.drawable.windowbg);

			contentLayout.setBackgroundDrawable(frame);
		} else {
			// Without a themed frame the border is assembled from separate images: four borderSize
			// corner squares, edges stretched between them, and an inner fill. With width 600 and
			// borderSize 10 the top edge starts at x 10 and is 580 wide, and the right corners sit
			// at x 590.
			Setting.addImageView(context, contentLayout, R.drawable.tl,
					0, 0, Setting.borderSize, Setting.borderSize);

			Setting.addImageView(context, contentLayout, R.drawable.tr,
					dialogWidth - Setting.borderSize, 0, Setting.borderSize,
					Setting.borderSize);

			Setting.addImageView(context, contentLayout, R.drawable.tm,
					Setting.borderSize, 0, dialogWidth - Setting.borderSize * 2,
					Setting.borderSize);

			Setting.addImageView(context, contentLayout, R.drawable.bl,
					0, dialogHeight - Setting.borderSize, Setting.borderSize,
					Setting.borderSize);

			Setting.addImageView(context, contentLayout, R.drawable.br,
					dialogWidth - Setting.borderSize, dialogHeight
							- Setting.borderSize, Setting.borderSize,
					Setting.borderSize);

			Setting.addImageView(context, contentLayout, R.drawable.bm,
					Setting.borderSize, dialogHeight - Setting.borderSize,
					dialogWidth - Setting.borderSize * 2, Setting.borderSize);

			Setting.addImageView(context, contentLayout,
					R.drawable.left, 0, Setting.borderSize,
					Setting.borderSize, dialogHeight - Setting.borderSize
							* 2);

			Setting.addImageView(context, contentLayout,
					R.drawable.right, dialogWidth - Setting.borderSize,
					Setting.borderSize, Setting.borderSize, dialogHeight
							- Setting.borderSize * 2);

			// 内部背景
			Setting.addImageView(context, contentLayout,
					R.drawable.trans_black, Setting.borderSize,
					Setting.borderSize, dialogWidth - Setting.borderSize * 2,
					dialogHeight - Setting.borderSize * 2);
		}

		// The close button is 46 by 19 scaled units, right-aligned inside edgeMargin.
		PressableImageLayout closeButton = new PressableImageLayout(
				context,
				R.drawable.btnclose,
				R.drawable.btnclose_over,
				new AbsoluteLayout.LayoutParams(Setting.scale(46),
						Setting.scale(19),
						dialogWidth - Setting.scale(46) - Setting.edgeMargin,
						Setting.edgeMargin));

		closeButton.setOnClickListener(new CloseClickListener(this));

		contentLayout.addView(closeButton);

		titleView = Setting.addTextView(context, contentLayout, title,
				Setting.edgeMargin, Setting.titleTop, dialogWidth,
				Setting.titleHeight);

		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTextSize(Setting.fontSize(14));
		titleView.setTextColor(0xffffffff);

		// Later pieces hang below the title's bottom and align with its left edge.
		Setting.Bounds titleSb = Setting.getBounds(titleView);

		messageView = new StyledTextView(context, null);
		messageView.setGravity(Gravity.TOP | Gravity.LEFT);
		messageView.setTextColor(Color.BLACK);
		messageView.setBackgroundColor(Setting.getThemeColor(context, "MenuBgColor", Color.parseColor("#F0F0F0")));
		messageView.setPadding(10, 0, 10, 0);
		messageView.setTextSize(Setting.fontSize(13));

		messageView.setText(message);

		// If the ScrollView cannot be allocated, the low-memory handler runs and the dialog is
		// left with only the frame, close button and title.
		try {
			scrollView = new ScrollView(context);
		} catch (OutOfMemoryError e) {
			Setting.handleOutOfMemory(context);
			return;
		}

		scrollView.addView(messageView);

		// Both buttons are first added at 0,0 only to measure them; their real positions are set
		// below.
		TextButtonView cancelView = Setting.addTextButton(
				context,
				contentLayout,
				cancelIcon, cancelText, 0,
				0);
		Setting.Bounds cancelSb = Setting.getBounds(cancelView);
		cancelView.setOnClickListener(new CancelClickListener2(this));

		TextButtonView confirmView = Setting.addTextButton(
				context,
				contentLayout,
				confirmIcon, confirmText, 0,
				0);
		confirmView.setOnClickListener(new ConfirmClickListener(this));

		Setting.Bounds confirmSb = Setting.getBounds(confirmView);

		// A hidden primary button is collapsed by giving it zero height.
		if (!showPrimaryButton)
			confirmSb.height = 0;

		// Without a cancel listener the cancel button gets zero width, so the confirm button moves
		// to the right edge.
		int buttonWidth = cancelListener == null ? 0 : cancelSb.width;

		// This branch centres the confirm and cancel pair horizontally and puts the cancel button
		// to the right of the confirm button.
		if (verticalButtons) {
			confirmView
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							confirmSb.width,
							confirmSb.height,
							(dialogWidth - buttonWidth - confirmSb.width - Setting.buttonMargin)
									/ 2, (int) (dialogHeight - confirmSb.height)));

			confirmSb = Setting.getBounds(confirmView);

			cancelView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					buttonWidth, confirmSb.height, (confirmSb.right + Setting.spacing),
					confirmSb.top));

			cancelSb = Setting.getBounds(cancelView);
		} else {
			// Default placement: cancel is right-aligned with buttonMargin and bottom-aligned;
			// confirm sits spacing pixels to its left on the same row. With width 600, cancel 100
			// wide, buttonMargin 20 and spacing 10, cancel starts at x 480 and a 100-wide confirm
			// at x 370.
			cancelView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					buttonWidth,
					confirmSb.height,
					dialogWidth - buttonWidth
							- (cancelListener == null ? 0 : Setting.buttonMargin),
					dialogHeight - cancelSb.height));

			// Re-measured so the confirm position is computed from the cancel button's final
			// place.
			cancelSb = Setting.getBounds(cancelView);

			confirmView
					.setLayoutParams(new AbsoluteLayout.LayoutParams(
							confirmSb.width,
							confirmSb.height,
							cancelSb.left - confirmSb.width - Setting.spacing,
							(int) (cancelSb.top)));

		}

		// Two backdrops: textView fills the area under the title and actionView a strip behind the
		// buttons.
		TextView textView = new BorderTextView(context, null);
		textView.setBackgroundColor(Setting.getThemeColor(context, "MenuBgColor", Color.parseColor("#F0F0F0")));

		TextView actionView = new BorderTextView(context, null);
		actionView.setBackgroundColor(Setting.getThemeColor(context, "ConfigDlgBgColor", Color.LTGRAY));

		contentLayout.addView(textView, new AbsoluteLayout.LayoutParams(
				dialogWidth - Setting.borderSize * 2, dialogHeight
						- titleSb.bottom - Setting.borderSize - Setting.contentBottomInset,
				Setting.borderSize, titleSb.bottom + Setting.contentTopInset));

		Setting.Bounds tgb = Setting.getBounds(textView);

		// The scroll area runs from just under the title down to the top of the button row, inset
		// on both sides by the title's left offset plus messageSideInset.
		contentLayout.addView(scrollView, new AbsoluteLayout.LayoutParams(
				dialogWidth - (titleSb.left + Setting.messageSideInset) * 2,
				cancelSb.top - Setting.borderSize - titleSb.bottom,
				titleSb.left + Setting.messageSideInset, titleSb.bottom + Setting.messageTopInset));

		Setting.Bounds msb = Setting.getBounds(scrollView);

		// The strip's height is the part of the backdrop not covered by the scroll area plus
		// spacing, and it is anchored to the bottom border.
		contentLayout.addView(actionView,
				new AbsoluteLayout.LayoutParams(
						tgb.width,
						tgb.height
								- msb.height + Setting.spacing,
						tgb.left,
						(int) (dialogHeight
								- (tgb.height - msb.height) -
								Setting.borderSize - Setting.spacing)));

		Setting.Bounds asb = Setting.getBounds(actionView);

		// A custom view overlays the message area; with an EditText the message is limited to one
		// line, and with no message the view moves up by spacing. Its height stops at the action
		// strip, less buttonAreaHeight when the primary button shows.
		if (customView != null) {
			if (customView instanceof EditText) {
				messageView.setMaxLines(1);
			}

			int offset = 0;

			if (this.message == null || this.message.equals(""))
				offset = Setting.spacing;

			contentLayout.addView(customView,
					Setting.createLayoutParams(msb.left
							+ Setting.spacing, titleSb.bottom + Setting.customViewTopInset - offset,
							msb.width
									- Setting.spacing * 2,
							asb.top - titleSb.bottom - (showPrimaryButton ? Setting.buttonAreaHeight : 0)));

			customView.setVisibility(View.VISIBLE);

		}

		// The backdrops were added after the buttons and scroll area, so these are raised again in
		// this order, leaving the buttons on top.
		scrollView.bringToFront();

		if (customView != null)
			customView.bringToFront();

		cancelView.bringToFront();
		confirmView.bringToFront();
	}

	/**
	 * Called from the close button so that a waiting WebView dialog result is cancelled before the
	 * dialog closes.
	 */
	void cancelPendingResult() {
		if (jsResult != null && jsResult instanceof JsResult) {
			((android.webkit.JsResult) jsResult).cancel();
		}
	}

	@Override
	public void dismiss() {
		if (customView != null)
			Setting.hideSoftInput(context, customView);

		fireEvent(dismissReason);

		try {
			super.dismiss();
		} catch (Exception e) {
			;
		}
	}

	/**
	 * Fallback layout from a resource: copies contentLayout's size into the inflated view, fills
	 * title and message, and hides each button frame whose listener is null.
	 */
	private void buildCommonLayout(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(
				R.layout.fos_common_dialog, null);

		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				contentLayout.getLayoutParams());
		contentView.setLayoutParams(layoutParams);

		contentLayout.addView(contentView);

		TextView title = contentView.findViewById(R.id.title);

		TextView message = contentView.findViewById(R.id.message);

		ScrollView scroll_msg = contentView
				.findViewById(R.id.scroll);

		LinearLayout ll_common = contentView
				.findViewById(R.id.common);

		LinearLayout ll_msg = contentView
				.findViewById(R.id.fmessage);

		FrameLayout fllConfirm = contentView
				.findViewById(R.id.l_confirm);

		FrameLayout fllCancle = contentView
				.findViewById(R.id.l_cancle);

		TextView confirm = contentView
				.findViewById(R.id.confirm);

		TextView cancle = contentView
				.findViewById(R.id.cancle);

		ll_msg.setBackgroundColor(Setting.getThemeColor(context, "MenuBgColor", Color.parseColor("#F0F0F0")));

		title.setText(this.title);
		message.setText(this.message);

		if (confirmListener == null) {
			fllConfirm.setVisibility(View.GONE);
		} else {
			confirm.setText(confirmText);
			// These handlers do not set dismissReason, so a confirm here still reports the current
			// reason, by default Cancel.
			confirm.setOnClickListener(new ConfirmDismissListener(this));
		}

		if (cancelListener == null) {
			fllCancle.setVisibility(View.GONE);
		} else {
			cancle.setText(cancelText);
			cancle.setOnClickListener(new CancelDismissListener(this));
		}

		message.setText(this.message);

		if (customView != null) {
			if (customView instanceof EditText)
				((EditText) customView).setSingleLine(true);

			// 当没有输入文本时.隐藏LinearLayout(R.id.fmessage),只pop编辑弹出框
			if (this.message == null || this.message.trim().length() < 1) {
				ll_msg.setVisibility(View.GONE);
			} else {
				// With a message, its scroll view wraps its content inside spacing margins on all
				// sides.
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams1.bottomMargin = Setting.spacing;
				layoutParams1.topMargin = Setting.spacing;
				layoutParams1.rightMargin = Setting.spacing;
				layoutParams1.leftMargin = Setting.spacing;

				scroll_msg.setLayoutParams(layoutParams1);
			}
			ll_common.addView(customView);
		} else {
			// Without a custom view the message area takes a fixed height from
			// uc_dialog_message_full_height and the container for custom content is hidden.
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, getContext()
							.getResources().getDimensionPixelSize(
									R.dimen.uc_dialog_message_full_height));
			layoutParams1.bottomMargin = Setting.spacing;
			layoutParams1.topMargin = Setting.spacing;
			layoutParams1.rightMargin = Setting.spacing;
			layoutParams1.leftMargin = Setting.spacing;
	
			scroll_msg.setLayoutParams(layoutParams1);
	
			message.setGravity(Gravity.TOP | Gravity.LEFT);
	
			ll_common.setVisibility(View.GONE);
		}
	}

	/**
	 * Setters like this only store values read in onCreate; calling them after the dialog was
	 * first shown does not change the displayed views.
	 */
	public MessageDialog setMessageText(String message) {
		this.message = message;

		return this;
	}

	public MessageDialog setConfirmButton(String confirmText,
			android.content.DialogInterface.OnClickListener listener) {
		this.confirmText = confirmText;
		this.confirmListener = listener;

		return this;
	}

	public MessageDialog setCancelButton(String cancelText,
			android.content.DialogInterface.OnClickListener listener) {
		this.cancelText = cancelText;
		this.cancelListener = listener;

		return this;
	}

	public MessageDialog setTitleText(String title) {
		this.title = title;

		return this;
	}

	public MessageDialog setEditView(EditText edit) {
		customView = edit;

		return this;
	}

	@Override
	public void setView(View view) {
		customView = view;
		
		setDialogHeight(Setting.customViewDialogHeight);
	}

	public MessageDialog setCustomView(View view) {
		customView = view;

		return this;
	}

	/**
	 * The icon id is ignored; the method only keeps the call chain going.
	 */
	public MessageDialog setIconId(int iconId) {
		return this;
	}

	public MessageDialog setJsResult(Object result) {
		jsResult = result;

		return this;
	}

	/**
	 * These overrides add to contentLayout, which exists only after onCreate, so they must be
	 * called once the dialog has been created.
	 */
	public void setContentView(int layoutResID) {
		this.setContentView(
				this.getLayoutInflater().inflate(layoutResID, null));
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		contentLayout.addView(view, params);
	}

	public void setContentView(View view) {
		contentLayout.addView(view);
	}

	/**
	 * Applies to the window at once; buildLayout uses the new height only if the dialog has not
	 * been created yet.
	 */
	public MessageDialog setDialogHeight(int height) {
		dialogHeight = height;

		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
		wmlp.width = dialogWidth;
		wmlp.height = dialogHeight;
		this.getWindow().setAttributes(wmlp);

		return this;
	}

	/**
	 * Changes only the window width; the height attribute is left as it is.
	 */
	public MessageDialog setWidth(int width) {
		dialogWidth = width;

		WindowManager.LayoutParams wmlp = this.getWindow().getAttributes();
		wmlp.width = dialogWidth;
		this.getWindow().setAttributes(wmlp);

		return this;
	}

	public MessageDialog setAutoDismiss(boolean val) {
		autoDismiss = val;

		return this;
	}
}
