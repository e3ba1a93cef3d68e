/*
 * Hosts the two wallpaper pages of the decor center in decor_wallpaper_container: the wallpaper
 * item list and the album grid, titled by the decor_wallpaper_pages array. It also answers the
 * host's hooks: two return drawable ids, one opens the local wallpapers screen, and one shows the
 * wallpaper type popup under the title.
 */
package com.ixrinix;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.miraria.R;

/**
 * Tab 2 of the decor center: the wallpaper pages. The left title button opens the wallpaper type
 * popup.
 */
public class DecorWallpaperFragment extends DecorPageHost {

	public DecorWallpaperFragment() {
		// Both constructors set the container that the pages are placed in.
		containerId = R.id.decor_wallpaper_container;
	}

	public DecorWallpaperFragment(FragmentManager manager) {
		super(manager);
		containerId = R.id.decor_wallpaper_container;
	}

	@Override
	Fragment[] createPages() {
		// pageNames is filled here, so its order must match the pages returned: items first,
		// albums second.
		pageNames = resources.getStringArray(R.array.decor_wallpaper_pages);
		return new Fragment[] { new DecorWallpaperItemFragment(), new DecorWallpaperAlbumFragment() };
	}

	@Override
	public int getMaxColumns() {
		return R.drawable.fos_dc_local;
	}

	/**
	 * Opens DecorWallpaperLocal, which adds a new task when the context is not an activity.
	 */
	@Override
	public void onContextDetached(Context context) {
		DecorWallpaperLocal.start(context);
	}

	@Override
	public int getMinColumns() {
		return R.drawable.fos_dc_menu;
	}

	/**
	 * Shown at the top of the screen, pushed down by the title view's height so it sits just below
	 * the title.
	 */
	@Override
	public void onContextAttached(Context context) {
		PopupWindow popup = DecorCenter.createWallpaperTypePopup(context);
		popup.showAtLocation(decorCenter.titleView, Gravity.TOP, 0, decorCenter.titleView.getHeight());
	}
}
