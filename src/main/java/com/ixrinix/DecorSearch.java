/*
 * Builds both pages up front in onCreate and copies the extras into them. type goes to both pages;
 * the style's colour part and the keyword or tag go to the results page. Whether any query extra
 * is non-empty decides which page appears first, and switchPage then flips between them in the
 * same container.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.miraria.R;

/**
 * Theme search: with a query (a style "title:typeId", a keyword or a tag) it lists the matching
 * themes; without one, or after the switch button, it shows the keyword and album page.
 * Extras: "type", "style", "keyword", "tag", "action".
 */
public class DecorSearch extends FragmentActivity {

	DecorThemeItemFragment resultPage;
	DecorSearchFragment searchPage;
	/**
	 * True while the results page is the one in the container.
	 */
	boolean showingResults;

	public static void start(Context context, String type, String style, String keyword, String tag) {
		Intent intent = new Intent(context, DecorSearch.class);
		intent.putExtra("type", type);
		intent.putExtra("style", style);
		intent.putExtra("keyword", keyword);
		intent.putExtra("tag", tag);
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fos_decor_search);
		Setting.getActivityManager().addActivity(this);
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String style = intent.getStringExtra("style");
		String keyword = intent.getStringExtra("keyword");
		String tag = intent.getStringExtra("tag");

		searchPage = new DecorSearchFragment();
		searchPage.searchType = type;
		resultPage = new DecorThemeItemFragment();
		resultPage.themeType = type;
		String title = "";
		if (!TextUtils.isEmpty(style)) {
			// "title:typeId" from the colour popup
			int colon = style.lastIndexOf(':');
			title = colon >= 0 ? style.substring(0, colon) : style;
			resultPage.color = colon >= 0 ? style.substring(colon + 1) : style;
		}
		// A keyword wins over a tag, and either one replaces the style's title; the colour taken
		// from the style stays.
		if (!TextUtils.isEmpty(keyword)) {
			resultPage.keyword = keyword;
			title = keyword;
		} else if (!TextUtils.isEmpty(tag)) {
			resultPage.keyword = tag;
			title = tag;
		}
		((TextView) findViewById(R.id.title)).setText(title);
		findViewById(R.id.title_left).setOnClickListener(new DecorSearchCloseListener(this));
		findViewById(R.id.title_right).setOnClickListener(new DecorSearchClickListener(this));

		// Results show when any of style, keyword or tag is non-empty, even when only the style
		// set a colour.
		showingResults = !TextUtils.isEmpty(style) || !TextUtils.isEmpty(keyword) || !TextUtils.isEmpty(tag);
		show(showingResults ? resultPage : searchPage);
	}

	private void show(Fragment page) {
		// Replacing rather than adding keeps a single page in the container; state loss is allowed
		// so a late switch still happens.
		getSupportFragmentManager().beginTransaction().replace(R.id.decor_search_container, page)
				.commitAllowingStateLoss();
	}

	/** The action the search was opened for (e.g. "go_decorcenter"), or null. */
	public String getAction() {
		return getIntent().getStringExtra("action");
	}

	/** Switches between the results and the keyword page. */
	void switchPage() {
		showingResults = !showingResults;
		show(showingResults ? resultPage : searchPage);
	}
}
