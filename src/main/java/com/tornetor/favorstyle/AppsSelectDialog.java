/*
 * Shows an alert dialog where the user ticks apps in a paged four-by-four icon grid, up to
 * holdCount of them, and the title reads "title(selected/limit)". The constructor builds the grid
 * with initSelectView, loads the apps and sizes the window, all before the window content exists.
 * onCreate then nests an inflated dialog layout in an AbsoluteLayout, and initFavorStyleView wires
 * the title, message, buttons and optional title editing and inserts the grid. Selection lives on
 * the LocalInfo items held by pagedView, and selectCount caches how many are ticked. Title,
 * message and button listeners are read only in onCreate, so they must be set before show().
 */
package com.tornetor.favorstyle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;

public class AppsSelectDialog extends AlertDialog {
	private Context context;
	private LinearLayout mRootView;
	private AbsoluteLayout mContentView;
	/**
	 * Window size in pixels; each constructor overwrites both before onCreate uses them.
	 */
	private int width = 0;
	private int height = 300;
	private String name = "";
	private String title = "";
	private String message = "";
	private String confirmTitle = "";
	private String cancelTitle = "";
	private DialogInterface.OnClickListener confirmListener = null;
	private DialogInterface.OnClickListener cancelListener = null;
	/**
	 * Grid content view from initSelectView; it is added into the dialog body and passed to
	 * Setting.hideSoftInput on dismiss.
	 */
	private View txtEdit = null;
	private Object tag = null;
	private boolean isWindowStyle = false;

	/**
	 * Loads the apps with no preselection list, so selectCount keeps its default of 0; any
	 * exception during setup is reported through Setting.showMessage rather than thrown.
	 */
	public AppsSelectDialog(Context context, ArrayList<AppInfo> apps,
			boolean supportEditTitle, int holdCount) {
		super(context);
		try {
			this.context = context;

			this.supportEditTitle = supportEditTitle;
			this.holdCount = holdCount;
			// initSelectView must run first because it creates pagedView, which setApps fills.
			initSelectView();
			setApps(apps, false);

			Window window = getWindow();
			// Width is five sixths of the shorter screen side, e.g. 1080x1920 gives 1080*5/6 = 900
			// px; multiplying before dividing keeps integer rounding small.
			width = Math.min(Setting.screenWidth, Setting.screenHeight) * 5 / 6;
			// Height is Setting.int210 in window style, otherwise WRAP_CONTENT.
			height = isWindowStyle ? Setting.int210
					: ViewGroup.LayoutParams.WRAP_CONTENT;

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			lp.height = height;
			window.setAttributes(lp);

			// Neither outside touches nor the back key close the dialog, so it closes through its
			// buttons or an explicit dismiss.
			setCanceledOnTouchOutside(false);
			this.setCancelable(false);
		} catch (Exception ex) {
			Setting.showMessage(context, ex.getLocalizedMessage());
		}
	}

