/*
 * Fills the fragment's icon adapter with candidate icons taken from the drawables of the app at
 * currentIndex, then refreshes both the icon and app adapters. Each drawable name is resolved
 * through that app's own Resources, and only suitable bitmaps are turned into launcher icons. When
 * no icon is kept, the app is excluded, the app list is filtered and refreshed, the index is
 * clamped, and loading starts again for the new current app.
 */
package com.miraria.control;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.IconUtils;
import com.miraria.mobiletool.Setting;

import java.util.ArrayList;

/**
 * 应用图标加载任务
 */
class AppsIconLoadTask implements Runnable
{
	final AppsIconFragment fragment;

	AppsIconLoadTask(AppsIconFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Cleared first, so a run that keeps nothing leaves the adapter empty, and that empty
		// adapter triggers the exclusion path below.
		fragment.iconAdapter.items.clear();
		if (fragment.appList != null && fragment.appList.size() > 0) {
			AppListManager.AppInfo appInfo = (AppListManager.AppInfo) fragment.appList.get(
					fragment.currentIndex);
			if (appInfo == null) {
				return;
			}
			int iconNum = 0;
			try {
				if (Setting.packageManager != null && appInfo.packageName != null) {
					ApplicationInfo info = Setting.packageManager.getApplicationInfo(
							appInfo.packageName,
							PackageManager.GET_META_DATA);
					info.publicSourceDir = info.sourceDir;
					Resources resources = Setting.packageManager.getResourcesForApplication(info);
					ArrayList<String> list = Setting.getDrawableNames(
							fragment.context, appInfo.packageName);
					if (list != null) {
						for (String string : list) {
							int id = resources.getIdentifier(
									appInfo.packageName + ":drawable/" + string, null, null);
							// A failure on one drawable is swallowed, so the scan goes on with the
							// next name.
							try {
								if (id > 0) {
									Bitmap bitmap = Setting.decodeBitmap(resources, id);
									if (bitmap != null) {
										// 只取边长在48~256之间的正方形图片
										if (bitmap.getWidth() == bitmap.getHeight() && (bitmap.getHeight() >= 48 && bitmap
												.getHeight() <= 256)) {
											fragment.iconAdapter.items.put(
													String.valueOf(id),
													new BitmapDrawable(
															IconUtils.createIcon(
																	new BitmapDrawable(
																			bitmap),
																	fragment.context)));
											iconNum++;
										} else {
											bitmap.recycle();
										}
									}
								}
							} catch (Exception e) {
							}
							// The scan stops once 60 icons have been accepted.
							if (iconNum >= 60) {
								break;
							}
						}
					}
				}
			} catch (Exception e) {
			}

			// 没有可用图标时排除该应用并重新加载
			if (fragment.iconAdapter.items.size() < 1) {
				fragment.excludedPackages.add(appInfo.packageName);
				fragment.filterAppList();
				fragment.refreshAppList();
				Setting.showToast(fragment.context,
						R.string.edit_icon_temp_hint);
				// Clamps the index into the shrunk list. With 3 apps left and index 3, it becomes
				// 2. With no apps left, it becomes -1, and the next line raises it to 0.
				fragment.currentIndex = fragment.currentIndex > fragment.appList
						.size() - 1 ? fragment.appList.size() - 1
						: fragment.currentIndex;
				fragment.currentIndex = fragment.currentIndex > 0 ? fragment.currentIndex : 0;
				fragment.loadIcons();
				return;
			}
			fragment.iconAdapter.notifyDataSetChanged();
			fragment.appAdapter.notifyDataSetChanged();
		}
	}
}
