/*
 * Paged wallpaper grid filled from the server's XML. refresh restarts at page 0 with an empty
 * list, and loadMore asks for the page at pageIndex. Both build the same URL, so which list is
 * fetched depends only on categoryName and wallpaperType as they are set before the first load.
 * Replies go to WallpaperItemLoadCallback, and appendItems and onRequestFinished are how items are
 * added and the pull animation is ended.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * A page of wallpapers: the server's wallpaper list (of one type when categoryId is set) or, with
 * categoryName set, the images of one wallpaper subject. Pull down reloads, pull up pages on.
 */
public class DecorWallpaperItemFragment extends BaseFragment {
	ArrayList<DecorCenter.FontInfo> items = new ArrayList<DecorCenter.FontInfo>();
	/** Wallpaper type of the plain list (null = all). */
	String wallpaperType;
	/** Parent folder of a subject's images ("WallPaperSubject"); null for the plain list. */
	String categoryId;
	/** Subject folder; null for the plain wallpaper list. */
	String categoryName;
	int pageSize;
	int pageIndex = 0;
	PullToRefreshGridView refreshView;
	DecorCenter.WallpaperAdapter adapter;
	boolean requestFinished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		computeColumns(wallpaperWidth);
		// Two rows per request; for example, an albumColumns of 3 gives a pageSize of 6.
		pageSize = albumColumns * 2;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		refreshView.getRefreshableView().setNumColumns(computeColumns(wallpaperWidth));
		// Items take their width from the fixed decor_wallpaper_item_width dimension but their
		// height from wallpaperHeight.
		adapter = new DecorCenter.WallpaperAdapter(context, items,
				resources.getDimensionPixelSize(R.dimen.decor_wallpaper_item_width), wallpaperHeight);
		refreshView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new WallpaperItemRefreshListener(this));
		refresh(true);
		return view;
	}

	private String buildUrl() {
		// Without categoryName this builds the plain list by wallpaperType; with it, the subject's
		// images by categoryName, and wallpaperType is then ignored.
		return categoryName == null
				? DecorCenter.DecorHelper.buildWallpaperUrl(wallpaperType, pageIndex, pageSize)
				: DecorCenter.DecorHelper.buildWallpaperSubjectImageUrl(categoryName, pageIndex, pageSize);
	}

	void refresh(boolean showProgress) {
		pageIndex = 0;
		items.clear();
		// The cleared list is shown before the request goes out.
		adapter.notifyDataSetChanged();
		// Pull-up is switched on again on each refresh, so paging is possible after a reload.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		requestFinished = false;
		NetworkUtils.ajax(context, buildUrl(), null, XmlDom.class, showProgress, true, new WallpaperItemLoadCallback(this));
	}

	void loadMore(boolean showProgress) {
		// pageIndex is not advanced here; the page requested is whatever the field holds.
		requestFinished = false;
		NetworkUtils.ajax(context, buildUrl(), null, XmlDom.class, showProgress, true, new WallpaperItemLoadCallback(this));
	}

	void appendItems(ArrayList<DecorCenter.FontInfo> list) {
		// Does not notify the adapter by itself.
		items.addAll(list);
	}

	void onRequestFinished(Boolean finished) {
		refreshView.onRefreshComplete();
	}
}
