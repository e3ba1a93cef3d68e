/*
 * Loads one app's detail as XML over AQuery ajax, reads its <app> element into an AppInfo, and
 * fills the views from it. The first load runs from onCreateView with a progress view; a pull-down
 * calls loadData again, parseResponse reads a reply and onLoadFinished ends a load. The host
 * supplies item, which parseResponse completes with the server's values, and a content listener
 * that showContent notifies. appInfo stays null until a reply is read, and the screenshot adapter,
 * onLoadFinished and the host's install button all test it.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * The detail of one app from the server: icon, name, size and downloads, screenshots, and the
 * introduction and the extra notes, each folded to a few lines until its toggle is tapped.
 * Pulling down loads it again.
 */
public class RecommendDetailFragment extends Fragment {

	/** Hears that a detail arrived and was shown. */
	public interface OnContentChangedListener {
		void onContentChanged();
	}

	/**
	 * Argument keys; the list type and id live in the arguments so a recreated fragment asks for
	 * the same app.
	 */
	static final String ARG_LIST_TYPE = "listType";
	static final String ARG_ITEM_ID = "itemId";

	/** What the server tells of the app. */
	static class AppInfo {
		/**
		 * Each field is the raw text of the like-named child of <app>, except that title fills
		 * name and codeimage fills codeImageUrl; nothing is converted or checked.
		 */
		String name, url, packageName, className, codeImageUrl, icon, intro, extra, size, downloads, source;
		/**
		 * Filled in reply order from every <screenshot> child; empty when there are none.
		 */
		final ArrayList<String> screenshots = new ArrayList<String>();
	}

	Context context;
	AQuery aq;
	/** The shown app; null until a detail arrived. */
	AppInfo appInfo;
	/** Toggle icons of the folded (open) and unfolded (close) texts. */
	int closeIcon = R.drawable.fos_recom_arrow_up;
	int openIcon = R.drawable.fos_recom_arrow_down;
	ExpandableTextView introTextView, extraTextView;
	/** The list the app was picked from (its category) and its id; no paging (-1). */
	String listType, itemId;
	/**
	 * Passed to buildUrl as the page and never changed in this class.
	 */
	int pageIndex = -1;
	/** The host's entry of the app, completed from the detail (package, class, source). */
	RecommendCenter.RecommendItem item;
	OnContentChangedListener contentListener;
	ItemAdapter screenshotAdapter;
	PullToRefreshScrollView scrollView;

	public static RecommendDetailFragment newInstance(String listType, String itemId) {
		RecommendDetailFragment fragment = new RecommendDetailFragment();
		Bundle args = new Bundle();
		args.putString(ARG_LIST_TYPE, listType);
		args.putString(ARG_ITEM_ID, itemId);
		fragment.setArguments(args);
		return fragment;
	}

	public void setOnContentChangedListener(OnContentChangedListener listener) {
		contentListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for inflating screenshots and formatting the size
		// line; onAttach runs before onCreateView, so it is set by then.
		context = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments, listType and itemId stay null and go to buildUrl as null.
		if (args != null) {
			listType = args.getString(ARG_LIST_TYPE);
			itemId = args.getString(ARG_ITEM_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_recom_detail_content, container, false);
		aq = new AQuery(view);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.detail_scroll);
		scrollView.setOnRefreshListener(new RecommendDetailRefreshListener(this));

		introTextView = (ExpandableTextView) view.findViewById(R.id.detail_intro);
		introTextView.setOnExpandStateChangedListener(new RecommendDetailCollapseListener(this));
		extraTextView = (ExpandableTextView) view.findViewById(R.id.detail_extra);
		extraTextView.setOnExpandStateChangedListener(new RecommendDetailExpandListener(this));
		aq.id(R.id.detail_intro_toggle).clicked(new RecommendDetailPrevClickListener(this));
		aq.id(R.id.detail_extra_toggle).clicked(new RecommendDetailNextClickListener(this));
		// Both toggles start with the open label and openIcon, matching texts that start folded.
		aq.id(R.id.tl_1).text(R.string.recom_detail_open);
		aq.id(R.id.il_0).image(openIcon);
		aq.id(R.id.tj_1).text(R.string.recom_detail_open);
		aq.id(R.id.ij_0).image(openIcon);

		screenshotAdapter = new ItemAdapter();
		// The body stays invisible until showContent fills it, so a failed first load shows no
		// empty fields.
		aq.id(R.id.detail_body).invisible();
		// First load: with the progress view, and as a refresh.
		loadData(true, true);
		return view;
	}

	/** Asks for the detail; the progress view shows while a first load runs. */
	void loadData(boolean showProgress, boolean refresh) {
		if (showProgress) {
			// AQuery's progress() attaches the view to the next ajax call, which shows it while
			// that call runs.
			aq.progress(R.id.detail_progress);
		}
		aq.ajax(RecommendCenter.UrlResolver.buildUrl(listType, itemId, pageIndex), XmlDom.class, 0,
				new RecommendDetailLoadCallback(this, refresh));
	}

