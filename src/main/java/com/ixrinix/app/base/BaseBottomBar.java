/*
 * Extends the title-bar screen with a bottom bar of left, center and right controls. It nests its
 * own frame inside the title-bar content area, then hosts each subclass's content inside that
 * frame. Clicks on the three controls reach the overridable onBottomLeftClick, onBottomCenterClick
 * and onBottomRightClick hooks through small listener classes. Every setContentView variant is
 * redirected into the bottom-bar content container.
 */
package com.ixrinix.app.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.miraria.R;

public abstract class BaseBottomBar extends BaseTitleBar {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView here is BaseTitleBar's version, so the chosen frame is inflated
		// into the title-bar content area rather than replacing it. This must happen before the
		// bottom ids below can be found.
		if (isOverlay()) {
			super.setContentView(R.layout.comm_content_with_bottom_overlay);
		} else {
			super.setContentView(R.layout.comm_content_with_bottom);
		}
		query.id(R.id.bottom_left).clicked(new BottomLeftClickListener(this));
		query.id(R.id.bottom_right).clicked(new BottomRightClickListener(this));
		query.id(R.id.bottom_center).clicked(new BottomCenterClickListener(this));
		/**
		 * Default Value
		 */
		setTitleBarVisible(false);
		
		// Setting the text also makes the left control visible, so the hide call right after it is
		// needed to keep it hidden by default while the back label stays ready.
		setBottomLeftText(R.string.comm_back);
		setBottomLeftVisible(false);
		setBottomRightVisible(false);
		setBottomCenterVisible(false);
		setBottomCenterClickable(true);
		
	}
	
	protected void onBottomLeftClick() {
		finish();
	}
	
	protected void onBottomRightClick() {
		// default no operation;
	}
	
	protected void onBottomCenterClick() {
		// default no operation;
	}
	
	protected void setBottomLeftVisible(boolean visible) {
		if (visible) {
			query.id(R.id.bottom_left).visible();
		} else {
			query.id(R.id.bottom_left).invisible();
		}
	}
	
	protected void setBottomRightVisible(boolean visible) {
		if (visible) {
			query.id(R.id.bottom_right).visible();
		} else {
			query.id(R.id.bottom_right).invisible();
		}
	}
	
	protected void setBottomCenterVisible(boolean visible) {
		if (visible) {
			query.id(R.id.bottom_center).visible();
		} else {
			query.id(R.id.bottom_center).invisible();
		}
	}
	
	protected void setBottomCenterClickable(boolean clickable) {
		query.id(R.id.bottom_center).clickable(clickable);
	}
	
	protected void setBottomLeftText(int resId) {
		setBottomLeftVisible(true);
		query.id(R.id.bottom_left).text(getResources().getString(resId));
	}
	
	@Override
	public void setContentView(int layoutResID) {
		View layout = inflater.inflate(layoutResID, null);
		setBottomContent(layout, null);
	}
	
	@Override
	public void setContentView(View view) {
		setBottomContent(view, null);
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		setBottomContent(view, params);
	}
	
	/**
	 * Replaces whatever was in the bottom-bar content container; a null view leaves it unchanged.
	 */
	public void setBottomContent(View view, ViewGroup.LayoutParams params) {
		if (view != null) {
			ViewGroup contentParent = (ViewGroup) query.id(R.id.comm_bottombar_content).getView();
			contentParent.removeAllViews();	
			if (params != null) {
				contentParent.addView(view, params);
			} else {
				contentParent.addView(view);
			}
		}
	}
}
