/*
 * Sets up the hub. It reads an optional query from the intent into request and wires the search
 * and clear buttons. It then builds a ViewPager over four tabs held by TabsAdapter, with a
 * TabPageIndicator attached. The web tab gets a RecommendCenterEventHandler wrapped around a
 * KeywordHolder, which gives its events the hub instance and its searchEdit. The back key is
 * always consumed; unless the current tab handles it, an exit dialog is shown.
 */
package com.miraria.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.miraria.R;
import com.miraria.lib.viewpagerindicator.TabPageIndicator;
import com.miraria.mobiletool.Setting;

/**
 * The search and recommend hub: a search box over a pager of tabs (local apps and files, web
 * search, recommended apps, recommend cells); the search button runs the text in the current tab.
 */
public class RecommendCenter extends FragmentActivity {

	/** Intent extra with a query the web tab opens at once. */
	public static final String EXTRA_QUERY = "query";

	EditText searchEdit;
	ViewPager viewPager;
	TabsAdapter pagerAdapter;
	/**
	 * Filled from the intent in onCreate, before the pager is built.
	 */
	Request request = new Request();

	/** One recommended app or category entry of the server's lists. */
	public static class RecommendItem {
		public String id, title, category, detailUrl, sortName, packageName, className, source;
	}

	/** An installed app as the hidden-apps lists show it. */
	public static class AppInfoEx {
		public String pname, cname, appname;
	}

	/** What the hub was started with. */
	class Request {
		String query;
	}

	/** Gives the web tab's keyword events a way into the search box. */
	public class KeywordHolder {
		/**
		 * Captures the enclosing hub, so the handler works with the activity instance that created
		 * it.
		 */
		RecommendCenter center = RecommendCenter.this;
	}

	/** Addresses of the server's recommend lists. */
	public static class UrlBuilder {
		/** One page (page -1 = the whole list) of a category's apps, sorted by sort. */
		static String buildUrl(String category, String subCategory, String sort, int page) {
			// Each parameter is URL-encoded, and null becomes an empty value.
			StringBuilder url = new StringBuilder(Setting.serverUrl).append("tools/GetAppList.aspx?category=")
					.append(Setting.urlEncode(category == null ? "" : category)).append("&sub=")
					.append(Setting.urlEncode(subCategory == null ? "" : subCategory)).append("&sort=")
					.append(Setting.urlEncode(sort == null ? "" : sort));
			// Page 2 appends "&page=2", while -1 appends nothing and asks for the whole list.
			if (page >= 0) {
				url.append("&page=").append(page);
			}
			return url.toString();
		}
	}

	/** Addresses of the web search page and of an app's detail. */
	public static class UrlResolver {
		static String resolve(String query) {
			// Built on baseUrl, unlike the other addresses, which use serverUrl.
			return Setting.baseUrl + "tools/geturl.aspx?w=" + Setting.urlEncode(query);
		}

		static String buildUrl(String listType, String itemId, int page) {
			StringBuilder url = new StringBuilder(Setting.serverUrl).append("tools/GetAppDetail.aspx?id=")
					.append(Setting.urlEncode(itemId == null ? "" : itemId));
			// type and page are optional: a null type or a negative page leaves them out.
			if (listType != null) {
				url.append("&type=").append(Setting.urlEncode(listType));
			}
			if (page >= 0) {
				url.append("&page=").append(page);
			}
			return url.toString();
		}
	}

	/** The tabs, each made once, so getItem reaches the live tab. */
	class TabsAdapter extends FragmentPagerAdapter {
		/**
		 * Built in the constructor and kept, so onKeyDown can reach the live tab by pager
		 * position; the order here is the pager order: local 0, web 1, app 2, grid 3.
		 */
		final RecommendBaseFragment[] tabs;
		final String[] titles;

		TabsAdapter(FragmentManager fm) {
			super(fm);
			RecommendWebFragment web = new RecommendWebFragment();
			web.setListener(new RecommendCenterEventHandler(new KeywordHolder(), new EventPool()));
			tabs = new RecommendBaseFragment[] { new RecommendLocalFragment(), web, new RecommendAppFragment(),
					new RecommendGridAppFragment() };
			titles = new String[] { getString(R.string.recom_tab_local), getString(R.string.recom_tab_web),
					getString(R.string.recom_tab_app), getString(R.string.recom_tab_grid) };
		}

		@Override
		public Fragment getItem(int position) {
			return tabs[position];
		}

		@Override
		public int getCount() {
			return tabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}

	/** Opens the hub. */
	public static void go_Center(Context context) {
		Intent intent = new Intent(context, RecommendCenter.class);
		// Starting from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_recom_center);
		// Null when the extra is absent, which leaves the pager on its first tab.
		request.query = getIntent().getStringExtra(EXTRA_QUERY);

		searchEdit = (EditText) findViewById(R.id.recom_search_edit);
		findViewById(R.id.recom_search).setOnClickListener(new RecommendSearchClickListener(this));
		findViewById(R.id.recom_clear).setOnClickListener(new RecommendClearSearchClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.recom_pager);
		pagerAdapter = new TabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// With a query given the web tab shows its result at once.
		if (request.query != null && request.query.length() > 0) {
			// Index 1 is the web tab in TabsAdapter's order, so this index must follow any change
			// to that order.
			viewPager.setCurrentItem(1);
		}

		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.recom_indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnTabClickListener(new RecommendTabClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The tabs array and the pager share indices, so the current position picks the live
			// tab.
			RecommendBaseFragment tab = pagerAdapter.tabs[viewPager.getCurrentItem()];
			if (!tab.consumesBack()) {
				new MessageDialog(this).setTitleText(getString(R.string.Tips))
						.setMessageText(getString(R.string.recom_exit_hint))
						.setConfirmButton(getString(R.string.Confirm), new RecommendExitConfirmListener(this))
						.setCancelButton(getString(R.string.Cancel), new RecommendExitCancelListener(this)).show();
			}
			// Back is consumed in both cases, so it never reaches the default finish; leaving goes
			// through the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
