/*
 * Loads pages of the app catalogue from the server as XML through AQuery and keeps the collected
 * entries in items. The first three fill fixed large buttons and the rest become inflated rows,
 * and showItems rebuilds all of them after every load. keyword and pageIndex shape each request: a
 * first load or a new search resets pageIndex to 0 and replaces items, while "more" appends to
 * them. The tags come from the shared FavorDataManager and are rebuilt by refreshData. A receiver
 * for DATA_UPDATE_ACTION is registered with the view and unregistered with it.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.data.ActivityData;
import com.miraria.mobiletool.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommend tab of apps: the server's hot keywords as tags (a tag searches the catalogue), the
 * three first apps as large buttons, then the other apps a page at a time ("more" adds the next
 * page). A search in this tab lists the catalogue's apps that match it; a row opens the app's
 * detail.
 */
public class RecommendAppFragment extends RecommendBaseFragment {

	/**
	 * The receiver registered in onCreateView hears only this action.
	 */
	static final String DATA_UPDATE_ACTION = "com.miraria.favorstyle.DataManager.DATA_UPDATE_ACTION";
	/** Keywords shown as tags. */
	static final int TAG_COUNT = 8;
	/** Apps shown as the large buttons. */
	static final int FEATURED_COUNT = 3;
	/**
	 * Index i in the three id arrays belongs to the same button, so all three must hold
	 * FEATURED_COUNT entries in the same order.
	 */
	static final int[] FEATURED_IDS = { R.id.recom_app_first, R.id.recom_app_second, R.id.recom_app_third };
	static final int[] FEATURED_ICON_IDS = { R.id.recom_app_first_icon, R.id.recom_app_second_icon,
			R.id.recom_app_third_icon };
	static final int[] FEATURED_TITLE_IDS = { R.id.recom_app_first_title, R.id.recom_app_second_title,
			R.id.recom_app_third_title };

	/** The edit button: puts the cursor into the hub's search box. */
	class EditHelper {
		void edit() {
			// Does nothing before attach or while the hub has no search box.
			if (activity == null || activity.searchEdit == null) {
				return;
			}
			activity.searchEdit.requestFocus();
			// Selecting all lets the next typed text replace the current query.
			activity.searchEdit.selectAll();
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}

	/** The three large buttons: each opens the detail of its app. */
	class ActionHandler {
		void onFirstClick() {
			openDetail(0);
		}

		void onSecondClick() {
			openDetail(1);
		}

		void onThirdClick() {
			openDetail(2);
		}
	}

	/** A row of the list: opens its app's detail. */
	static class RowClickListener implements View.OnClickListener {
		final RecommendAppFragment fragment;
		/**
		 * The position in items at the time the row was bound; openDetail checks it against the
		 * current size again.
		 */
		final int position;

		RowClickListener(RecommendAppFragment fragment, int position) {
			this.fragment = fragment;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			fragment.openDetail(position);
		}
	}

	final EditHelper editHelper = new EditHelper();
	final ActionHandler actionHandler = new ActionHandler();
	AQuery query;
	LaunchAppManager.FavorDataManager provider;
	/**
	 * Created with the fragment but registered only while a view exists.
	 */
	BroadcastReceiver receiver = new RecommendAppDataReceiver(this);
	/**
	 * Keeps onDestroyView from unregistering a receiver that is not registered, which would throw
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered;
	/** The searched text; empty: the recommended apps. */
	String keyword = "";
	/** The page "more" asks for. */
	int pageIndex;
	/**
	 * The total the server reports for the current query; "more" stays visible only while fewer
	 * items than this are loaded.
	 */
	int count;
	/**
	 * Positions 0 to 2 are the large buttons and 3 onward are the list rows; openDetail and
	 * RowClickListener index into this list.
	 */
	final ArrayList<RecommendListAppFragment.AppEntry> items = new ArrayList<RecommendListAppFragment.AppEntry>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_recom_app, container, false);
		bindRoot(view);
		// query runs the network requests and their progress view, and aq from bindRoot fills the
		// widgets; both wrap the same root view.
		query = new AQuery(view);
		aq.id(R.id.recom_app_first).clicked(new RecommendAppFirstClickListener(this));
		aq.id(R.id.recom_app_second).clicked(new RecommendAppSecondClickListener(this));
		aq.id(R.id.recom_app_third).clicked(new RecommendAppThirdClickListener(this));
		aq.id(R.id.recom_app_more).clicked(new RecommendAppMoreClickListener(this));
		aq.id(R.id.recom_app_edit).clicked(new RecommendAppEditClickListener(this));

