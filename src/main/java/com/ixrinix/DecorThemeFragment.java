/*
 * Hosts the theme pages in decor_theme_container. createPages reads the page titles from resources
 * and returns the template, theme, album and master pages in that order.
 */
package com.ixrinix;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.miraria.R;

/**
 * Tab 0 of the decor center: the theme pages (themes, local themes). The left title button opens
 * the theme colour popup.
 */
public class DecorThemeFragment extends DecorPageHost {

	/**
	 * The system needs a public no-argument constructor to recreate the fragment. Both
	 * constructors set the same container.
	 */
	public DecorThemeFragment() {
		containerId = R.id.decor_theme_container;
	}

	public DecorThemeFragment(FragmentManager manager) {
		super(manager);
		containerId = R.id.decor_theme_container;
	}

	@Override
	Fragment[] createPages() {
		pageNames = resources.getStringArray(R.array.decor_theme_pages);
		DecorThemeItemFragment themes = new DecorThemeItemFragment();
		return new Fragment[] { new DecorMobanFragment(), themes, new DecorThemeAlbumFragment(), new DecorThemeMasterFrament() };
	}

	@Override
	public int getMaxColumns() {
		return R.drawable.fos_dc_local;
	}

	@Override
	public void onContextDetached(Context context) {
		DecorLocal.start(context);
	}

	@Override
	public int getMinColumns() {
		return R.drawable.fos_dc_menu;
	}

	@Override
	public void onContextAttached(Context context) {
		PopupWindow popup = DecorCenter.createThemeStylePopup(context, "");
		// Gravity.TOP with a y offset of the title's height places the popup just below the title
		// bar.
		popup.showAtLocation(decorCenter.titleView, Gravity.TOP, 0, decorCenter.titleView.getHeight());
	}
}
