/*
 * Keeps the launcher's in-memory app lists and refreshes them from PackageManager when a package
 * is added, hidden or changed. New apps enter through addApp, which applies the filter and a
 * duplicate check. Removed apps are collected in hiddenApps and refreshed entries in updatedApps,
 * so callers can read what changed after a call. clearAll resets all four lists, and the model
 * callback builds AppInfo objects and is told of removals and updates.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class AppList {
	public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(42);
	public ArrayList<AppInfo> visibleApps = new ArrayList<AppInfo>(42);
	public ArrayList<AppInfo> hiddenApps = new ArrayList<AppInfo>();
	public ArrayList<AppInfo> updatedApps = new ArrayList<AppInfo>();
	private AppListCallback model;
	private AppFilter filter;

	public AppList(AppListCallback model, AppFilter filter) {
		this.model = model;
		this.filter = filter;
	}

	/**
	 * Adds to apps and visibleApps only if the filter, when set, accepts the component and no
	 * entry in apps has an equal componentName; a rejected app is silently dropped.
	 */
	public void addApp(AppInfo app) {
		if (((filter == null) || (filter.matches(app.componentName)))
				&& ((apps == null) || (!containsComponent(apps,
						app.componentName)))) {
			if (apps != null)
				apps.add(app);
			if (visibleApps != null)
				visibleApps.add(app);
		}
	}

	public void clearAll() {
		if (apps != null)
			apps.clear();
		if (visibleApps != null)
			visibleApps.clear();
		if (hiddenApps != null)
			hiddenApps.clear();
		if (updatedApps != null)
			updatedApps.clear();
	}

	/**
	 * Queries the package's launcher activities and adds each one through addApp, so filtered or
	 * already present components are skipped; an empty or failed query adds nothing.
	 */
	public void addPackageApps(Context context, String packageName) {
		List apps = queryLauncherActivities(context, packageName);
		if (apps.size() > 0) {
			Iterator iterator = apps.iterator();
			while (iterator.hasNext()) {
				ResolveInfo activity = (ResolveInfo) iterator.next();
				addApp(new AppInfo(context.getPackageManager(), activity, model, null));
			}
		}
	}

	public void hidePackageApps(String packageName) {
		List apps = this.apps;

		// Walks backwards so that removing index i does not shift entries that are still to be
		// visited.
		int start = apps.size() - 1;
		for (int i = start; i >= 0; i--) {
			AppInfo app = (AppInfo) apps.get(i);
			if (packageName.equals(app.intent.getComponent().getPackageName())) {
				hiddenApps.add(app);
				apps.remove(i);
			}
		}
		// Called once per call, even when no app of the package was found.
		model.onAppsRemoved();
	}

	public void updatePackageApps(Context context, String packageName) {
		List apps = queryLauncherActivities(context, packageName);
		int start;
		int i;
		if (apps.size() > 0) {
			// Drop activities of the package that are no longer present
			int start1 = this.apps.size() - 1;
			for (i = start1; i >= 0; i--) {
				AppInfo app = this.apps.get(i);
				ComponentName component = app.intent
						.getComponent();
				if ((packageName.equals(component.getPackageName()))
						&& (!(containsActivity(apps, component)))) {
					hiddenApps.add(app);
					model.remove(component);
					this.apps.remove(i);
				}
			}
			// Add new activities and refresh the existing ones
			start = apps.size();
			for (i = 0; i < start; i++) {
				ResolveInfo info = (ResolveInfo) apps.get(i);

				AppInfo existing = findApp(
						info.activityInfo.applicationInfo.packageName,
						info.activityInfo.name);
				if (existing == null) {
					PackageManager packageManager = context
							.getPackageManager();
					addApp(new AppInfo(packageManager, info,
							model, null));
				} else {
					// The old component is removed from the model before its info is rebuilt from
					// the fresh ResolveInfo; the same AppInfo object stays in apps.
					model.remove(existing.componentName);
					model.updateInfo(existing, info, null);

					updatedApps.add(existing);
				}

			}

		} else {
			// The package has no launcher activities left: remove all of its apps
			for (int start1 = this.apps.size() - 1; start1 >= 0; start1--) {
				AppInfo app = this.apps.get(start1);
				ComponentName component = app.intent
						.getComponent();
				if (packageName.equals(component.getPackageName())) {
					hiddenApps.add(app);
					model.remove(component);
					this.apps.remove(start1);
				}
			}
		}
	}

	/**
	 * Builds a MAIN/LAUNCHER intent restricted to the package. Any exception or null result
	 * becomes an empty list, so callers never receive null.
	 */
	static List<ResolveInfo> queryLauncherActivities(Context context,
			String packageName) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");

		intent.setPackage(packageName);
		List list = null;
		try {
			list = packageManager.queryIntentActivities(intent,
					0);
		} catch (Exception e) {
		}
		if (list == null)
			list = new ArrayList();
		return list;
	}

	/**
	 * Matches on the activity class name only, and scans the whole list even after a hit.
	 */
	private static boolean containsActivity(List<ResolveInfo> list,
			ComponentName component) {
		boolean found = false;

		String className = component.getClassName();
		for (ResolveInfo info : list) {
			if (info.activityInfo.name.equals(className)) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Null entries and entries without a componentName are skipped and never count as a match.
	 */
	private static boolean containsComponent(ArrayList<AppInfo> list,
			ComponentName component) {
		boolean found = false;
		int start = 0;
		int size = list.size();
		while (start < size) {
			AppInfo app = list.get(start);
			if ((app == null) || (app.componentName == null)
					|| (!app.componentName.equals(component))) {
				start++;
				continue;
			} else {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Linear search of apps by the package and class of each intent's component; returns the first
	 * match, or null.
	 */
	private AppInfo findApp(String packageName, String className) {
		AppInfo app = null;
		Iterator it = apps.iterator();
		while (it.hasNext()) {
			app = (AppInfo) it.next();
			ComponentName component = app.intent.getComponent();
			if ((packageName.equals(component.getPackageName()))
					&& (className.equals(component.getClassName()))) {
				return app;
			}
		}
		return null;

	}
}