	/** Reads the {@code <app>} element of a detail reply and shows it; false when there is none. */
	boolean parseResponse(String url, XmlDom xml, AjaxStatus status) {
		// A null reply, a non-200 status or a reply without <app> returns false and leaves the
		// previous appInfo and views untouched, so a failed refresh keeps the detail already
		// shown.
		if (xml == null || status == null || status.getCode() != 200 || xml.child("app") == null) {
			return false;
		}
		XmlDom app = xml.child("app");
		AppInfo info = new AppInfo();
		info.name = app.text("title");
		info.url = app.text("url");
		info.packageName = app.text("package");
		info.className = app.text("class");
		info.codeImageUrl = app.text("codeimage");
		info.icon = app.text("icon");
		info.intro = app.text("intro");
		info.extra = app.text("extra");
		info.size = app.text("size");
		info.downloads = app.text("downloads");
		info.source = app.text("source");
		for (XmlDom shot : app.children("screenshot")) {
			info.screenshots.add(shot.text());
		}
		// appInfo is replaced whole only after every field is read, so readers never see a
		// half-filled one.
		appInfo = info;
		// The host's item takes the server's title, package, class and source and the request url
		// as its detail url; item is null when no host set it.
		if (item != null) {
			item.title = info.name;
			item.packageName = info.packageName;
			item.className = info.className;
			item.source = info.source;
			item.detailUrl = url;
		}
		// A reply that arrives after the fragment left its activity is still stored, but no views
		// are touched.
		if (getActivity() == null) {
			return true;
		}
		showContent();
		return true;
	}

	private void showContent() {
		// The icon loads with memory and file caching, no target width, fos_dc_none as its
		// fallback, and RecommendDetailImageCallback as its callback.
		aq.id(R.id.detail_icon).image(appInfo.icon, true, true, 0, R.drawable.fos_dc_none,
				new RecommendDetailImageCallback(this));
		aq.id(R.id.detail_name).text(appInfo.name);
		// A throwaway AppEntry is used only for its info() formatting, e.g. size "12 MB" and
		// downloads "300" give "12 MB · " followed by the downloads string.
		RecommendListAppFragment.AppEntry sizes = new RecommendListAppFragment.AppEntry();
		sizes.size = appInfo.size;
		sizes.downloads = appInfo.downloads;
		aq.id(R.id.detail_info).text(sizes.info(context));
		introTextView.setText(appInfo.intro);
		extraTextView.setText(appInfo.extra);
		// The row is rebuilt from scratch on every show, so a refresh leaves no screenshots of the
		// previous reply.
		screenshotAdapter.fill((LinearLayout) aq.id(R.id.detail_screenshots).getView());
		aq.id(R.id.detail_body).visible();
		// The listener hears first and the host's install button is updated after; both run with
		// the body already visible.
		if (contentListener != null) {
			contentListener.onContentChanged();
		}
		// Only a RecommendDetail host has an install button to refresh; other hosts hear just the
		// listener.
		if (getActivity() instanceof RecommendDetail) {
			((RecommendDetail) getActivity()).updateInstallButton();
		}
	}

	/** A load ended: the pull indicator goes away; with nothing shown a message says so. */
	void onLoadFinished(Boolean refresh) {
		// A load that ends after the view or the activity is gone does nothing.
		if (scrollView == null || getActivity() == null) {
			return;
		}
		scrollView.onRefreshComplete();
		// The message depends only on whether any detail was ever read, so a failed refresh after
		// a success keeps it hidden.
		if (appInfo == null) {
			aq.id(R.id.detail_message).visible();
		} else {
			aq.id(R.id.detail_message).gone();
		}
	}

	/** The screenshots, laid in a row. */
	class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no detail read yet there are no screenshots to show.
			return appInfo == null ? 0 : appInfo.screenshots.size();
		}

		@Override
		public Object getItem(int position) {
			return appInfo.screenshots.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// fill() always passes null, so each screenshot gets a newly inflated ImageView; a
			// passed ImageView would be reused.
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: (ImageView) LayoutInflater.from(context).inflate(R.layout.fos_recom_detail_shot, parent, false);
			// Each screenshot loads with memory and file caching and fos_dc_none as its fallback.
			new AQuery(image).image(appInfo.screenshots.get(position), true, true, 0, R.drawable.fos_dc_none,
					new DetailImageCallback(this));
			return image;
		}

		/** Puts a view of every screenshot into the row. */
		void fill(LinearLayout row) {
			// Views from the previous fill are dropped first, so the row always matches the
			// current appInfo.
			row.removeAllViews();
			for (int i = 0; i < getCount(); i++) {
				row.addView(getView(i, null, row));
			}
		}
	}
}
