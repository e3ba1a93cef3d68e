/*
 * Shows theme subjects in a pull-to-refresh grid. onCreate fixes pageSize, and onCreateView builds
 * the grid with AlbumGridAdapter over albums and starts loadData. loadData and loadMore build the
 * subject URL from style, page and pageSize. Both hand the reply to AlbumDataCallback, flagged
 * false for a reload and true for a next page.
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
 * A page of the themes tab: the server's theme subjects (albums) in a grid; an album opens a
 * search by its keyword. Pull down reloads, pull up loads the next page.
 */
public class DecorThemeAlbumFragment extends BaseFragment {
	ArrayList<DecorCenter.AlbumInfo> albums = new ArrayList<DecorCenter.AlbumInfo>();
	int page = 0;
	int pageSize;
	PullToRefreshGridView pullView;
	DecorCenter.AlbumGridAdapter adapter;
	boolean loadFailed;
	/** Theme style of the subjects (null = all). */
	String style;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// computeColumns(albumWidth) runs first, and pageSize then takes albumColumns as it stands
		// after that call.
		computeColumns(albumWidth);
		pageSize = albumColumns;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		pullView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		pullView.getRefreshableView().setNumColumns(computeColumns(albumWidth));
		adapter = new DecorCenter.AlbumGridAdapter(context, albums, albumWidth, albumHeight);
		pullView.setAdapter(adapter);
		pullView.setOnRefreshListener(new AlbumPullListener(this));
		loadData(true);
		return view;
	}

	void loadData(boolean showProgress) {
		// A reload always restarts at page 0, clears loadFailed and turns pull-up back on, in case
		// an earlier load narrowed the mode.
		page = 0;
		loadFailed = false;
		pullView.setMode(PullToRefreshBase.Mode.BOTH);
		String url = DecorCenter.DecorHelper.buildThemeSubjectUrl(style, page, pageSize);
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new AlbumDataCallback(this, false, null));
	}

	void loadMore(boolean showProgress) {
		loadFailed = false;
		String url = DecorCenter.DecorHelper.buildThemeSubjectUrl(style, page, pageSize);
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new AlbumDataCallback(this, true, null));
	}

	/**
	 * Only adds to the list the adapter shows; the adapter is not notified here.
	 */
	void appendAlbums(ArrayList<DecorCenter.AlbumInfo> list) {
		albums.addAll(list);
	}

	void notifyLoadFinished(boolean done) {
		// done is ignored; this only ends the refresh animation.
		pullView.onRefreshComplete();
	}
}