		// Must be set before refreshData, which reads the keyword names from it.
		provider = LaunchAppManager.getInstance(context).getDataManager();
		context.registerReceiver(receiver, new IntentFilter(DATA_UPDATE_ACTION));
		receiverRegistered = true;
		refreshData();
		loadData(false);
		return view;
	}

	@Override
	public void onDestroyView() {
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDestroyView();
	}

	/** The keywords changed: the tags show the first of them. */
	void refreshData() {
		// Before onCreateView there are no views to fill.
		if (aq == null) {
			return;
		}
		ViewGroup tags = (ViewGroup) aq.id(R.id.recom_app_tags).getView();
		tags.removeAllViews();
		// Without a provider the tags stay empty, and the strip is hidden below.
		List<String> names = provider == null ? new ArrayList<String>() : provider.getNames();
		// At most TAG_COUNT tags are shown: with 12 names, only the first 8 appear.
		for (int i = 0; i < names.size() && i < TAG_COUNT; i++) {
			TextView tag = (TextView) layoutInflater.inflate(R.layout.fos_recom_app_tag, tags, false);
			tag.setText(names.get(i));
			tag.setOnClickListener(new RecommendAppTagClickListener(this));
			tags.addView(tag);
		}
		// The tag strip collapses completely when there are no names.
		aq.id(R.id.recom_app_tags).visibility(tags.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Lists the catalogue's apps matching the text. */
	@Override
	public void search(String text) {
		super.search(text);
		// A null text searches "", which brings back the recommended apps; surrounding spaces are
		// dropped, so " chat " searches "chat".
		keyword = text == null ? "" : text.trim();
		loadData(false);
	}

	/** First page of the list (more false) or the next one, appended (more true). */
	void loadData(boolean more) {
		if (query == null) {
			// No view yet: onCreateView loads with the keyword kept.
			return;
		}
		if (!more) {
			// A fresh load restarts at page 0; showPage advances pageIndex only after a successful
			// page, so a failed "more" asks for the same page again.
			pageIndex = 0;
		}
		// With no category, sub-category or sort, this asks for the whole catalogue one page at a
		// time.
		String url = RecommendCenter.UrlBuilder.buildUrl(null, null, null, pageIndex);
		if (!TextUtils.isEmpty(keyword)) {
			url += "&key=" + Setting.urlEncode(keyword);
		}
		// AQuery calls the named public method back by reflection with (url, XmlDom, AjaxStatus),
		// so these strings must match onAppsLoaded and onMoreLoaded exactly; the progress view
		// shows while the request runs.
		query.progress(R.id.recom_app_progress).ajax(url, XmlDom.class, 0, this, more ? "onMoreLoaded" : "onAppsLoaded");
	}

	/** AQuery callback of a first page. */
	public void onAppsLoaded(String url, XmlDom xml, AjaxStatus status) {
		showPage(xml, status, false);
	}

	/** AQuery callback of a further page. */
	public void onMoreLoaded(String url, XmlDom xml, AjaxStatus status) {
		showPage(xml, status, true);
	}

	private void showPage(XmlDom xml, AjaxStatus status, boolean more) {
		// The response can arrive after the fragment has detached; then the views are left alone.
		if (getActivity() == null) {
			return;
		}
		// Only parsed XML with HTTP status 200 counts as a page.
		if (xml != null && status.getCode() == 200) {
			if (!more) {
				items.clear();
			}
			List<XmlDom> apps = xml.children("app");
			for (XmlDom app : apps) {
				items.add(RecommendListAppFragment.AppEntry.parse(app));
			}
			count = RecommendListAppFragment.parseCount(xml.text("count"), items.size());
			pageIndex++;
			// "More" shows only while fewer items are loaded than the count and the last page was
			// not empty: count 25 with 20 loaded shows it, but an empty page hides it whatever the
			// count says.
			aq.id(R.id.recom_app_more).visibility(items.size() < count && !apps.isEmpty() ? View.VISIBLE : View.GONE);
		} else if (!more) {
			items.clear();
			count = 0;
			aq.id(R.id.recom_app_more).gone();
		}
		// Redraws on every outcome, so the title and the empty message follow the current keyword.
		showItems();
	}

	private void showItems() {
		aq.id(R.id.recom_app_title).text(TextUtils.isEmpty(keyword) ? getString(R.string.recom_app_title)
				: getString(R.string.recom_app_search_title, keyword));
		aq.id(R.id.recom_app_empty).visibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		// Empty featured slots become invisible rather than gone, so the other buttons keep their
		// places.
		for (int i = 0; i < FEATURED_COUNT; i++) {
			if (i < items.size()) {
				RecommendListAppFragment.AppEntry entry = items.get(i);
				aq.id(FEATURED_IDS[i]).visible();
				aq.id(FEATURED_TITLE_IDS[i]).text(entry.title);
				// The icon is cached in memory and on file, and fos_dc_none is shown if it cannot
				// be loaded.
				aq.id(FEATURED_ICON_IDS[i]).image(entry.icon, true, true, 0, R.drawable.fos_dc_none);
			} else {
				aq.id(FEATURED_IDS[i]).invisible();
			}
		}
		ViewGroup list = (ViewGroup) aq.id(R.id.recom_app_list).getView();
		// Every row is rebuilt from items on each call, so appending a page redraws the earlier
		// rows too.
		list.removeAllViews();
		for (int i = FEATURED_COUNT; i < items.size(); i++) {
			RecommendListAppFragment.AppEntry entry = items.get(i);
			View row = layoutInflater.inflate(R.layout.fos_recom_list_item, list, false);
			AQuery rowAq = new AQuery(row);
			rowAq.id(R.id.item_title).text(entry.title);
			rowAq.id(R.id.item_info).text(entry.info(context));
			rowAq.id(R.id.item_intro).text(entry.intro);
			rowAq.id(R.id.item_icon).image(entry.icon, true, true, 0, R.drawable.fos_dc_none);
			// The position counts the three featured apps, so the first row opens item 3.
			row.setOnClickListener(new RowClickListener(this, i));
			list.addView(row);
		}
	}

	/** Opens the detail of the app at position, if there is one. */
	void openDetail(int position) {
		// A position past the end of items does nothing.
		if (position >= items.size()) {
			return;
		}
		RecommendListAppFragment.AppEntry entry = items.get(position);
		ActivityData data = new ActivityData();
		data.category = entry.category;
		data.id = entry.id;
		data.title = entry.title;
		RecommendDetail.start(context, data);
	}
}
