/*
 * Lists recent entries for a user in a pull-to-refresh list, fetched a page at a time from the
 * recent-users endpoint. The user comes from the constructor, or from the logged-in UserInfo in
 * onCreate when absent. onCreate also starts a RecentlyRefreshThread. onCreateView sends the first
 * request and then builds the list. Pull-down resets to page 0 and pull-up asks again with the
 * current page, with RecentlyResponseCallback handling each reply. onDestroy recycles the text
 * views of rows still on screen.
 */
package com.ixrinix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.androidquery.util.XmlDom;
import com.ixrinix.gif.MyTextViewEx;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.FontedTextView;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class DecorTaskRecentlyFrament extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView listRefresh;
	SignInMessageAdapter adapter;
	ArrayList<SignInMessage> items = new ArrayList<SignInMessage>();;
	/**
	 * Zero-based page number sent with each request. Within this class it is only ever set back to
	 * 0.
	 */
	int page = 0;
	int pageSize = 10;
	private UserInfo userInfo;
	FontedTextView emptyText;
	private RelativeLayout rootLayout;

	/**
	 * Lets a caller pass the user to show. The no-argument form is kept because Android recreates
	 * fragments through it, and the lint check for this constructor is suppressed above.
	 */
	public DecorTaskRecentlyFrament(UserInfo userInfo) {
        this.userInfo=userInfo;
	}

	public DecorTaskRecentlyFrament() {
	      
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Covers the no-argument path, including recreation by the system, so requests have a
		// user.
		if (userInfo == null)
			userInfo = LoginActivity.getUserInfo(context);
		Thread th = new RecentlyRefreshThread(this);
		th.start();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.fos_task_recently_layout_main, null);

		long beginTime = System.currentTimeMillis();
		// The first load passes true as the request's cache flag, while both refresh paths pass
		// false.
		reloadTasks(true);
		initListView();
		return rootLayout;
	}

	private void reloadTasks(boolean isUseCach) {
        requestRecentTasks(isUseCach);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		recycleMessageViews();

	}

	private void recycleMessageViews() {

		// Only the ListView's current children are visited, so rows scrolled off screen are not
		// recycled. listRefresh must already exist, which onCreateView ensures before onDestroy
		// can run.
		for (int i = 0; i < listRefresh.getRefreshableView().getChildCount(); i++) {
			MyTextViewEx textViewEx = (MyTextViewEx) listRefresh.getRefreshableView()
					.getChildAt(i).findViewById(R.id.tv_msg);
			MyTextViewEx emojiTextViewEx = (MyTextViewEx) listRefresh.getRefreshableView()
					.getChildAt(i).findViewById(R.id.tv_emoji);
			// Rows that lack either view yield null and are skipped.
			if (textViewEx != null) {
				textViewEx.recycle();
			}
			if (emojiTextViewEx != null) {
				emojiTextViewEx.recycle();
			}
		}
	}

	private void requestRecentTasks(boolean isUseCach) {

		Map<String, Object> params = new HashMap<String, Object>();
		if (userInfo!=null) {
			// The fingerprint input is the user name followed by page and page size. For example,
			// "u1" on page 0 with size 10 gives "u1010".
			String strUrl = userInfo.getUserName() + String.valueOf(page) + String.valueOf(pageSize);
			params.put("FingerPrint", UserInfo.createFingerPrint(strUrl));
			params.put("UserName",userInfo.getUserName()); 		
		}
		
		// The paging fields and an empty Type are always sent. Without a user, UserName and
		// FingerPrint are left out.
		params.put("page", page);
		params.put("pagesize", pageSize);
		params.put("Type", "");

		NetworkUtils.request(context,ApiEndpoints.recentUsersUrl,
				params, XmlDom.class, isUseCach, true,
				new RecentlyResponseCallback(this));
	}

	private void initListView() {
		emptyText = new FontedTextView(context);
		emptyText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		emptyText.setText(getString(R.string.no_recent));
		emptyText.setTextSize(16);
		emptyText.setTextColor(Color.BLACK);
		emptyText.setGravity(Gravity.CENTER);
		// Starts hidden and is added over the list inside the root layout.
		emptyText.setVisibility(View.GONE);
		rootLayout.addView(emptyText);

		listRefresh = (PullToRefreshListView) rootLayout
				.findViewById(R.id.recently_listview_detail);
		listRefresh.setOnRefreshListener(this);
		listRefresh.getRefreshableView().setDivider(context.getResources()
				.getDrawable(R.drawable.line)); // 分割线
		listRefresh.getRefreshableView().setDividerHeight(1);

		adapter = new SignInMessageAdapter(getActivity(), items);
		listRefresh.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, which reach the two refresh callbacks below.
		listRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		listRefresh.getRefreshableView().setSelection(0);
	}

	@Override
	void onLoadData() {
	}

	@Override
	public void onContextAttached(Context context) {

	}

	@Override
	public void onContextDetached(Context context) {

	}

	@Override
	public int getMinColumns() {

		return R.drawable.fos_dc_back;
	}

	@Override
	public int getMaxColumns() {

		return R.drawable.fos_dc_refresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Setting.checkNetwork(context);
		// 刷新
		page = 0;
		// Because page was just reset, pull-down always fetches the first page.
		reloadTasks(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载
		Setting.checkNetwork(context);
		// Pull-up does not change page here, so it requests whatever page currently holds.
		reloadTasks(false);
	}
}
