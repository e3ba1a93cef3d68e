/*
 * Shows a full-screen panel of hidden apps on the launcher's drag layer. It also owns the
 * persisted, process-wide list of hidden components. That list is stored in one setting as
 * "package^class" entries joined by ":". loadHiddenApps parses the setting into the static list.
 * The save methods rebuild the string from scratch. FolderInfo and the confirm listener read the
 * same static list, so it must be loaded before the panel or folders rely on it.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;

import java.util.ArrayList;

public class HideAppsPanel{
	View view;
	private GridView gridView;
	Launcher launcher;
	AppIconItem adapter;
	TextView hideTips;
	/**
	 * Static and shared by every panel and by FolderInfo. The getters return this list itself, not
	 * a copy.
	 */
	static ArrayList<ComponentName> hiddenComponents = new ArrayList<ComponentName>();
	public HideAppsPanel(Launcher launcher) {
		this.launcher = launcher;
		view = LayoutInflater.from(launcher).inflate(R.layout.fos_hideapp, null);
		// This touch listener consumes every touch, so taps do not reach views under the panel.
		view.setOnTouchListener(new HideAppsTouchListener(this));
		gridView = (GridView)view.findViewById(R.id.appgroup);
		adapter = new AppIconItem(this.launcher);
		gridView.setAdapter(adapter);
		hideTips = (TextView) view.findViewById(R.id.hide_tips);
		// A transparent selector hides the grid's default highlight.
		gridView.setSelector(new ColorDrawable(0));
		view.findViewById(R.id.add).setOnClickListener(new HideAppsAddClickListener(this));
		gridView.setOnItemClickListener(new HideAppsItemClickListener(this));
		// Tip visibility reflects the list as last loaded. It is set only here and after a
		// confirm.
		if (hiddenComponents != null && hiddenComponents.size() > 0)
		{
			hideTips.setVisibility(View.INVISIBLE);
		}
		else
			hideTips.setVisibility(View.VISIBLE);
	}
		
	public ArrayList<AppInfo> getHiddenAppInfos()
	{
		ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
		// Results keep the launcher's app order. Apps without an intent or component are skipped.
		ArrayList<ComponentName> hiddenApps = getHiddenComponents(this.launcher);
		if (hiddenApps != null)
		{
			ArrayList<AppInfo> allapps = launcher.getAllApps();
			if (allapps != null && allapps.size() > 0)
			{
				for (int i=0; i<allapps.size(); i++)
				{
					AppInfo ai = allapps.get(i);
					if (ai != null && ai.getIntent() != null && ai.getIntent().getComponent() != null)
					{
						if (containsComponent(ai.getIntent().getComponent(), hiddenApps))
						{
							selectedApps.add(ai);
						}
					}
				}
			}
		}
		
		return selectedApps;
	}
	
	public boolean containsComponent(ComponentName card, ArrayList<ComponentName> list)
	{
		if (list != null)
		{
			for (int i=0; i<list.size(); i++)
			{
				ComponentName temp = list.get(i);
				// Entries with a null package or class name never match. card itself must be
				// non-null.
				if (card.getPackageName() != null && temp.getPackageName() != null
						&& card.getClassName() != null && temp.getClassName() != null)
				{
					if (card.getPackageName().equals(temp.getPackageName())
							&& card.getClassName().equals(temp.getClassName()))
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}
		
	public void showView(){
        // Attaching only when the panel has no parent keeps it from being added twice.
        if (!isShowing())
        {
        	DragLayer.DragLayerParams layoutParams = new DragLayer.DragLayerParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	launcher.getDragLayer().addView(view, layoutParams);
        	view.setAlpha(0);
            // Fades in from transparent to opaque over 120 ms.
            view.animate().alpha(1f).setDuration(120).setListener(new HideAppsShowListener(this));
        }
	}
	
	public boolean isShowing() {
		// Showing means attached to any parent.
		return view.getParent() != null;
	}
	
	public void hideView(){
		// Removes the panel at once, with no fade-out.
		launcher.getDragLayer().removeView(view);
	}
	
	public static ArrayList<ComponentName> getHiddenComponents(Context context) {
		return hiddenComponents;
	}
	
	public static ArrayList<ComponentName> getHiddenComponentList() {
		return hiddenComponents;
	}
	
	// stored as "package^class:package^class:..."
	public static void loadHiddenApps(Context context) {
		// Clearing first keeps a reload from duplicating entries.
		hiddenComponents.clear();
		String dockingstr = Setting.getString(context, "mb_hideapp", "");
		if (TextUtils.isEmpty(dockingstr))
			return;
		
		// The save format ends with ":". Java's split drops trailing empty strings, so "a^B:c^D:"
		// yields two entries.
		String[] cards = dockingstr.split(":");
		if (cards == null || cards.length <= 0)
			return;
		
		for (int i=0; i<cards.length; i++)
		{
			// "^" is a regex anchor, so it is escaped. Entries that do not split into exactly two
			// parts are skipped.
			String[] info = cards[i].split("\\"+"^");
			if (info != null && info.length == 2)
			{
				hiddenComponents.add(new ComponentName(info[0], info[1]));
			}
		}
	}
	
	public static void saveHiddenComponents(Context context, ArrayList<ComponentName> hiddenComponents) {
		// A null list writes nothing. An empty list writes "", which loadHiddenApps treats as no
		// hidden apps.
		if (hiddenComponents != null)
		{
			StringBuffer dockingstr = new StringBuffer();
			for (int i=0; i<hiddenComponents.size(); i++)
			{
				ComponentName card = hiddenComponents.get(i);
				dockingstr.append(card.getPackageName() + "^" + card.getClassName());
				dockingstr.append(":");
			}
			
			Setting.putString(context, "mb_hideapp", dockingstr.toString());
		}
	}
	
	public static void saveHiddenApps(Context context, ArrayList<AppInfo> hiddenApps) {
		
		// This local list shadows the static one. Saving does not update the in-memory list until
		// loadHiddenApps runs.
		ArrayList<ComponentName> hiddenComponents = new ArrayList<ComponentName>();
		for (AppInfo ai : hiddenApps)
		{
			hiddenComponents.add(ai.componentName);
		}
		
		saveHiddenComponents(context, hiddenComponents);
	}
}
