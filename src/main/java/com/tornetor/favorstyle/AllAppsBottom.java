/*
 * Builds a three-cell bottom bar inside a CellLayout, holding search, go-home and clear-memory
 * buttons, and styles it from theme resources. The constructor runs init, which lays out the
 * buttons and applies the current theme. Only after that does it register as a theme listener, so
 * onThemeChange never runs before the three buttons exist. Each later theme change reloads the bar
 * background and all three icons.
 */
package com.tornetor.favorstyle;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.miraria.control.RecommendCenter;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;

public class AllAppsBottom implements Launcher.OnThemeChangeListener {
	Launcher mLauncher;
	Context mContext;
	CellLayout mParent;
	Resources mResources;
	LayoutInflater mLayoutInflater;
	BubbleTextView search,gohome,clearmemory;

	public AllAppsBottom(View view, Launcher launcher) {
		mLauncher = launcher;
		mContext = mLauncher.getApplicationContext();
		mResources = mContext.getResources();
		mParent = (CellLayout) view;
		mLayoutInflater = LayoutInflater.from(mContext);
		init();
		mLauncher.addOnThemeChangeListener(this);
	}

	private void init() {
		// A 3x1 grid gives one column per button; the x value in each LayoutParams (0, 1, 2) picks
		// the button's column, each spanning 1x1.
		mParent.setGridSize(3, 1);
		mParent.setIsHotseat(true);

		search = (BubbleTextView) mLayoutInflater.inflate(
				R.layout.fos_application, mParent, false);
		CellLayout.LayoutParams lp0 = new CellLayout.LayoutParams(0, 0, 1, 1);
		// Clears earlier children so the three buttons are not stacked on top of old ones.
		mParent.removeAllViewsInLayout();

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecommendCenter.go_Center(mLauncher);
				if (v instanceof BubbleTextView) {
					BubbleTextView mWaitingForResume = (BubbleTextView) v;
					// The pressed state is set and cleared within the same click, so the button
					// ends up unpressed.
					mWaitingForResume.setStayPressed(true);
					mWaitingForResume.setStayPressed(false);
				}
			}
		};

		search.setOnClickListener(onClickListener);
		mParent.addViewToCellLayout(search, -1, 0, lp0, true);

		View.OnClickListener onClickListener2 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof BubbleTextView) {
					BubbleTextView mWaitingForResume = (BubbleTextView) v;
					mWaitingForResume.setStayPressed(true);
					mWaitingForResume.setStayPressed(false);
				}
				// Leaves the app list and returns to the workspace.
				mLauncher.showWorkspace(true);
			}
		};

		gohome = (BubbleTextView) mLayoutInflater.inflate(
				R.layout.fos_application, mParent, false);
		CellLayout.LayoutParams lp1 = new CellLayout.LayoutParams(1, 0, 1, 1);
		gohome.setOnClickListener(onClickListener2);
		mParent.addViewToCellLayout(gohome, -1, 0, lp1, true);

		View.OnClickListener onClickListener3 = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v instanceof BubbleTextView) {
					BubbleTextView mWaitingForResume = (BubbleTextView) v;
					mWaitingForResume.setStayPressed(true);
					mWaitingForResume.setStayPressed(false);
				}
				Setting.clearMemory(mContext);
			}
		};

		clearmemory = (BubbleTextView) mLayoutInflater.inflate(
				R.layout.fos_application, mParent, false);
		CellLayout.LayoutParams lp2 = new CellLayout.LayoutParams(2, 0, 1, 1);
		clearmemory.setOnClickListener(onClickListener3);
		mParent.addViewToCellLayout(clearmemory, -1, 0, lp2, true);

		// Must come after all three buttons are created, because it sets compound drawables on
		// each button field.
		onThemeChange();
		mParent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onThemeChange() {
		// The background is read with false as the third argument, while the icons use true; the
		// background is applied as read, without resizing.
		Drawable drawable = Setting.readDrawable(mContext, "fos_allapps_bottom_bg",false);
		mParent.setBackgroundDrawable(drawable);

		drawable = Setting.readDrawable(mContext, "fos_ic_search", true);
		// setCompoundDrawables draws with the drawable's existing bounds, so the resize has to
		// happen before the icon is attached.
		Utilities.resizeAppsOpenIconDrawable(drawable);
		search.setCompoundDrawables(null, drawable, null, null);

		drawable = Setting.readDrawable(mContext, "fos_ic_home", true);
		Utilities.resizeAppsOpenIconDrawable(drawable);
		gohome.setCompoundDrawables(null, drawable, null, null);
		
		drawable = Setting.readDrawable(mContext, "fos_ic_memory", true);
		Utilities.resizeAppsOpenIconDrawable(drawable);
		clearmemory.setCompoundDrawables(null, drawable, null, null);
	}

	public View getView() {
		return mParent;
	}
}
