/*
 * Two requests start together in loadData, the keywords and the first album page, and
 * onLoadComplete ends the pull-down only when both loaded flags are true. Album pages are counted
 * by pageIndex: loadData resets it to zero and loadMore advances it by one before asking again.
 * Album titles become text views kept in albumViews, which the pager adapter serves directly.
 * searchType, set by the hosting activity, goes into every album request.
 */
package com.ixrinix;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;
import com.velneno.view.FlowLayout;

import java.util.ArrayList;

/**
 * The search page: the server's keywords as tags (a tap searches for one) and, under them, the
 * theme albums in a pager (a tap searches for the album's key; the last page loads more).
 */
public class DecorSearchFragment extends BaseFragment {
	String searchType;
	ArrayList<String> keywords = new ArrayList<String>();
	ArrayList<DecorCenter.AlbumInfo> albums = new ArrayList<DecorCenter.AlbumInfo>();
	ArrayList<View> albumViews = new ArrayList<View>();
	int pageIndex = 0;
	/**
	 * Five albums per request.
	 */
	int pageSize = 5;
	boolean keywordsLoaded, albumsLoaded;
	PullToRefreshScrollView scrollView;
	FlowLayout keywordLayout;
	ViewPager albumPager;
	PagerAdapter albumAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_search_keywords, container, false);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		scrollView.setOnRefreshListener(new DecorSearchRefreshListener(this));
		keywordLayout = (FlowLayout) view.findViewById(R.id.decor_search_keywords);
		albumPager = (ViewPager) view.findViewById(R.id.decor_search_albums);
		albumAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return albumViews.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup group, int position) {
				View v = albumViews.get(position);
				group.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup group, int position, Object o) {
				group.removeView((View) o);
			}

			@Override
			public int getItemPosition(Object o) {
				// POSITION_NONE makes the pager drop and re-create every page on
				// notifyDataSetChanged, so pages added by updatePager appear.
				return POSITION_NONE;
			}
		};
		albumPager.setAdapter(albumAdapter);
		albumPager.setOnPageChangeListener(new DecorSearchPageChangeListener(this));
		view.findViewById(R.id.decor_search_more).setOnClickListener(new DecorSearchLoadListener(this));
		loadData(true);
		return view;
	}

	void loadData(boolean showProgress) {
		keywordsLoaded = false;
		// Reset before loadAlbums so that a reload asks for the first album page again; albums and
		// albumViews are not cleared here.
		pageIndex = 0;
		// Asks for 20 keywords.
		NetworkUtils.ajax(context, DecorCenter.DecorHelper.buildKeywordUrl(20), null, XmlDom.class, showProgress, true,
				new DecorSearchResultCallback(this));
		loadAlbums(showProgress);
	}

	void loadAlbums(boolean showProgress) {
		albumsLoaded = false;
		// The callback receives searchType along with this fragment.
		NetworkUtils.ajax(context, DecorCenter.DecorHelper.buildThemeSubjectUrl(searchType, pageIndex, pageSize), null,
				XmlDom.class, showProgress, true, new DecorSearchPageCallback(this, searchType));
	}

	void loadMore() {
		// Advanced before the request; for example, after page 0 this asks for page 1.
		pageIndex += 1;
		loadAlbums(true);
	}

	void showKeywords() {
		// Old tags are removed first, so showing the keywords again after a reload does not
		// duplicate them.
		keywordLayout.removeAllViews();
		for (String keyword : keywords) {
			TextView tag = new TextView(context);
			tag.setText(keyword);
			tag.setTextColor(Color.WHITE);
			tag.setPadding(12, 6, 12, 6);
			// Each tag gets its own listener built from this fragment alone, not from the keyword.
			tag.setOnClickListener(new DecorSearchTagClickListener(this));
			keywordLayout.addView(tag);
		}
	}

	void addAlbums(ArrayList<DecorCenter.AlbumInfo> list) {
		albums.addAll(list);
	}

	void updatePager(ArrayList<DecorCenter.AlbumInfo> list) {
		for (DecorCenter.AlbumInfo album : list) {
			TextView item = new TextView(context);
			item.setText(album.title);
			item.setTextColor(Color.WHITE);
			// Each album becomes one pager page, and its listener gets the title and key as a
			// pair.
			item.setOnClickListener(new DecorSearchKeywordClickListener(this, new String[] { album.title, album.key }));
			albumViews.add(item);
		}
		// The pager sees the new pages only after this; with POSITION_NONE the existing pages are
		// rebuilt too.
		albumAdapter.notifyDataSetChanged();
	}

	void onLoadComplete(boolean done) {
		// done is not consulted; only the two flags decide.
		if (keywordsLoaded && albumsLoaded)
			scrollView.onRefreshComplete();
	}
}
