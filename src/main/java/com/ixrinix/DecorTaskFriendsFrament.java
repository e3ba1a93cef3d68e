/*
 * Shows one user's friends as a paged pull-to-refresh list. onCreateView decides whose friends to
 * show, wires FriendsRefreshListener and FriendsAdapter to the list and requests the first page.
 * loadFriends asks the friends endpoint for the current page, and FriendsLoadCallback gets the
 * reply. parseFriends appends each Friend node to friendList, the one list that both it and the
 * adapter read. Each row binds its own click and shake listeners to the friend it shows.
 */
package com.ixrinix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.StringUtils;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表 (GetFriends.aspx): pull down reloads page 0, pull up loads the next page; a row opens the
 * friend's page, its button sends a shake. Arguments (from DecorMineMainActivity): "username" = whose
 * friends, default the logged-in user.
 */
public class DecorTaskFriendsFrament extends BaseFragment {
	/**
	 * Starts at 0. An empty reply leaves it unchanged, so the next pull-up asks for the same page
	 * again.
	 */
	int page = 0;
	ArrayList<EmojiInfo> friendList = new ArrayList<EmojiInfo>();
	TextView emptyView;
	PullToRefreshListView pullListView;
	UserInfo loginUser;
	String userName;
	FriendsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.decor_task_friends, null);
		loginUser = LoginActivity.getUserInfo(context);
		userName = getArguments() != null ? getArguments().getString("username") : null;
		// isEmpty covers both a missing argument and an empty string, so either one falls back to
		// the logged-in user's name.
		if (TextUtils.isEmpty(userName))
			userName = loginUser.getUserName();
		emptyView = (TextView) root.findViewById(R.id.friends_empty);
		pullListView = (PullToRefreshListView) root.findViewById(R.id.friends_listview);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new FriendsRefreshListener(this));
		adapter = new FriendsAdapter();
		pullListView.setAdapter(adapter);
		loadFriends(true);
		return root;
	}

	void loadFriends(boolean showProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userName);
		params.put("page", page);
		params.put("pagesize", ApiEndpoints.pageSizeLarge);
		NetworkUtils.request(context, ApiEndpoints.friendsUrl, params, XmlDom.class, showProgress,
				new FriendsLoadCallback(this));
	}

	/** Appends the page's friends; a page that brought friends moves the next load on a page. */
	void parseFriends(XmlDom dom) {
		List<XmlDom> nodes = dom.tags("Friend");
		for (XmlDom node : nodes) {
			EmojiInfo friend = new EmojiInfo();
			// Field mapping read by getView: label = UserName, resourceName = NickName, extra =
			// decoded Signature, group = decoded FilePath (the avatar address).
			friend.setLabel(node.text("UserName"));
			friend.setResourceName(node.text("NickName"));
			friend.setExtra(StringUtils.decode(node.text("Signature")));
			friend.setGroup(StringUtils.decode(node.text("FilePath")));
			friendList.add(friend);
		}
		if (nodes.size() > 0)
			page++;
		adapter.notifyDataSetChanged();
	}

	public class FriendsAdapter extends BaseAdapter {
		/**
		 * Gives code that holds the adapter, such as the row listeners built with it, a way back
		 * to the enclosing fragment.
		 */
		final DecorTaskFriendsFrament fragment = DecorTaskFriendsFrament.this;

		@Override
		public int getCount() {
			return friendList.size();
		}

		@Override
		public Object getItem(int position) {
			return friendList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.decor_task_friends_item, null);
			EmojiInfo friend = friendList.get(position);
			TextView name = (TextView) convertView.findViewById(R.id.friend_name);
			// Shows the nick name, and falls back to the user name when the nick name is null or
			// empty.
			name.setText(TextUtils.isEmpty(friend.getResourceName()) ? friend.getLabel() : friend.getResourceName());
			((TextView) convertView.findViewById(R.id.friend_signature)).setText(friend.getExtra());
			MyImageView head = (MyImageView) convertView.findViewById(R.id.friend_head);
			// An empty avatar path gives the default icon. Otherwise AQuery loads the picture
			// without the memory cache, with the file cache, scaled to a width of 200, with the
			// default icon as fallback.
			if (TextUtils.isEmpty(friend.getGroup()))
				head.setImageResource(R.drawable.chat_default_icon);
			else
				new AQuery(convertView).id(head).image(friend.getGroup(), false, true, 200, R.drawable.chat_default_icon);
			// Listeners are set on every bind, not only on inflate, because a recycled row must
			// act on the friend it now shows.
			convertView.setOnClickListener(new AddFriendClickListener(this, friend));
			convertView.findViewById(R.id.friend_shake).setOnClickListener(new ShakeHimClickListener(this, friend));
			return convertView;
		}
	}
}
