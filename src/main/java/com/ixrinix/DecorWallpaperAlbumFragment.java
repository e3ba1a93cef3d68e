/*
 * Shows the wallpaper subjects from the server in a pull-to-refresh grid, one page of pageSize
 * albums per request. onCreate sizes the page, and onCreateView builds the grid and the adapter
 * over the shared albums list and then starts the first load. WallpaperListCallback gets each XML
 * reply; appendItems and onRequestFinished are the fragment's entry points for adding albums and
 * for ending the pull animation. loadData touches adapter and refreshView, so it may run only
 * after onCreateView.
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
 * A page of the wallpapers tab: the wallpaper subjects (albums) in a grid; an album opens its
 * wallpapers. Pull down reloads, pull up loads the next page.
 */
public class DecorWallpaperAlbumFragment extends BaseFragment {
	ArrayList<DecorCenter.AlbumInfo> albums = new ArrayList<DecorCenter.AlbumInfo>();
	int pageIndex = 0;
	int pageSize;
	PullToRefreshGridView refreshView;
	DecorCenter.AlbumGridAdapter adapter;
	boolean requestFinished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		computeColumns(hotAlbumWidth);
		// One request fetches as many albums as fit in a row; for example, 3 columns gives a
		// pageSize of 3.
		pageSize = hotAlbumColumns;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		refreshView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		refreshView.getRefreshableView().setNumColumns(computeColumns(hotAlbumWidth));
		adapter = new DecorCenter.AlbumGridAdapter(context, albums, hotAlbumWidth, hotAlbumHeight);
		refreshView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new WallpaperAlbumPullListener(this));
		loadData(true);
		return view;
	}

	void loadData(boolean showProgress) {
		// A reload starts over at page 0 and empties the list, notifying the adapter at once so
		// the grid never binds rows the list no longer has.
		pageIndex = 0;
		albums.clear();
		adapter.notifyDataSetChanged();
		// Both pull directions are switched on again on each reload, so pull-up paging works after
		// a reload even if it was turned off before.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		loadMore(showProgress);
	}

	void loadMore(boolean showProgress) {
		requestFinished = false;
		// Uses pageIndex as it stands; this method never advances it.
		String url = DecorCenter.DecorHelper.buildWallpaperSubjectUrl(pageIndex, pageSize);
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new WallpaperListCallback(this));
	}

	void appendItems(ArrayList<DecorCenter.AlbumInfo> list) {
		// Does not notify the adapter by itself.
		albums.addAll(list);
	}

	void onRequestFinished(Boolean finished) {
		// Ends the pull animation whatever the flag says.
		refreshView.onRefreshComplete();
	}
}
