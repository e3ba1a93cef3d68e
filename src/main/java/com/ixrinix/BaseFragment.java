/*
 * Base for fragments that lay out grids of decor items. onCreate caches the activity context and
 * resources, keeps the activity as a DecorCenter when it is one, and turns dimension resources
 * into pixel sizes for each item kind. computeColumns then turns one of those widths into a column
 * count and sets the per-kind counts from it; it reads context, so onCreate must run first. The
 * remaining hooks return 0 or false, or do nothing.
 */
package com.ixrinix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.androidquery.AQuery;
import com.miraria.R;

@SuppressLint("ValidFragment")
public class BaseFragment extends Fragment {
	public Context context;
	public Resources resources;
	public AQuery aq;
	FragmentManager childFragmentManager;

	/**
	 * Per-kind counts start at 9 and are overwritten together on each computeColumns call.
	 */
	int hotAlbumColumns = 9, albumColumns = 9, fontColumns = 9,
			themeColumns = 9;
	int themeWidth, themeHeight, hotAlbumWidth, hotAlbumHeight, albumWidth,
			albumHeight, wallpaperWidth, wallpaperHeight, fontWidth,
			fontHeight;
	DecorCenter decorCenter;

	public BaseFragment() {
	}

	public BaseFragment(FragmentManager manager) {
	}

	/**
	 * Fits as many items of the given width as the screen holds after padding on both sides, e.g.
	 * screen 1080, padding 20 and width 300 give (1080 - 40) / 300 = 3; width must be nonzero.
	 */
	int computeColumns(int width) {
		int extentWidth = context.getResources().getDimensionPixelSize(
				R.dimen.decor_padding) * 2;

		int columns = (Setting.screenWidth - extentWidth) / width;
		if (columns < 3) {
			// With 2 columns, hot albums and themes get 10, albums 8 and fonts 10; with 1 column
			// fonts drop to 4.
			hotAlbumColumns = columns * 5;
			themeColumns = columns * 5;
			albumColumns = columns * 4;
			fontColumns = (columns < 2 ? columns * 4 : columns * 5);
		} else {
			// With 3 columns, hot albums get 15, albums 9, and themes and fonts 18; from 4 columns
			// the hot album and album multipliers rise to 6 and 4.
			hotAlbumColumns = (columns >= 4 ? 6 : 5) * columns;
			albumColumns = (columns >= 4 ? 4 : 3) * columns;
			;
			themeColumns = columns * 6;
			fontColumns = columns * 6;
		}

		return columns;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		// decorCenter stays null when the host activity is not a DecorCenter.
		if (context != null && context instanceof DecorCenter)
			decorCenter = (DecorCenter) context;
		resources = context.getResources();
		childFragmentManager = getChildFragmentManager();
		
		// Padding added to every item width: content and item padding on both sides. The heights
		// below use the bare item width without it.
		int extentSize = resources.getDimensionPixelSize(R.dimen.decor_content_padding) * 2 + resources.getDimensionPixelSize(R.dimen.decor_item_padding) * 2;
		wallpaperWidth = resources.getDimensionPixelSize(R.dimen.decor_wallpaper_item_width) + extentSize;
		// Each height keeps a fixed ratio to the unpadded width, e.g. a 126 px wallpaper width
		// gives 126 / 63 * 47 = 94.
		wallpaperHeight = (int)( (float)resources.getDimensionPixelSize(R.dimen.decor_wallpaper_item_width) / 63 * 47);
		themeWidth = resources.getDimensionPixelSize(R.dimen.decor_theme_item_width) + extentSize;
		themeHeight = (int)( (float)resources.getDimensionPixelSize(R.dimen.decor_theme_item_width) / 9 * 16);
		albumWidth = resources.getDimensionPixelSize(R.dimen.decor_album_item_width) + extentSize;
		albumHeight = (int)( (float)resources.getDimensionPixelSize(R.dimen.decor_album_item_width) / 76 * 23);		
		hotAlbumWidth = resources.getDimensionPixelSize(R.dimen.decor_hotalbum_item_width) + extentSize;
		hotAlbumHeight = (int)( (float)resources.getDimensionPixelSize(R.dimen.decor_hotalbum_item_width) / 76 * 23);		
		fontWidth = extentSize + resources.getDimensionPixelSize(R.dimen.decor_font_item_width);
		fontHeight = (int)( (float)resources.getDimensionPixelSize(R.dimen.decor_font_item_width) / 31 * 15);		
	}
	
	public void initQuery(View view) {
		// aq stays null until this binds it to a root view.
		aq = new AQuery(getActivity(), view);
	}

	public int getMinColumns() {
		return 0;
	}

	public int getMaxColumns() {
		return 0;
	}

	public void onContextAttached(Context context) {

	}

	public void onContextDetached(Context context) {

	}

	public boolean isLoading() {
		return false;
	}
	
	void onLoadData() {
	
	}
	
	void onRefreshData() {
		
	}

}
