/*
 * Lists today's sign-ins page by page and sends the user's own sign-in. onCreate wires the button
 * to signIn and the list's two pull directions to loadRecent, then requests the first page with a
 * progress indicator. SignInListCallback gets each list reply and SignInResultCallback gets the
 * sign-in reply. items is the list shared with SignInMessageAdapter.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.View;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Daily sign-in: today's sign-ins (SignInRank.aspx, newest first, pull down reloads, pull up loads
 * the next page) and, while the user has not signed in today, the sign-in button (emptyView) that
 * sends the "signin" task (AddTask.aspx).
 */
public class DecorTaskSignInActivity extends BaseTitleBar {
	PullToRefreshListView loader;
	View emptyView;
	List<SignInMessage> items = new ArrayList<SignInMessage>();
	SignInMessageAdapter adapter;
	int page = 0;
	/**
	 * Parsed once when the activity is constructed; a non-numeric pageSizeSmall throws
	 * NumberFormatException here.
	 */
	int pageSize = Integer.parseInt(ApiEndpoints.pageSizeSmall);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decor_task_signin);
		setTitle(R.string.signin_title);
		setTitleLeftIcon(R.drawable.fos_dc_back);
		EmojiManager.getInstance().loadFromString(this, 18, false, Setting.emojiConfig);
		emptyView = findViewById(R.id.signin_button);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
		loader = (PullToRefreshListView) findViewById(R.id.signin_listview);
		loader.setMode(PullToRefreshBase.Mode.BOTH);
		loader.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
				// Pull-down resets to page 0 before loading. Pull-up asks for whatever page is
				// current, and this class never advances it.
				page = 0;
				loadRecent(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
				loadRecent(false);
			}
		});
		adapter = new SignInMessageAdapter(this, items);
		loader.setAdapter(adapter);
		loadRecent(true);
	}

	void loadRecent(boolean showProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Every list request reads the logged-in user's name again.
		params.put("UserName", LoginActivity.getUserInfo(this).userName);
		params.put("page", page);
		params.put("pagesize", pageSize);
		NetworkUtils.request(this, ApiEndpoints.signInRankUrl, params, XmlDom.class, showProgress,
				new SignInListCallback(this));
	}

	/** Sends today's sign-in task. */
	void signIn() {
		Map<String, Object> params = ApiEndpoints.taskParams(LoginActivity.getUserInfo(this).userName,
				"signin", "", "", UUID.randomUUID().toString());
		NetworkUtils.request(this, ApiEndpoints.addTaskUrl2, params, XmlDom.class, true,
				new SignInResultCallback(this));
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
