/*
 * Fragment listing installed apps beside a grid of drawables from the current app. onAttach keeps
 * the activity as context and wraps its applyIcon as the icon listener; onCreateView then builds
 * both adapters, fills appList through filterAppList and posts the first icon load. The click
 * listeners and the load task are given this fragment and work on its package-private fields.
 * updateSelection copies selectedPosition into currentIndex and reloads the icons.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.NoSortHashtable;

import java.util.ArrayList;
import java.util.List;

/**
 * Icon editor tab: installed apps on one side, the square drawables of the chosen app in a grid;
 * a tapped drawable becomes the new icon.
 */
public class AppsIconFragment extends Fragment {

	/** Gets the drawable the user picked. */
	interface OnIconSelectListener {
		void onIconSelected(Drawable icon);
	}

	Context context;
	ArrayList<AppListManager.AppInfo> appList = new ArrayList<AppListManager.AppInfo>();
	/**
	 * currentIndex is the app whose row is highlighted; selectedPosition becomes current only
	 * through updateSelection.
	 */
	int currentIndex = 0, selectedPosition = 0;
	/**
	 * Starts empty; filterAppList skips every package in it.
	 */
	List<String> excludedPackages = new ArrayList<String>();
	ImageGridAdapter iconAdapter;
	BaseAdapter appAdapter;
	OnIconSelectListener iconSelectListener;

	/**
	 * Bound to the main looper, so a posted load runs on the UI thread even when loadIcons is
	 * called from another thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		context = activity;
		iconSelectListener = new OnIconSelectListener() {
			@Override
			public void onIconSelected(Drawable icon) {
				((EditIconActivity) activity).applyIcon(icon, true);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fos_edit_icon_apps, container, false);
		iconAdapter = new ImageGridAdapter(context, getResources().getDimensionPixelSize(R.dimen.app_icon_size));
		appAdapter = new AppAdapter();
		ListView apps = (ListView) view.findViewById(R.id.edit_icon_app_list);
		apps.setAdapter(appAdapter);
		apps.setOnItemClickListener(new AppsIconItemClickListener(this));
		GridView grid = (GridView) view.findViewById(R.id.edit_icon_grid);
		grid.setAdapter(iconAdapter);
		grid.setOnItemClickListener(new AppsIconItemClickListener2(this));
		// appList is filled before the load is posted; the load task runs only after onCreateView
		// has returned.
		filterAppList();
		loadIcons();
		return view;
	}

	Drawable getIconAt(int position) {
		// Positions outside the grid give null instead of an exception.
		return position >= 0 && position < iconAdapter.getCount() ? (Drawable) iconAdapter.getItem(position) : null;
	}

	/** The app at selectedPosition becomes the current one and its icons are loaded. */
	void updateSelection() {
		currentIndex = selectedPosition;
		appAdapter.notifyDataSetChanged();
		loadIcons();
	}

	/** Installed apps except those found to have no usable icons. */
	void filterAppList() {
		appList.clear();
		NoSortHashtable table = AppListManager.loadAppList(context);
		// A null table leaves the list empty; entries are read by index in the order the table
		// keeps.
		for (int i = 0; table != null && i < table.size(); i++) {
			AppListManager.AppInfo info = table.get(i);
			if (info != null && !excludedPackages.contains(info.packageName)) {
				appList.add(info);
			}
		}
	}

	void refreshAppList() {
		// Only redraws the rows; the list is not filtered again.
		appAdapter.notifyDataSetChanged();
	}

	/** Loads the current app's icons; the task updates the adapters, so it runs on the UI thread. */
	void loadIcons() {
		handler.post(new AppsIconLoadTask(this));
	}

	class AppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public Object getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
			text.setPadding(12, 12, 12, 12);
			text.setText(appList.get(position).label);
			// The current app is drawn in blue, the others in dark grey; notifyDataSetChanged
			// repaints them when currentIndex moves.
			text.setTextColor(position == currentIndex ? 0xFF0066CC : 0xFF222222);
			return text;
		}
	}
}
