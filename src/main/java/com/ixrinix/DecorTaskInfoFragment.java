/*
 * Shows a profile screen for either the logged-in user or another user: three function lists, the
 * header details, a level badge and, for other users, friend and message actions. Ownership is
 * worked out in onCreate by comparing user names, and isSelf then decides which titles, masks,
 * panels and actions appear. onCreateView inflates the layout and calls refresh, which rebuilds
 * the lists, binds the user fields and, for the own profile, logs in again with the stored
 * credentials; a "login" broadcast repeats the same refresh. Clicks are handed to listener objects
 * that receive this fragment, and actionType selects the drawable getMaxColumns returns and the
 * action onContextDetached takes.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ixrinix.app.component.AccountSetting;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.control.MyImageView;
import com.miraria.data.UserInfo;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;

/**
 * 个人中心
 * 
 */
@SuppressLint("ValidFragment")
public class DecorTaskInfoFragment extends BaseFragment {

	/**
	 * Profile being shown. Null means the own profile, and onResume replaces it with the stored
	 * login user whenever isSelf is set.
	 */
	UserInfo userInfo;

	/**
	 * Set in onCreateView; until then refresh passes null to setupListViews, which does nothing.
	 */
	private View rootView; // 缓存Fragment view
	PullToRefreshScrollView refreshScrollView;
	/**
	 * True when the shown profile is the logged-in user's; set by updateOwnership and read by most
	 * rendering and action methods.
	 */
	boolean isSelf;
	/**
	 * Kept as a field so onContentChanged can redraw the first list.
	 */
	private MineFunctionAdapter functionAdapter;

	/**
	 * Registered in onCreate for the "login" action and unregistered in onDestroy.
	 */
	public BroadcastReceiver loginReceiver;

	public DecorTaskInfoFragment() {
	}

	/**
	 * Passing null here behaves like the empty constructor, which shows the own profile.
	 */
	public DecorTaskInfoFragment(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Ownership must be known before any view is built, because setupListViews and
		// bindUserInfo branch on isSelf.
		updateOwnership();
		loginReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Runs the whole refresh, so a login elsewhere re-renders this screen and, for the
				// own profile, triggers another login.
				refresh();
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("login");
		context.registerReceiver(loginReceiver, filter);
	}

	/**
	 * Order matters: the lists are rebuilt first so that refreshScrollView exists before
	 * refreshLoginState calls onRefreshComplete on it.
	 */
	public void refresh() {
		setupListViews(rootView);
		bindUserInfo(userInfo);
		if (isSelf)
			refreshLoginState();
	}

