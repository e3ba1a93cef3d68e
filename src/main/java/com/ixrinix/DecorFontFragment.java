/*
 * Lists server fonts in a grid that loads in pages, with the page size equal to the grid's column
 * count. refresh restarts at page zero and allows pulls in both directions. loadMore asks again
 * for the page at pageIndex. updateFonts appends a loaded page to the list the grid adapter reads,
 * and onLoadComplete ends the pull gesture.
 */
package com.ixrinix;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
 * Tab 3 of the decor center: the server's fonts in a pull-to-refresh grid (pull up for the next
 * page); a font opens through the theme grid adapter's click.
 */
public class DecorFontFragment extends BaseFragment {
	ArrayList<DecorCenter.ThemeInfo> fonts = new ArrayList<DecorCenter.ThemeInfo>();
	int pageSize;
	int pageIndex = 0;
	boolean loaded;
	PullToRefreshGridView refreshGrid;
	DecorCenter.ThemeGridAdapter adapter;

	public DecorFontFragment() {
	}

	public DecorFontFragment(FragmentManager manager) {
		super(manager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// computeColumns(fontWidth) runs before fontColumns is read, and pageSize then equals that
		// column count; for example, 4 columns asks the server for 4 fonts a page.
		computeColumns(fontWidth);
		pageSize = fontColumns;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_grid_page, container, false);
		refreshGrid = (PullToRefreshGridView) view.findViewById(R.id.decor_grid);
		refreshGrid.getRefreshableView().setNumColumns(computeColumns(fontWidth));
		// The adapter is handed the fonts list itself, so appending through updateFonts changes
		// what it shows. Cells are sized from the font item width dimension and fontHeight.
		adapter = new DecorCenter.ThemeGridAdapter(context, fonts,
				resources.getDimensionPixelSize(R.dimen.decor_font_item_width), fontHeight);
		refreshGrid.setAdapter(adapter);
		refreshGrid.setOnRefreshListener(new DecorFontRefreshListener(this));
		// refreshGrid must be set before this call because refresh changes its mode.
		refresh();
		return view;
	}

	void refresh() {
		// Paging restarts at page zero, and loaded stays false until the answer is handled.
		pageIndex = 0;
		loaded = false;
		// BOTH allows a pull-down to refresh and a pull-up to load more.
		refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
		String url = DecorCenter.DecorHelper.buildFontListUrl(context, pageIndex, pageSize, null);
		NetworkUtils.ajax(context, url, null, XmlDom.class, false, true, new DecorFontAppendCallback(this));
	}

	void loadMore() {
		loaded = false;
		// pageIndex is not advanced here, so this asks for whatever page pageIndex currently
		// names.
		String url = DecorCenter.DecorHelper.buildFontListUrl(context, pageIndex, pageSize, null);
		NetworkUtils.ajax(context, url, null, XmlDom.class, false, true, new DecorFontLoadCallback(this));
	}

	void updateFonts(ArrayList<DecorCenter.ThemeInfo> list) {
		// Appends, keeping the earlier pages in order ahead of the new ones.
		fonts.addAll(list);
	}

	@Override
	public int getMaxColumns() {
		return R.drawable.fos_dc_local;
	}

	@Override
	public void onContextDetached(android.content.Context context) {
		DecorFontLocal.start(context);
	}

	void onLoadComplete(boolean refreshed) {
		// Ends the pull gesture whatever the outcome; refreshed is not consulted.
		refreshGrid.onRefreshComplete();
	}
}
