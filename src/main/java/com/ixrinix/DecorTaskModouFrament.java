/*
 * Shows the user's modou balance and a fixed grid of four daily tasks, and each task opens its own
 * screen when tapped. onCreateView sends a request for the user's task counts. onResume and
 * pull-down log the stored user in again. Both replies go to callbacks that hold this fragment.
 * fillTasks rebuilds the grid list and the balance text from the logged-in UserInfo, and
 * onItemClick's switch depends on the order in which it adds the tasks. TaskAdapter and
 * TaskViewHolder draw the shared taskItems list.
 */
package com.ixrinix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MyImageView;
import com.miraria.control.NewSearchCenter;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;
import com.miraria.pulltorefresh.library.PullToRefreshBase;
import com.miraria.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 墨豆任务界面
 */
@SuppressLint("ValidFragment")
public class DecorTaskModouFrament extends BaseFragment implements
		OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private GridView taskGrid;// 定义每日任务列表
	/**
	 * Each entry maps "img" to an Integer drawable id and "txt" to a label. getView casts on those
	 * keys, so any other value types break rendering.
	 */
	List<Map<String, Object>> taskItems = new ArrayList<Map<String, Object>>(); // 任务列表对象
	String decorAction;
	PullToRefreshScrollView refreshScroll;
	TextView modouText;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coin, null);
		// The extra is read only while the fragment is attached to an activity. If getActivity()
		// is null, decorAction stays null.
		if (getActivity() != null) {
			decorAction = getActivity().getIntent().getStringExtra(
					"DECORCENTER_ACTION");
		}
		
		initQuery(view);
		refreshScroll=(PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		modouText= (TextView) view.findViewById(R.id.modou);
		// Registers this fragment for both pull directions: pull-down logs in again, and pull-up
		// only runs a network check.
		refreshScroll.setOnRefreshListener(this);
		taskGrid = (GridView) view.findViewById(R.id.gridView_task);
		// Starts the request for the user's task counts. The reply goes to ModouInviteCallback,
		// which is given this fragment.
		requestUserTasks();
		taskGrid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the fragment, including the first show after onCreateView, so
		// creating the fragment triggers both the task request and a login.
		refreshUserInfo();
	}

	/**
	 * Clears the list before refilling it, so repeated calls leave exactly four entries. Positions
	 * 0 to 3 are sign-in, mood, search and theme comment, and onItemClick's cases must keep this
	 * order.
	 */
	public void fillTasks() {
		taskItems.clear();
		Map<String, Object> signMap = new HashMap<String, Object>();
		signMap.put("img", R.drawable.attendance);
		signMap.put("txt", context.getString(R.string.daily_attendance));
		taskItems.add(signMap);
		Map<String, Object> moodMap = new HashMap<String, Object>();
		moodMap.put("img", R.drawable.mood);
		moodMap.put("txt", context.getString(R.string.daily_mood));
		taskItems.add(moodMap);
		Map<String, Object> searchMap = new HashMap<String, Object>();
		searchMap.put("img", R.drawable.search);
		searchMap.put("txt", context.getString(R.string.search_earn_money));
		taskItems.add(searchMap);
		Map<String, Object> themeMoodMap = new HashMap<String, Object>();
		themeMoodMap.put("img", R.drawable.comment);
		themeMoodMap.put("txt", context.getString(R.string.theme_content));
		taskItems.add(themeMoodMap);
		// A new adapter is set on each call, so the grid redraws from the refilled list.
		TaskAdapter adapter = new TaskAdapter();
		taskGrid.setAdapter(adapter);
		// A ColorDrawable of 0 is fully transparent, so a tapped cell shows no highlight.
		taskGrid.setSelector(new ColorDrawable(0));
		// The balance comes from the cached login UserInfo's modouCount, so it shows the value
		// from the last login reply.
		setModouText(modouText, String.valueOf(LoginActivity.getUserInfo(context).modouCount),getString(R.string.new_task_modou_md));

		aq.id(R.id.charge).clicked(new ModouActionClickListener(this));
		
		aq.id(R.id.layout_tip).clicked(new VipIntroClickListener(this));
	}

     /**
      * 设置墨豆显示
      */
	final void  setModouText(TextView textView, String count, String unit){
		// The large size covers indices 0 to length-3 and the small size covers only the last
		// character. For "120" plus a two-character unit (length 5), "120" is large, index 3 keeps
		// the TextView's own size and index 4 is small. A combined string shorter than two
		// characters gives a negative end index, which setSpan rejects.
		String modouStr= count+unit;
		
		int large = getResources().getDimensionPixelSize(R.dimen.textSizesix30);
		int small = getResources().getDimensionPixelSize(R.dimen.textSizeFive);
		SpannableStringBuilder style = new SpannableStringBuilder(modouStr);
		style.setSpan(new AbsoluteSizeSpan(large), 0, modouStr.length() -2,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(small), modouStr.length() -1, modouStr.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(style);
		
		
	}
	
	/**
	 * Reads taskItems directly, so the grid shows only what the list holds when it draws. Each
	 * position doubles as the item id.
	 */
	public class TaskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return taskItems.size();
		}

		@Override
		public Object getItem(int position) {
			return taskItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskViewHolder holder = null;
			// Inflates a row only when the grid offers no recycled view. The two child views are
			// cached in the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new TaskViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.everyday_task_item, null);
				holder.icon = (MyImageView) convertView.findViewById(R.id.img);
				holder.text = (TextView) convertView.findViewById(R.id.txt);
				convertView.setTag(holder);
			} else {
				holder = (TaskViewHolder) convertView.getTag();
			}
			// The "img" value must be an Integer resource id, which fillTasks always stores.
			holder.icon.setImageResource((Integer) taskItems.get(position).get(
					"img"));
			holder.text.setText(taskItems.get(position).get("txt").toString());
			return convertView;
		}
	}

	public class TaskViewHolder {
		MyImageView icon;
		TextView text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order fillTasks adds entries. Any other position does nothing.
		int index = position;
		switch (index) {
		case 0:// 每日签到
			startActivity(new Intent(context, DecorTaskSignInActivity.class));
			break;
		case 1:// 每日心情
			startActivity(new Intent(context, DecorTaskMoodActivity.class));
			break;
		case 2:// 开始搜索赚墨豆
			try {
		          Intent intent = new Intent();
			        intent.setClass(context, NewSearchCenter.class);
			        // The new-task flag is set because the start goes through the fragment's
			        // context rather than an Activity. Any exception while starting is caught and
			        // ignored.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        context.startActivity(intent);
			} catch (Exception e) {
			}
			break;
		case 3:// 主题评论
			// Closes the host activity. Then, if the shared DecorCenter instance exists, it
			// switches to its first tab, and the hint toast is shown.
			if (getActivity()!=null) {
				getActivity().finish();
			}
			
			if (DecorCenter.instance!=null) {
				DecorCenter.instance.selectTab(0);
			}
		
			ToastHelper.showShortToast(R.string.theme_mood_hints);
			break;
		}
	}

	private void requestUserTasks() {

		UserInfo userInfo = LoginActivity.getUserInfo(context);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		
		NetworkUtils.request(context,
				ApiEndpoints.userCountUrl2,
				params, XmlDom.class, true, false,
				new ModouInviteCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 刷新
		refreshUserInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads no data; it only runs the network check.
		Setting.checkNetwork(context);
	}
	
	private void refreshUserInfo() {
		 UserInfo userInfo1 = LoginActivity.getUserInfo(context);
		 // Logs in again with the stored user name and password. ModouLoginCallback receives the
		 // reply and holds this fragment.
		 LoginActivity.login(context,userInfo1.userName,userInfo1.password,new ModouLoginCallback(this));
	}
	
}