	public void updateOwnership() {
		UserInfo myself = LoginActivity.getUserInfo(context);
		// Example: viewing "amy" while logged in as "amy" gives true. A null profile or a null
		// name also counts as the own profile. Both names pass through Setting.toSafeString before
		// they are compared.
		if (userInfo == null || userInfo.userName == null || Setting.toSafeString(userInfo.userName).equals(Setting.toSafeString(myself.userName))) {
			isSelf = true;
		} else {
			isSelf = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering a receiver that is not registered throws IllegalArgumentException; any
		// exception is ignored so that teardown continues.
		try {
			if (loginReceiver != null)
				context.unregisterReceiver(loginReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isSelf) {
			// The re-login runs first, and then userInfo is replaced with the stored login user so
			// that later binds show the current account.
			refreshLoginState();
			userInfo = LoginActivity.getUserInfo(context);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fos_decor_task_info, null);
		initQuery(rootView);
		// initQuery gets the new view before refresh binds data through aq.
		refresh();
		return rootView;
	}

	/**
	 * 设置列表
	 */
	private void setupListViews(View v) {
		// A null view, as when a login broadcast arrives before onCreateView, leaves the lists
		// untouched.
		if (v != null) {
			refreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pull_refresh_scrollview);
			refreshScrollView.setOnRefreshListener(new ScrollRefreshListener(this));

			/**
			 * 第一组个人中心 下拉listView 设置数据
			 */
			final ListView firstListView = (ListView) v.findViewById(R.id.listView_1);
			// Icons are matched to titles by position. getView reads icons[position] for every
			// title, so a title array must not be longer than its icon array.
			final int icon_1[] = new int[] { R.drawable.bg_mine_theme, R.drawable.bg_mine_recently, R.drawable.bg_mine_friend, R.drawable.bg_mine_message };
			firstListView.setDivider(getResources().getDrawable(R.drawable.line));
			// Own and other-user profiles share the icons but read different title arrays.
			if (isSelf)
				functionAdapter = new MineFunctionAdapter(context.getResources().getStringArray(R.array.mine_funtion_1), icon_1);
			else
				functionAdapter = new MineFunctionAdapter(context.getResources().getStringArray(R.array.mine_funtion_1_other), icon_1);

			firstListView.setAdapter(functionAdapter);

			firstListView.setOnItemClickListener(new InfoTabItemClickListener(this));

			final ListView secondListView = (ListView) v.findViewById(R.id.listView_2);
			final ListView thirdListView = (ListView) v.findViewById(R.id.listView_3);
			secondListView.setDivider(getResources().getDrawable(R.drawable.line));
			thirdListView.setDivider(getResources().getDrawable(R.drawable.line));
			// The second list shows two entries from mine_funtion_2, and the third shows only the
			// settings entry.
			final int icoin_2[] = new int[] { R.drawable.bg_mine_coin, R.drawable.bg_mine_exchange };
			final int icon_3[] = new int[] { R.drawable.bg_mine_setting };
			MineFunctionAdapter secondAdapter = new MineFunctionAdapter(context.getResources().getStringArray(R.array.mine_funtion_2), icoin_2);

			MineFunctionAdapter thredAdapter = new MineFunctionAdapter(new String[] { getString(R.string.mine_setting) }, icon_3);

			secondListView.setAdapter(secondAdapter);
			thirdListView.setAdapter(thredAdapter);
			secondListView.setOnItemClickListener(new ModouTabClickListener(this));
			thirdListView.setOnItemClickListener(new TaskInfoItemClickListener(this));

		}
	}

	public void refreshLoginState() {
		// With no logged-in user, only the pull-to-refresh spinner is stopped.
		if (!LoginActivity.isLoggedIn(context)) { // 本地用户未登录
			refreshScrollView.onRefreshComplete();
			return;
		}

		UserInfo user = LoginActivity.getUserInfo(context);
		// Logs in again with the stored account and password to refresh the session; on success
		// the callback binds the refreshed user data.
		LoginActivity.login(context, user.userName, user.password, new TaskInfoLoginCallback(this));
	}

	/**
	 * 绑定用户资料
	 */
	public void bindUserInfo(final UserInfo userinfo) {
		// Null input leaves the screen as it is.
		if (userinfo == null) {
			return;
		}
		// Own profile: when logged in, the details view shows; when logged out, the details view
		// and the action panel are hidden and the header opens login. Other profiles always show
		// the details view.
		if (isSelf) {
			if (LoginActivity.isLoggedIn(context)) {
				aq.id(R.id.nologin_ll).visibility(View.GONE);
				aq.id(R.id.alreadly_login_view).visibility(View.VISIBLE);
			} else {
				aq.id(R.id.nologin_ll).visibility(View.VISIBLE);
				aq.id(R.id.alreadly_login_view).visibility(View.INVISIBLE);
				aq.id(R.id.panel).visibility(View.GONE);

				// 未登录状态-> 登录页面
				aq.id(R.id.nologin_header).clicked(new TaskInfoLoginClickListener(this));
			}
		} else {
			aq.id(R.id.nologin_ll).visibility(View.GONE);
			aq.id(R.id.alreadly_login_view).visibility(View.VISIBLE);
		}

		// 昵称
		if (TextUtils.isEmpty(userinfo.nickName)) {
			// An empty or null nickname shows a placeholder string.
			aq.id(R.id.nickname).text(context.getResources().getString(R.string.comm_no_name));
		} else
			aq.id(R.id.nickname).text(userinfo.nickName);

		// 个性签名
		aq.id(R.id.sign).text(userinfo.signature);
		// 魔豆
		aq.id(R.id.modou).text(getString(R.string.new_task_modou, userinfo.modouCount));
		// 主题数
		aq.id(R.id.makedtheme).text(getString(R.string.new_task_stylecount, userinfo.styleCount));

		// 星级
		String label = "";
		String[] labels = getResources().getStringArray(R.array.new_task_app_level);

		// level is used directly as an index into the level-name array, so it must lie within that
		// array's bounds.
		label = labels[userinfo.level];
		aq.id(R.id.label).text(label);

		// Only the own profile gets the upgrade action on the level label.
		if (isSelf)
			aq.id(R.id.label).clicked(new TaskInfoUpgradeClickListener(this, userinfo));

		// Levels 0 and 1 both use the iron badge, and 2 to 5 use copper, silver, gold and
		// diamonds. Any other value keeps whatever badge was shown before.
		switch (userinfo.level) {
		// 星级=0
		case 0:
			aq.id(R.id.icon_member).image((R.drawable.iron));
			break;
		case 1:
			aq.id(R.id.icon_member).image(R.drawable.iron);
			break;
		case 2:
			aq.id(R.id.icon_member).image(R.drawable.copper);
			break;
		case 3:
			aq.id(R.id.icon_member).image(R.drawable.silver);
			break;
		case 4:
			aq.id(R.id.icon_member).image(R.drawable.gold);
			break;
		case 5:
			aq.id(R.id.icon_member).image(R.drawable.diamonds);
			break;
		default:
			break;
		}

		// 用户头像
		if (!TextUtils.isEmpty(userinfo.headImage) && userinfo.headImage.startsWith("http:")) {
			aq.id(R.id.header).image(userinfo.headImage, false, true, 0, R.drawable.fos_dt_default_header,new BitmapAjaxCallback());
		} else {
			aq.id(R.id.header).image(Setting.loadBitmap(context, R.drawable.fos_dt_default_header));
		}

		// The own profile hides the action panel. Other profiles hide the coin count and show the
		// add-friend and send-message actions.
		if (isSelf) {
			aq.id(R.id.panel).gone();
		} else {
			aq.id(R.id.modou).gone();
			aq.id(R.id.panel).visible();
			// 可操作：添加好友
			if (userinfo.isFriend) {
				aq.id(R.id.add_panel).background(R.drawable.fos_recom_btn_disable);
				aq.id(R.id.add_friend).background(R.drawable.fos_dc_deletefriend);
				aq.id(R.id.add_friend_label).text(R.string.new_task_app_addfriend2);
			} else {
				aq.id(R.id.add_panel).background(R.drawable.fos_recom_btn_normal);
				aq.id(R.id.add_friend).background(R.drawable.fos_dc_addfriend);
				aq.id(R.id.add_friend_label).text(R.string.new_task_app_addfriend1);
			}

			aq.id(R.id.add_panel).clicked(new FriendToggleClickListener(this, userinfo));

			// 发消息
			aq.id(R.id.send_panel).clicked(new TalkClickListener(this, userinfo));
		}

	}

	/**
	 * Renders fixed pairs of title and icon. getItem returns null, so callers work from the
	 * position alone.
	 */
	private class MineFunctionAdapter extends BaseAdapter {
		private String titles[];
		private int[] icons;

		public MineFunctionAdapter(String[] titles, int[] icons) {
			this.titles = titles;
			this.icons = icons;
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MineItemHolder holder;
			// Usual row recycling: a holder is built once for each inflated row and stored as its
			// tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.comm_mine_item, null);
				holder = new MineItemHolder();
				holder.iconView = (MyImageView) convertView.findViewById(R.id.iv_head);
				holder.nameView = (TextView) convertView.findViewById(R.id.text_name);
				holder.maskView = (MyImageView) convertView.findViewById(R.id.iv_mask);
				convertView.setTag(holder);
			}else {
				holder = (MineItemHolder) convertView.getTag();
			}
			
			// The mask appears only on the own profile's message entry while
			// DecorCenter.maskVisible is set. Every other row hides it, so recycled rows lose a
			// stale mask.
			if (isSelf) {
				if (R.drawable.bg_mine_message == icons[position] && DecorCenter.maskVisible) {
					holder.maskView.setVisibility(View.VISIBLE);
				} else {
					holder.maskView.setVisibility(View.GONE);
				}
			} else {
				holder.maskView.setVisibility(View.GONE);
			}
			
			holder.nameView.setText(titles[position]);
			holder.iconView.setBackgroundResource(icons[position]);
			
			return convertView;
		}

	}

