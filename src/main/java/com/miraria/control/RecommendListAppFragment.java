/*
 * Pages through one category's app list from the server as XML. onCreateView resets pageIndex to 0
 * and loads page 0 as a refresh, and every readable reply replaces (on refresh) or extends the
 * items and then advances pageIndex. After each reply the pull mode becomes BOTH while more apps
 * remain and the last page was not empty, and PULL_FROM_START otherwise, which turns pull-up
 * paging off. onLoadFinished ends each load and reports to the host the larger of the server's
 * count and the items held.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps of one category (and sub-category), a page at a time: pulling down loads the first
 * page again, pulling up at the end of the list appends the next page until the server's count
 * is reached. A row opens the app's detail.
 */
public class RecommendListAppFragment extends Fragment {

	/** Hears the server's count of the list's apps (0 or less: nothing to show). */
	public interface OnCountChangedListener {
		void onCountChanged(int count);
	}

	/**
	 * Argument keys kept in the fragment's arguments, so a recreated fragment reloads the same
	 * list.
	 */
	static final String ARG_CATEGORY = "category";
	static final String ARG_SUB_CATEGORY = "subCategory";
	static final String ARG_SORT = "sort";

	/** One app of the server's lists, with what its row shows. */
	static class AppEntry extends RecommendCenter.RecommendItem {
		/**
		 * Row-only fields: the raw text of <icon>, <intro>, <size> and <downloads>.
		 */
		String icon, intro, size, downloads;

		/** An {@code <app>} (or {@code <group>}) element of a list reply. */
		static AppEntry parse(XmlDom xml) {
			// Each field is the text of the like-named child, with detailurl, sort, package and
			// class filling detailUrl, sortName, packageName and className; nothing is converted.
			AppEntry entry = new AppEntry();
			entry.id = xml.text("id");
			entry.title = xml.text("title");
			entry.category = xml.text("category");
			entry.detailUrl = xml.text("detailurl");
			entry.sortName = xml.text("sort");
			entry.packageName = xml.text("package");
			entry.className = xml.text("class");
			entry.source = xml.text("source");
			entry.icon = xml.text("icon");
			entry.intro = xml.text("intro");
			entry.size = xml.text("size");
			entry.downloads = xml.text("downloads");
			return entry;
		}

		/** "size · N downloads", or what of it is known. */
		String info(Context context) {
			// Worked example: size "5 MB" and downloads "1200" give "5 MB · " followed by
			// recom_app_downloads formatted with "1200"; only downloads gives no separator, and
			// neither gives an empty string.
			StringBuilder info = new StringBuilder();
			if (!TextUtils.isEmpty(size)) {
				info.append(size);
			}
			if (!TextUtils.isEmpty(downloads)) {
				if (info.length() > 0) {
					info.append(" · ");
				}
				info.append(context.getString(R.string.recom_app_downloads, downloads));
			}
			return info.toString();
		}
	}

	Context context;
	AQuery query;
	/**
	 * Taken from the arguments; any of them may be null and is then passed to buildUrl as null.
	 */
	String sortKey, categoryId, subCategoryId;
	/** The page the next pull-up asks for. */
	int pageIndex;
	/** The server's count of the list; -1 until a page arrived. */
	int count = -1;
	/**
	 * Grows by one page per pull-up and is cleared only by a refresh reply.
	 */
	final ArrayList<AppEntry> items = new ArrayList<AppEntry>();
	ItemAdapter adapter;
	PullToRefreshListView listView;
	OnCountChangedListener countListener;

	/** A list of the category's apps; sub and sort may be null. */
	public static RecommendListAppFragment newInstance(String category, String subCategory, String sort) {
		RecommendListAppFragment fragment = new RecommendListAppFragment();
		Bundle args = new Bundle();
		args.putString(ARG_CATEGORY, category);
		args.putString(ARG_SUB_CATEGORY, subCategory);
		args.putString(ARG_SORT, sort);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnCountChangedListener(OnCountChangedListener listener) {
		countListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			categoryId = args.getString(ARG_CATEGORY);
			subCategoryId = args.getString(ARG_SUB_CATEGORY);
			sortKey = args.getString(ARG_SORT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_recom_list_app, container, false);
		query = new AQuery(view);
		adapter = new ItemAdapter();
		listView = (PullToRefreshListView) view.findViewById(R.id.recom_list);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ListAppRefreshListener(this));
		listView.getRefreshableView().setOnItemClickListener(new ListAppItemClickListener(this));
		// Every new view starts over at page 0, and the load below is a refresh, so items held
		// from an earlier view are replaced.
		pageIndex = 0;
		loadData(true, true);
		return view;
	}

