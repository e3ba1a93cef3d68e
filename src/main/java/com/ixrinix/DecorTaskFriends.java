/*
 * Opens a user's page for a given viewer. All three static entry points build the same intent with
 * the two names. onCreate reads the names back into query, installs an empty FrameLayout with id
 * R.id.content and posts FriendsReloadRunnable. loadFriendInfo sends the shown user as UserName
 * and the viewer as FromName to the user-detail endpoint, and hands the XML reply and the shown
 * name to FriendInfoCallback.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's page (a friend, a message sender, a theme author) as seen by the logged-in user: loads
 * the user's detail (GetUserDetail.aspx) and shows it in a DecorTaskInfoFragment.
 * Extras: "friendName" = the user shown, "userName" = the viewer.
 */
public class DecorTaskFriends extends FragmentActivity {

	static class Query {
		String friendName;
		String userName;
	}

	Query query = new Query();

	DecorTaskInfoFragment infoFragment;

	public static void start(Context context, String friendName, String userName) {
		Intent intent = new Intent(context, DecorTaskFriends.class);
		intent.putExtra("friendName", friendName);
		intent.putExtra("userName", userName);
		// Starting an activity from a context that is not an Activity, such as an application
		// context or a service, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void launch(Context context, String friendName, String userName) {
		start(context, friendName, userName);
	}

	public static void openUserPage(Context context, String friendName, String userName) {
		start(context, friendName, userName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The container gets its id in code so that a fragment can be placed into it by
		// R.id.content.
		FrameLayout content = new FrameLayout(this);
		content.setId(R.id.content);
		setContentView(content);
		Setting.getActivityManager().addActivity(this);
		query.friendName = getIntent().getStringExtra("friendName");
		query.userName = getIntent().getStringExtra("userName");
		// Posted rather than run inline, so it runs on the main thread after onCreate has
		// returned.
		new Handler().post(new FriendsReloadRunnable(this));
	}

	void loadFriendInfo(DecorTaskFriends self, String friendName, String userName) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", friendName);
		params.put("FromName", userName);
		NetworkUtils.request(self, ApiEndpoints.userDetailUrl, params, XmlDom.class, true,
				new FriendInfoCallback(self, self, friendName));
	}
}
