/*
 * Shows two pages: an intro of keyword chips, each with a random size, colour and indent, taken
 * from the data manager's names, and a result page hosting a BrowserView. A non-empty request
 * query opens the result page straight away; otherwise search() later dispatches the query to the
 * registered event callback, loads the resolved URL and switches pages. Page-load callbacks show
 * and hide a progress overlay, and a broadcast receiver is registered and unregistered through a
 * guarding flag.
 */
package com.miraria.control;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

import java.util.ArrayList;
import java.util.Random;

public class RecommendWebFragment extends RecommendBaseFragment implements BrowserView.PageListener {

	BrowserView webView;

	LaunchAppManager.FavorDataManager provider;

	/**
	 * Callback handed to each new event dispatcher in search(); stays null until setListener is
	 * called.
	 */
	private EventPool.EventCallback listener;

	/**
	 * Guards unregisterReceiver so the receiver is unregistered only after a matching register
	 * call.
	 */
	private boolean receiverRegistered = false;

	BroadcastReceiver receiver = new WebDataUpdateReceiver(this);

	// 关键词的随机颜色
	private String[] colors = new String[] { "#666666", "#cc0000", "#cc9933", "#0099ff", "#339966", "#cc66cc" };

	Random random = new Random();

	View promptLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fos_recom_web, null);
		bindRoot(view);

		setupViews();

		return view;
	}

	private void setupViews() {

		provider = LaunchAppManager.getInstance(context).getDataManager();

		FrameLayoutWithCallback frameLayout = ((FrameLayoutWithCallback) aq.getView());
		frameLayout.setVisibilityListener(new WebFrameListener(this));

		// 加载进度条
		promptLayout = aq.id(R.id.prompt_layout).getView();

		// 浏览网页工具条事件 START
		// 后退
		aq.id(R.id.frame_back).clicked(new WebBackClickListener(this));

		// 前进
		aq.id(R.id.frame_fore).clicked(new WebForwardClickListener(this));

		// 刷新
		aq.id(R.id.frame_refresh).clicked(new WebRefreshClickListener(this));

		// 主页
		aq.id(R.id.frame_home).clicked(new WebStopClickListener(this));

		// 重新搜索
		aq.id(R.id.web_getnew).clicked(new WebRetryClickListener(this));
		// 浏览网页工具条事件 END

		// 创建WebView
		webView = new BrowserView(context, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0), "");

		webView.setPageListener(this);

		((ViewGroup) aq.id(R.id.web_content_1).getView()).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Stays true, leaving the keyword intro page visible, unless a query arrived with the
		// request.
		boolean isIntro = true;

		if (!TextUtils.isEmpty(activity.request.query)) {
			isIntro = false;

			if (webView != null) {
				// Queries with this fixed prefix go straight to the inner WebView unchanged;
				// anything else is resolved into a URL first.
				if (activity.request.query.startsWith("http://locker.example/")) {
					webView.webView.loadUrl(activity.request.query);
				} else {
					webView.load(((RecommendCenter.UrlResolver) null).resolve(activity.request.query));
				}
			}
		}

		loadKeywords();

		showPage(isIntro);
	}

	private ArrayList<String> keywords;

	final void loadKeywords() {
		keywords = provider.getNames();
		layoutKeywords();
	}

	/**
	 * Returns a size from 15 to 30 sp inclusive, since nextInt(16) yields 0 to 15.
	 */
	private int randomTextSize() {
		return random.nextInt(16) + 15;
	}

	private String randomColor() {
		return colors[random.nextInt(colors.length)];
	}

	private void layoutKeywords() {

		ViewGroup srclayout = (ViewGroup) aq.id(R.id.web_keys).getView();
		srclayout.removeAllViews();

		TextView test = (TextView) aq.id(R.id.simple).getView();
		int margin = resources.getDimensionPixelSize(R.dimen.decor_search_textview_margin);
		int padding = resources.getDimensionPixelSize(R.dimen.decor_search_textview_padding);
		int textmargin = resources.getDimensionPixelSize(R.dimen.decor_search_textview_margin);
		// Horizontal room inside the outer margins; each chip is shifted right by a random amount
		// within what is left of it.
		int total_width = Setting.screenWidth - margin * 2;
		for (int i = 0; i < keywords.size(); i++) {
			String text = keywords.get(i);
			test.setText(text);
			test.measure(0, 0);

			test.setTextSize(TypedValue.COMPLEX_UNIT_SP, randomTextSize());
			// Example: total width 1000, measured width 200, padding 10 and margin 8 leave 1000 -
			// (200 + 20 + 16) = 764, so the left margin is drawn from 0 to 764; clamping at 0
			// keeps nextInt's bound positive for over-wide keywords.
			int real_width = total_width - (test.getMeasuredWidth() + padding * 2 + textmargin * 2);
			if (real_width < 0)
				real_width = 0;
			srclayout.addView(createKeywordView(text, random.nextInt(real_width + 1)));
		}
	}

	/**
	 * Builds one clickable single-line chip with its own random size and colour, ellipsized at the
	 * end and placed leftmargin pixels from the left.
	 */
	TextView createKeywordView(final String key, int leftmargin) {

		int margin = resources.getDimensionPixelSize(R.dimen.decor_search_textview_margin);
		TextView textView;

		float fontsize = randomTextSize();
		textView = new FontedTextView(context);

		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = leftmargin;
		textView.setLayoutParams(lp);

		textView.setText(key);
		textView.setIncludeFontPadding(false);
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
		textView.setPadding(margin, margin, margin, margin);
		textView.setBackgroundResource(R.drawable.fos_recom_web_textbg);
		textView.setClickable(true);
		textView.setTextColor(Color.parseColor(randomColor()));

		textView.setOnClickListener(new WebSearchTextClickListener(this));
		return textView;
	}

	final void registerReceiver() {
		// 注册数据更新广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.miraria.favorstyle.DataManager.DATA_UPDATE_ACTION");
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	final void unregisterReceiver() {
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
	}

	@Override
	public boolean consumesBack() {

		return false;
	}

	/**
	 * Page 0 is the keyword intro, page 1 the web result; any exception from the view lookups is
	 * swallowed, leaving visibility as it was.
	 */
	void showPage(boolean isIntro) {

		try {
			if (isIntro) {
				aq.id(R.id.web_page_0).visible();
				aq.id(R.id.web_page_1).gone();
			} else {
				aq.id(R.id.web_page_0).gone();
				aq.id(R.id.web_page_1).visible();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void search(String url) {

		super.search(url);

		// 发送数据到解析器
		EventPool pool = new EventPool();
		// A fresh pool and dispatcher are built for each search and handed the current listener,
		// which may be null.
		EventPool.EventDispatcher dispatcher = pool.new EventDispatcher();
		dispatcher.setCallback(listener);
		dispatcher.dispatch(url);

		// 直接加载页面
		if (webView != null) {
			webView.load(((RecommendCenter.UrlResolver) null).resolve(url));
		}

		// 显示结果视图
		showPage(false);
	}

	public void setListener(EventPool.EventCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onPageLoading() {

		if (promptLayout != null) {
			// 把播放动画提到最顶层
			promptLayout.bringToFront();
			promptLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPageLoaded(WebView webView, String url) {

		// Hides the overlay that onPageLoading showed; a null promptLayout skips both.
		if (promptLayout != null)
			promptLayout.setVisibility(View.GONE);
	}
}
