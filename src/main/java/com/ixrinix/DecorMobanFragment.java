/*
 * Fills a scrolling page from three server requests started together in loadData: the subject
 * pager, the new list and the hot list. loadData clears all three loaded flags, and
 * checkLoadFinished ends the pull-down only once every flag is set again. Auto sliding runs on a
 * main-thread Handler that reposts one shared task, which onDestroyView removes so it cannot
 * outlive the views. Both lists share one column count, which also sets how many items each
 * request asks for.
 */
package com.ixrinix;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toolbar;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.lib.viewpagerindicator.IconPageIndicator;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

/**
 * The templates page of the themes tab: the theme subjects in a pager that slides on by itself
 * (a touch pauses it), then two theme lists, the newest and the most downloaded, each under its
 * bar. Pull down reloads all three.
 */
public class DecorMobanFragment extends BaseFragment {
	/** Time a subject stays before the pager slides on. */
	static final long SLIDE_DELAY = 4000;

	PullToRefreshScrollView scrollView;
	ViewPager albumPager;
	DecorCenter.AlbumPagerAdapter albumAdapter;
	IconPageIndicator indicator;
	Toolbar titleBar, subtitleBar;
	ArrayList<DecorCenter.ThemeInfo> titleThemes = new ArrayList<DecorCenter.ThemeInfo>();
	ArrayList<DecorCenter.ThemeInfo> subtitleThemes = new ArrayList<DecorCenter.ThemeInfo>();
	DecorCenter.ThemeListAdapter titleAdapter, subtitleAdapter;
	boolean albumLoaded, titleLoaded, subtitleLoaded;
	int pageSize;
	final Handler slideHandler = new Handler();
	/**
	 * A single task instance means removeCallbacks in both start and stop always finds what was
	 * posted.
	 */
	final DecorMobanAutoSlideTask slideTask = new DecorMobanAutoSlideTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		computeColumns(themeWidth);
		// pageSize is read after computeColumns(themeWidth), so each list request asks for one row
		// of themes.
		pageSize = themeColumns;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_decor_moban, container, false);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.decor_moban_scroll);
		scrollView.setOnRefreshListener(new DecorMobanRefreshListener(this));
		albumPager = (ViewPager) view.findViewById(R.id.decor_moban_pager);
		// The pager height comes from albumHeight, set before layout.
		albumPager.getLayoutParams().height = albumHeight;
		albumPager.setOnTouchListener(new DecorMobanTouchListener(this));
		indicator = (IconPageIndicator) view.findViewById(R.id.decor_moban_indicator);
		titleBar = (Toolbar) view.findViewById(R.id.decor_moban_title);
		titleBar.setTitle(getString(R.string.decor_moban_new));
		subtitleBar = (Toolbar) view.findViewById(R.id.decor_moban_subtitle);
		subtitleBar.setTitle(getString(R.string.decor_moban_hot));
		// Both grids share one column count and item width, so the two lists line up.
		int columns = computeColumns(themeWidth);
		int itemWidth = resources.getDimensionPixelSize(R.dimen.decor_theme_item_width);
		GridView titleGrid = (GridView) view.findViewById(R.id.decor_moban_title_grid);
		titleGrid.setNumColumns(columns);
		titleAdapter = new DecorCenter.ThemeListAdapter(context, titleThemes, itemWidth, themeHeight);
		titleGrid.setAdapter(titleAdapter);
		GridView subtitleGrid = (GridView) view.findViewById(R.id.decor_moban_subtitle_grid);
		subtitleGrid.setNumColumns(columns);
		subtitleAdapter = new DecorCenter.ThemeListAdapter(context, subtitleThemes, itemWidth, themeHeight);
		subtitleGrid.setAdapter(subtitleAdapter);
		// With true, the subject request shows progress; the two list requests never do.
		loadData(true);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Removing the task before the views go keeps a pending slide from reaching a destroyed
		// pager.
		stopAutoSlide();
		super.onDestroyView();
	}

	void loadData(boolean showProgress) {
		// All three flags are cleared together, so a reload cannot finish on a flag left over from
		// the last load.
		albumLoaded = titleLoaded = subtitleLoaded = false;
		NetworkUtils.ajax(context, DecorCenter.DecorHelper.buildThemeSubjectUrl(null, 0, pageSize), null, XmlDom.class,
				showProgress, true, new DecorMobanAlbumCallback(this));
		// The two list URLs differ only in "new" or "hot", and both ask for page 0.
		NetworkUtils.ajax(context, DecorCenter.DecorHelper.buildThemeListUrl("new", null, null, 0, pageSize, null, null),
				null, XmlDom.class, false, true, new DecorMobanTitleCallback(this));
		NetworkUtils.ajax(context, DecorCenter.DecorHelper.buildThemeListUrl("hot", null, null, 0, pageSize, null, null),
				null, XmlDom.class, false, true, new DecorMobanSubtitleCallback(this));
	}

	/** Once the subjects and both lists have answered, the pull-down ends. */
	void checkLoadFinished() {
		if (albumLoaded && titleLoaded && subtitleLoaded)
			scrollView.onRefreshComplete();
	}

	void startAutoSlide() {
		// Removing before posting keeps at most one slide pending, so repeated calls do not speed
		// up the sliding. The next slide comes SLIDE_DELAY (4 s) after the latest call.
		slideHandler.removeCallbacks(slideTask);
		slideHandler.postDelayed(slideTask, SLIDE_DELAY);
	}

	void stopAutoSlide() {
		slideHandler.removeCallbacks(slideTask);
	}
}
