/*
 * Shows a paged grid of themes from the theme list endpoint. The filters themeType, color, keyword
 * and userName stay null unless a subclass or the opener sets them before onCreateView. loadData
 * and loadMore pass the filters, page and pageSize to buildThemeListUrl. ThemeItemDataCallback
 * takes the reply, flagged false for a reload and true for a next page. themes is the one list
 * that both appendThemes and ThemeListAdapter use.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * A page of themes from the server's theme list (all themes, or those of one type/colour/keyword),
 * pull down to reload, pull up for the next page.
 */
public class DecorThemeItemFragment extends BaseFragment {

	/** Told of the whole list after every load (the search screen uses it). */
	interface DataListener {
		void onDataLoaded(ArrayList<DecorCenter.ThemeInfo> themes);
	}

	ArrayList<DecorCenter.ThemeInfo> themes = new ArrayList<DecorCenter.ThemeInfo>();
	int page = 0;
	int pageSize;
	PullToRefreshGridView pullView;
	DecorCenter.ThemeListAdapter adapter;
	View emptyView;
	boolean loadFailed;
	DataListener dataListener;
	String themeType;
	String color;
	String keyword;
	String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		computeColumns(themeWidth);
		// pageSize takes themeColumns as it stands after computeColumns(themeWidth) has run.
		pageSize = themeColumns;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		pullView = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		emptyView = view.findViewById(R.id.none);
		GridView grid = pullView.getRefreshableView();
		grid.setNumColumns(computeColumns(themeWidth));
		// The item width comes from a dimension resource, while the column count comes from
		// themeWidth.
		adapter = new DecorCenter.ThemeListAdapter(context, themes,
				resources.getDimensionPixelSize(R.dimen.decor_theme_item_width), themeHeight);
		pullView.setAdapter(adapter);
		pullView.setOnRefreshListener(new ThemeItemPullListener(this));
		loadData(true);
		return view;
	}

	void loadData(boolean showProgress) {
		// A reload restarts at page 0 and turns pull-up back on; loadMore keeps the current page.
		page = 0;
		pullView.setMode(PullToRefreshBase.Mode.BOTH);
		String url = DecorCenter.DecorHelper.buildThemeListUrl(themeType, color, keyword, page, pageSize, null, userName);
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new ThemeItemDataCallback(this, false));
	}

	void loadMore(boolean showProgress) {
		String url = DecorCenter.DecorHelper.buildThemeListUrl(themeType, color, keyword, page, pageSize, null, userName);
		NetworkUtils.ajax(context, url, null, XmlDom.class, showProgress, true, new ThemeItemDataCallback(this, true));
	}

	void appendThemes(ArrayList<DecorCenter.ThemeInfo> list) {
		// Only adds; the adapter is not notified here.
		themes.addAll(list);
	}

	void notifyLoadFinished(boolean done) {
		pullView.onRefreshComplete();
	}
}