	class MineItemHolder {
		public MyImageView iconView;
		public TextView nameView;
		public MyImageView maskView;
	}

	/**
	 * Redraws the first list so the message mask follows DecorCenter.maskVisible; other profiles
	 * never show the mask.
	 */
	void onContentChanged() {
		if (isSelf) {
			functionAdapter.notifyDataSetChanged();
		}
	}

	private static final int TASK_TYPE_SIGN = 0;
	private static final int TASK_TYPE_MODOU = 1;
	private static final int TASK_TYPE_STYLE = 2;

	private static final int TASK_TYPE_SELECT = 4;

	/**
	 * Starts at 0, which is TASK_TYPE_SIGN, and is read by getMaxColumns, showSelectPopup and
	 * onContextDetached.
	 */
	private int actionType;

	@Override
	public int getMaxColumns() {
		// For the own profile, maps actionType to a drawable id; SIGN, MODOU and SELECT share one
		// drawable. Other profiles, or an unmatched type, get -1.
		if (isSelf) {
			switch (actionType) {
			case TASK_TYPE_STYLE:
				return R.drawable.fos_dc_makestyle;
			case TASK_TYPE_SIGN:
				return R.drawable.fos_dc_checkin;
			case TASK_TYPE_MODOU:
				return R.drawable.fos_dc_checkin;
			case TASK_TYPE_SELECT:
				return R.drawable.fos_dc_checkin;
			}
		}

		return -1;
	}