	/**
	 * Asks for the page {@link #pageIndex}; refresh replaces the list with it, otherwise it is
	 * appended. The progress view shows while a first load runs.
	 */
	void loadData(boolean showProgress, boolean refresh) {
		if (showProgress) {
			query.progress(R.id.recom_list_progress);
		}
		// The url carries pageIndex as the page, and refresh goes to ListAppDataCallback along
		// with this request.
		query.ajax(RecommendCenter.UrlBuilder.buildUrl(categoryId, subCategoryId, sortKey, pageIndex), XmlDom.class, 0,
				new ListAppDataCallback(this, refresh));
	}

	/**
	 * Reads a page: {@code count}, then its {@code <app>} elements. False when there is no
	 * readable reply. Past the server's count the list no longer pages on pull-up.
	 */
	boolean parseResult(String url, XmlDom xml, AjaxStatus status, boolean refresh) {
		// An unreadable reply changes nothing: items, count and pageIndex stay, so the next
		// pull-up asks for the same page again.
		if (xml == null || status == null || status.getCode() != 200) {
			return false;
		}
		if (refresh) {
			items.clear();
		}
		// Kept to check below whether this page brought any apps.
		List<XmlDom> apps = xml.children("app");
		for (XmlDom app : apps) {
			items.add(AppEntry.parse(app));
		}
		// A missing or non-numeric count falls back to the number of items now held, e.g. 40 items
		// with count "abc" gives 40, which ends paging.
		count = parseCount(xml.text("count"), items.size());
		// Advanced only after a readable reply: after the first page it is 1, the page the next
		// pull-up asks for.
		pageIndex++;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (listView != null) {
			// Paging stays on while fewer items than count are held and this page brought some:
			// with count 45, 40 items gives BOTH; 45 of 45, or an empty page, gives
			// PULL_FROM_START, so an overstated count cannot make the list page forever.
			listView.setMode(items.size() < count && !apps.isEmpty() ? PullToRefreshBase.Mode.BOTH
					: PullToRefreshBase.Mode.PULL_FROM_START);
		}
		return true;
	}

	/**
	 * Parses the trimmed text; a null text throws NullPointerException and a non-number
	 * NumberFormatException, both RuntimeExceptions, and either returns the fallback.
	 */
	static int parseCount(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	/** A load ended (read or not): the pull indicator goes away and the host hears the count. */
	void onLoadFinished(boolean refresh) {
		// With no list view made yet, nothing is ended and the host hears no count.
		if (listView == null) {
			return;
		}
		listView.onRefreshComplete();
		if (refresh && !items.isEmpty()) {
			// After a refresh the list jumps back to its first row, so the new first page is seen
			// from the top.
			listView.getRefreshableView().setSelection(0);
		}
		if (countListener != null) {
			// The larger of the two is reported, so a server count below the rows already loaded
			// never understates them; a failed first load (count -1, no items) reports 0.
			countListener.onCountChanged(Math.max(count, items.size()));
		}
	}

	/** The rows: icon, title, size and downloads, intro. */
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
			// Rows are reused, and every field is rewritten below, so nothing stale from another
			// entry remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.fos_recom_list_item, parent, false);
			}
			AppEntry entry = items.get(position);
			AQuery row = new AQuery(convertView);
			row.id(R.id.item_title).text(entry.title);
			row.id(R.id.item_info).text(entry.info(context));
			row.id(R.id.item_intro).text(entry.intro);
			row.id(R.id.item_icon).image(entry.icon, true, true, 0, R.drawable.fos_dc_none, new ListAppImageCallback(this));
			return convertView;
		}
	}
}
