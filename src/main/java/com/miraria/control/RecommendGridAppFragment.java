/*
 * Loads one XML reply, asked for with the current sortKey and no category, sub-category or page,
 * and shows its <group> elements as category cells followed by its <app> elements as app cells in
 * one grid. The grid is a FullGridView inside a pull-to-refresh scroll view, so every cell is laid
 * out at full height and only the scroll view scrolls. The ad grid is filled once in onCreateView
 * from ItemLoader and is not reloaded on a pull-down. parseResult replaces the cells on each
 * readable reply and onLoadFinished ends a load.
 */
package com.miraria.control;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend tab of cells: the catalogue's categories (a cell opens the category's list), then
 * its recommended apps (a cell opens the app's detail); under them the ad wall's apps when it has
 * any. Pulling down loads the cells again.
 */
public class RecommendGridAppFragment extends RecommendBaseFragment {

	AQuery query;
	/** Sort the server orders the apps by; empty: its own order. */
	String sortKey = "";
	/**
	 * Backs the cell adapter; parseResult clears and refills it on every readable reply.
	 */
	final ArrayList<RecommendListAppFragment.AppEntry> items = new ArrayList<RecommendListAppFragment.AppEntry>();
	ItemAdapter adapter;
	PullToRefreshScrollView scrollView;

	/** A grid that is as tall as all its rows, to sit in a scrolling view. */
	public static class FullGridView extends GridView {
		public FullGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The height limit is so large that AT_MOST never constrains the grid, so it measures
			// the height of all its rows instead of scrolling inside the scroll view.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_recom_grid, container, false);
		bindRoot(view);
		query = new AQuery(view);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.grid_scroll);
		scrollView.setOnRefreshListener(new GridAppRefreshListener(this));

		adapter = new ItemAdapter();
		GridView grid = (GridView) view.findViewById(R.id.grid_apps);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new GridAppOpenListener(this));

		// Ads are read once, when the view is made; with none, the ad title and grid keep the
		// visibility the layout gives them.
		List<ItemLoader.Item> ads = ItemLoader.getItems(context);
		if (ads != null && !ads.isEmpty()) {
			GridView adGrid = (GridView) view.findViewById(R.id.grid_ads);
			adGrid.setAdapter(new AdAdapter(ads));
			adGrid.setOnItemClickListener(new GridAppItemClickListener(this));
			aq.id(R.id.grid_ads_title).visible();
			aq.id(R.id.grid_ads).visible();
		}
		loadData(true, true);
		return view;
	}

	/** Asks for the cells; the progress view shows while a first load runs. */
	void loadData(boolean showProgress, boolean refresh) {
		if (showProgress) {
			query.progress(R.id.grid_progress);
		}
		// Null category and sub-category and page -1 mean that only the sort is given, unlike the
		// paged requests of RecommendListAppFragment.
		query.ajax(RecommendCenter.UrlBuilder.buildUrl(null, null, sortKey, -1), XmlDom.class, 0,
				new GridAppDataCallback(this, refresh));
	}

	/**
	 * Reads the {@code <group>} (category) and {@code <app>} elements of the reply into the cells;
	 * false when there is no readable reply.
	 */
	boolean parseResult(String url, XmlDom xml, AjaxStatus status) {
		// An unreadable reply returns before items is cleared, so a failed refresh keeps the old
		// cells.
		if (xml == null || status == null || status.getCode() != 200) {
			return false;
		}
		// Every readable reply replaces all cells: categories first, in reply order, then apps; a
		// reply with neither empties the grid and onLoadFinished then shows the message.
		items.clear();
		for (XmlDom group : xml.children("group")) {
			RecommendListAppFragment.AppEntry entry = RecommendListAppFragment.AppEntry.parse(group);
			// A category cell opens the category's list, never a detail.
			entry.detailUrl = null;
			items.add(entry);
		}
		for (XmlDom app : xml.children("app")) {
			items.add(RecommendListAppFragment.AppEntry.parse(app));
		}
		// Guards a reply parsed while no adapter exists; the cells are still stored.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		return true;
	}

	/** A load ended: the pull indicator goes away; with no cells a message says so. */
	void onLoadFinished(boolean refresh) {
		// A load that ends after the view or the activity is gone does nothing.
		if (scrollView == null || getActivity() == null) {
			return;
		}
		scrollView.onRefreshComplete();
		// Only an empty cell list shows the message; a failed reload after an earlier success
		// keeps the old cells and hides it.
		if (items.isEmpty()) {
			aq.id(R.id.grid_message).visible();
		} else {
			aq.id(R.id.grid_message).gone();
		}
	}

	/** The cells: icon over title. */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, and each getView rewrites both title and icon, so nothing stale
			// from another entry remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.fos_recom_grid_item, parent, false);
			}
			RecommendListAppFragment.AppEntry entry = items.get(position);
			AQuery cell = new AQuery(convertView);
			cell.id(R.id.item_title).text(entry.title);
			// Icons load with memory and file caching and fos_dc_none as their fallback.
			cell.id(R.id.item_icon).image(entry.icon, true, true, 0, R.drawable.fos_dc_none, new GridAppImageCallback(this));
			return convertView;
		}
	}

	/** The ad wall's apps: icon over title. */
	class AdAdapter extends BaseAdapter {
		/**
		 * Held as given by ItemLoader; its size when the adapter asks is what the ad grid shows.
		 */
		final List<ItemLoader.Item> ads;

		AdAdapter(List<ItemLoader.Item> ads) {
			this.ads = ads;
		}

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public Object getItem(int position) {
			return ads.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.fos_recom_grid_item, parent, false);
			}
			ItemLoader.Item ad = ads.get(position);
			AQuery cell = new AQuery(convertView);
			cell.id(R.id.item_title).text(ad.getTitle());
			// Ad icons use AQuery's plain image call, without the fallback and callback of the
			// cells above.
			cell.id(R.id.item_icon).image(ad.getIcon());
			return convertView;
		}
	}
}
