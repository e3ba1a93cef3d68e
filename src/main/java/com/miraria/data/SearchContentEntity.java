/*
 * Search result entry that wraps either an installed app or a file, with name, type and an
 * optional drawable; getIcon derives an icon path from whichever source is set.
 */
package com.miraria.data;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.miraria.control.NewSearchCenter;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.Setting;

import java.io.Serializable;

/**
 * 搜索内容实体
 */
public class SearchContentEntity implements Serializable {
	private String icon;
	private Drawable drawable;
	
	/**
	 * App info wins over file info: with both set, the icon comes from Setting.getIconPath of the
	 * app's package and class. The result is cached in icon, so later setAppInfo or setFileInfo
	 * calls do not change it; setIcon overrides it. With neither source set, null is returned and
	 * derivation is retried next call.
	 */
	public String getIcon(
			Context context) {
		if (icon == null) {
			if (appInfo != null) {
				icon = Setting.getIconPath(appInfo.packageName, appInfo.className);
			} else if (fileInfo != null) {
				icon = fileInfo.path;
			}
		}
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public AppListManager.AppInfo getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(AppListManager.AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public NewSearchCenter.FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(NewSearchCenter.FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	private AppListManager.AppInfo appInfo;
	private NewSearchCenter.FileInfo fileInfo;
	private String name;
	private String size;
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

}