	void showSelectPopup() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupView = layoutInflater.inflate(R.layout.fos_diy_select0, null);

		AQuery query = new AQuery(popupView);
		query.id(R.id.sel_0).clicked(new SignInClickListener(this));

		// The SELECT type offers only the first option.
		if (actionType == TASK_TYPE_SELECT) {
			query.id(R.id.sel_1).gone();
		} else {
			query.id(R.id.sel_1).clicked(new MoodClickListener(this));
		}

		PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A non-null background is what lets the outside-touch setting dismiss the popup on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(decorCenter.rightButton);
	}

	@Override
	public void onContextDetached(final Context context) {
		// Nothing happens for other profiles. STYLE switches the host to tab 1, SIGN opens account
		// settings or asks the user to log in, and MODOU and SELECT open the select popup.
		if (isSelf) {
			switch (actionType) {
			// Casts the passed context to DecorCenter, so this case needs that activity as the
			// host.
			case TASK_TYPE_STYLE:
				((DecorCenter) context).selectTab(1);
				break;
			case TASK_TYPE_SIGN:
				if (LoginActivity.isLoggedIn(context)) {
					ActivityLauncher.startActivity(context, AccountSetting.class);
				} else {
					MessageDialog dialog = new MessageDialog(context);
					dialog.setTitleText(context.getString(R.string.Tips));
					dialog.setMessageText(context.getString(R.string.ex_task_need_login));
					dialog.setIconId(R.drawable.icon_question);
					dialog.setConfirmButton(context.getString(R.string.Confirm), new LoginDialogListener2(this, context));
					dialog.setCancelButton(context.getString(R.string.Cancel), new CancelDialogListener(this));
					dialog.show();
				}
				break;
			case TASK_TYPE_MODOU:
			case TASK_TYPE_SELECT:
				showSelectPopup();
				break;
			}
		}
	}

}
