/*
 * Base activity that wraps each screen in a title-bar frame with a center title and left and right
 * controls, and shares an AQuery helper, an inflater and a progress dialog with its subclasses.
 * onCreate runs init, installs the frame through the parent class's setContentView, and wires the
 * left and right controls to onTitleLeftClick and onTitleRightClick. The overridden setContentView
 * variants then place subclass content inside the frame's content container instead of replacing
 * the window content. The single progress dialog is built lazily, reused across calls, and dropped
 * in onStop.
 */
package com.ixrinix.app.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.framework.base.BaseActivity;

public abstract class BaseTitleBar extends BaseActivity {
	public Context context;
	public Resources resources;
	public AQuery query;
	public Activity activity;
	protected LayoutInflater inflater;
	
	protected ProgressDialog progressDialog;
	
	/**
	 * Must run before any use of query or inflater. onCreate calls it with the activity itself, so
	 * context and activity end up as the same object.
	 */
	public void init(Context  context) {
		this.context = context;
		resources = this.context.getResources();
		activity = this;
		inflater = LayoutInflater.from(activity);
		query = new AQuery(activity);
	}
	
	@Override
	public ProgressDialog showProgressDialog(String title, String progressMsg, int style) {
		// The dialog is configured only when it is first created, and later calls reuse it, so the
		// style argument is ignored until onStop clears the field. A style above zero is passed to
		// the themed constructor.
		if (progressDialog == null) {
			if (style > 0) {
				progressDialog = new ProgressDialog(this, style);
			} else {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
		}
		// An empty title leaves any earlier title in place: after a call titled Syncing,
		// showProgressDialog with only a message still shows Syncing.
		if (!TextUtils.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(progressMsg);
		progressDialog.show();
		return progressDialog;
	}
	
	/**
	 * Show the progress dialog.
	 * @param message
	 * @return ProgressDialog
	 */
	public ProgressDialog showProgressDialog(String message) {
		return  showProgressDialog(null, message, -1);
	}
	
	/**
	 * Dismiss the progress dialog.
	 */
	@Override
	public void dismissProgressDialog() {
		// Keeps the instance for reuse; only onStop discards it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init(this);
		if (isOverlay()) {
			super.setContentView(R.layout.comm_content_with_titlebar_overlay);
		} else {
			super.setContentView(R.layout.comm_content_with_titlebar);
		}
		query.id(R.id.title_left).clicked(new TitleLeftClickListener(this));
		query.id(R.id.title_right).clicked(new TitleRightClickListener(this));
		
		/**
		 * Set default values.
		 */
		setTitle(getTitle());
		setTitleLeftIcon(R.drawable.fos_dc_back);
		setTitleRightVisible(false);
	}
	
	protected void onTitleLeftClick() {
		finish();
	}
	
	protected void onTitleRightClick() {
		// default has no operation;
	}
	
	protected abstract boolean isOverlay();
	
	protected void setTitleLeftVisible(boolean visible) {
		if (visible) {
			query.id(R.id.title_left).visible();
		} else {
			query.id(R.id.title_left).invisible();
		}
	}
	
	protected void setTitleLeftIcon(int iconId) {
		setTitleLeftVisible(true);
		Drawable drawable = resources.getDrawable(iconId);
		// setCompoundDrawables draws with the drawable's bounds, so they are set here from its
		// minimum size. The Drawable overload below expects the caller to have set them already.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		((TextView) query.id(R.id.title_left).getView()).setCompoundDrawables(drawable, null, null, null);
	}
	
	protected void setTitleLeftIcon(Drawable drawable) {
		setTitleLeftVisible(true);
		((TextView) query.id(R.id.title_left).getView()).setCompoundDrawables(drawable, null, null, null);
	}
	
	protected void setTitleRightVisible(boolean visible) {
		if (visible) {
			query.id(R.id.title_right).visible();
		} else {
			query.id(R.id.title_right).invisible();
		}
	}
	
	protected void setTitleRightText(int resId) {
		setTitleRightVisible(true);
		query.id(R.id.title_right).text(getResources().getString(resId));
	}
	
	protected void setTitleLeftText(CharSequence text) {
		query.id(R.id.title_left).text(text);
	}
	
	@Override
	public void setTitle(int resId) {
		query.id(R.id.c_title).text(resId);
	}
	
	@Override
	public void setTitle(CharSequence text) {
		query.id(R.id.c_title).text(text);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
		progressDialog = null;
	}
	
	public void setTitleBarVisible(boolean visible) {
		if (visible) {
			query.id(R.id.comm_titlebar_content).visible();
		} else {
			query.id(R.id.comm_titlebar_content).gone();
		}
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View layout = inflater.inflate(layoutResID, null);
		setTitleBarContent(layout, null);
	}
	
	@Override
	public void setContentView(View view) {
		setTitleBarContent(view, null);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setTitleBarContent(view, params);
	}
	
	public void setTitleBarContent(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			ViewGroup contentParent = (ViewGroup) query.id(R.id.comm_titlebar_content).getView();
			contentParent.removeAllViews();	
			if (params != null) {
				contentParent.addView(view, params);
			} else {
				contentParent.addView(view);
			}
		}
	}
}