	public AppsSelectDialog(Context context, ArrayList<AppInfo> apps,
			ArrayList<AppInfo> selApps, boolean supportEditTitle, int holdCount) {
		super(context);
		try {
			this.context = context;

			this.supportEditTitle = supportEditTitle;
			this.holdCount = holdCount;
			initSelectView();
			setApps(apps, selApps, false);
			// Counts the preselected items so the title starts at, e.g., "(3/16)" instead of zero.
			selectCount = getSelectCount();

			Window window = getWindow();
			width = Math.min(Setting.screenWidth, Setting.screenHeight) * 5 / 6;
			height = isWindowStyle ? Setting.int210
					: ViewGroup.LayoutParams.WRAP_CONTENT;

			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			lp.height = height;
			window.setAttributes(lp);

			setCanceledOnTouchOutside(false);
			this.setCancelable(false);
		} catch (Exception ex) {
			Setting.showMessage(context, ex.getLocalizedMessage());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Nests an AbsoluteLayout of width x height inside a LinearLayout root and adds the
			// root as content; initFavorStyleView then fills it.
			mRootView = new LinearLayout(context);
			mRootView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			mContentView = new AbsoluteLayout(context);
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					width, height, 0, 0);
			mContentView.setLayoutParams(lp);
			mRootView.addView(mContentView);
			this.addContentView(mRootView, new ViewGroup.LayoutParams(width,
					height));

			initFavorStyleView(getContext());
		} catch (Exception ex) {
			Setting.showMessage(context, ex.getLocalizedMessage());
		}
	}

	/**
	 * Only stored here; it reaches the screen through setTitleView during onCreate, so set it
	 * before show().
	 */
	public AppsSelectDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * Passes the grid view to Setting.hideSoftInput before closing, since the title edit field can
	 * take focus.
	 */
	public void dismiss() {
		if (txtEdit != null) {
			Setting.hideSoftInput(context, txtEdit);
		}

		super.dismiss();
	}

	public String getTitle() {
		return this.title;
	}

	/**
	 * Wraps each AppInfo in a new LocalInfo and replaces the grid's items; isUpdate true also
	 * recomputes page counts and invalidates the grid data.
	 */
	public void setApps(ArrayList<AppInfo> apps, boolean isUpdate) {
		ArrayList<LocalInfo> list = new ArrayList<LocalInfo>();

		for (AppInfo info : apps) {
			LocalInfo localInfo = new LocalInfo(info);
			list.add(localInfo);
		}

		pagedView.setItems(list);

		if (isUpdate) {
			pagedView.updatePageCountsAndInvalidateData();
		}
	}

	public void setApps(ArrayList<AppInfo> apps, ArrayList<AppInfo> selApps,
			boolean isUpdate) {
		ArrayList<LocalInfo> list = new ArrayList<LocalInfo>();

		for (AppInfo info : apps) {
			LocalInfo localInfo = new LocalInfo(info);
			list.add(localInfo);
		}

		// Marks an item selected when any entry of selApps has the same class and package name;
		// this costs apps x selApps comparisons.
		for (LocalInfo _local : list) {
			for (AppInfo info : selApps) {
				if (info.componentName.getClassName().equals(
						_local.componentName.getClassName())
						&& info.componentName.getPackageName().equals(
								_local.componentName.getPackageName())) {
					_local.isSelect = true;
				}
			}
		}

		pagedView.setItems(list);

		if (isUpdate) {
			pagedView.updatePageCountsAndInvalidateData();
		}
	}

	/**
	 * Returns the LocalInfo items themselves, which are AppInfo objects, whose isSelect is set, in
	 * grid order.
	 */
	public ArrayList<AppInfo> getSelectedApps() {
		ArrayList<AppInfo> infos = new ArrayList<AppInfo>();

		for (LocalInfo info : pagedView.mApps) {
			if (info.isSelect) {
				infos.add(info);
			}
		}
		return infos;
	}

	private TextView tTextView;
	private EditText eEditText;
	private ImageView tImageView;
	private ImageView eImageView;
	private LinearLayout tLayout;
	private LinearLayout eLayout;

	private void initFavorStyleView(Context context) {

		View ucDialogContent = LayoutInflater.from(context).inflate(
				R.layout.fos_common_appselect_dialog, null);
		// The inflated layout takes a copy of the content view's AbsoluteLayout params so it fills
		// the same width x height.
		ucDialogContent.setLayoutParams(new AbsoluteLayout.LayoutParams(
				mContentView.getLayoutParams()));
		mContentView.addView(ucDialogContent);
		tTextView = (TextView) ucDialogContent.findViewById(R.id.title);
		eEditText = (EditText) ucDialogContent.findViewById(R.id.e_input);

		tLayout = (LinearLayout) ucDialogContent.findViewById(R.id.t_layout);
		eLayout = (LinearLayout) ucDialogContent.findViewById(R.id.e_layout);

		tImageView = (ImageView) ucDialogContent.findViewById(R.id.t_edit);
		eImageView = (ImageView) ucDialogContent.findViewById(R.id.e_edit);

		TextView messageView = (TextView) ucDialogContent
				.findViewById(R.id.message);
		ScrollView scrollView = (ScrollView) ucDialogContent
				.findViewById(R.id.scroll);

		LinearLayout common = (LinearLayout) ucDialogContent
				.findViewById(R.id.common);
		LinearLayout fmessage = (LinearLayout) ucDialogContent
				.findViewById(R.id.fmessage);

		FrameLayout layoutConfirm = (FrameLayout) ucDialogContent
				.findViewById(R.id.l_confirm);
		FrameLayout layoutCancle = (FrameLayout) ucDialogContent
				.findViewById(R.id.l_cancle);
		TextView confirm = (TextView) ucDialogContent
				.findViewById(R.id.confirm);
		TextView cancle = (TextView) ucDialogContent.findViewById(R.id.cancle);

		// Focusing the field selects the whole title, so typing replaces it.
		eEditText.setSelectAllOnFocus(true);

		setTitleView();

		messageView.setText(message);

		// A button whose listener was never set is hidden; a set one calls its listener with which
		// 0 and then dismisses the dialog.
		if (confirmListener == null) {
			layoutConfirm.setVisibility(View.GONE);
		} else {
			confirm.setText(confirmTitle);
			confirm.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					confirmListener.onClick(AppsSelectDialog.this, 0);
					dismiss();
				}
			});
		}

		if (cancelListener == null) {
			layoutCancle.setVisibility(View.GONE);
		} else {
			cancle.setText(cancelTitle);
			cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cancelListener.onClick(AppsSelectDialog.this, 0);
					dismiss();
				}
			});
		}

		messageView.setText(message);

		// With a blank message the message block is hidden; otherwise it gets a Setting.int10
		// margin on every side. The grid is then appended to the common container.
		if (txtEdit != null) {
			if (message.trim().length() < 1)

			{
				fmessage.setVisibility(View.GONE);
			} else {
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = Setting.int10;
				param.bottomMargin = margin;
				param.topMargin = margin;
				param.rightMargin = margin;
				param.leftMargin = margin;
				fmessage.setLayoutParams(param);
			}
			common.addView(txtEdit);
		}

		// The pencil icon swaps the title row for an edit row prefilled with the title; the
		// confirm icon saves non-empty text and swaps back, while empty text keeps the old title.
		if (supportEditTitle) {
			tImageView.setVisibility(View.VISIBLE);

			tImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					eEditText.setText(title);

					tLayout.setVisibility(View.GONE);
					eLayout.setVisibility(View.VISIBLE);
					eEditText.requestFocus();
				}
			});

			eImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String temp = eEditText.getText().toString();

					if (!TextUtils.isEmpty(temp)) {
						title = temp;
						setTitleView();
					}

					eLayout.setVisibility(View.GONE);
					tLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	AppsSelectPagedView pagedView;

	/**
	 * Creates the grid before any window exists: square icons of appselect_item_size, four by four
	 * cells per page, and a height fixed by appselect_dialog_size.
	 */
	private void initSelectView() {
		txtEdit = LayoutInflater.from(context).inflate(
				R.layout.fos_appselect_cotent, null);
		pagedView = (AppsSelectPagedView) txtEdit.findViewById(R.id.pagedview);
		iconsize = context.getResources().getDimensionPixelSize(
				R.dimen.appselect_item_size);
		pagedView.setImageSize(iconsize, iconsize);
		pagedView.setCellCount(4, 4);
		pagedView.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LocalInfo info = (LocalInfo) view.getTag();

				// Below the limit a tap toggles the item; at the limit any tap clears it. With
				// holdCount 4 and four ticked, tapping an unticked icon leaves it unticked and the
				// count stays 4.
				if (selectCount < holdCount) {
					info.isSelect = !info.isSelect;
				} else {
					info.isSelect = false;
				}

				// Recounts from the items, then redraws the current page and the title so
				// "(n/limit)" matches.
				selectCount = getSelectCount();

				pagedView.updatePageItems(pagedView.getCurrentPage());

				setTitleView();
			}
		});

		txtEdit.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				context.getResources().getDimensionPixelSize(
						R.dimen.appselect_dialog_size)));
	}

	/**
	 * supportEditTitle shows the title pencil; holdCount is the selection cap, and selectCount is
	 * the cached count shown in the title.
	 */
	boolean supportEditTitle;
	int holdCount;
	int selectCount;
	int iconsize;

	/**
	 * Formats, e.g., "Apps(3/16)"; a null title prints as "null".
	 */
	private void setTitleView() {
		tTextView.setText(new StringBuilder(String.valueOf(title)).append("(")
				.append(selectCount).append("/").append(holdCount).append(")")
				.toString());
	}

	/**
	 * Scans every item in pagedView.mApps on each call; the local variable shadows the field,
	 * which is left unchanged.
	 */
	public int getSelectCount() {
		int selectCount = 0;

		for (LocalInfo info : pagedView.mApps) {
			if (info.isSelect) {
				selectCount++;
			}
		}

		return selectCount;
	}

	/**
	 * Must be called before show(), because the label and listener are read once in
	 * initFavorStyleView.
	 */
	public AppsSelectDialog setPositiveButton(String btn,
			DialogInterface.OnClickListener ocl) {
		confirmTitle = btn;
		confirmListener = ocl;
		return this;
	}

	/**
	 * Same as setPositiveButton, but for the cancel button.
	 */
	public AppsSelectDialog setNegativeButton(String btn,
			DialogInterface.OnClickListener ocl) {
		cancelTitle = btn;
		cancelListener = ocl;
		return this;
	}
}
