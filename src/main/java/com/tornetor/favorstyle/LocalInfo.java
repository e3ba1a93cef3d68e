/*
 * Describes one entry in an overview grid; each constructor fixes infoType: component plus title
 * gives a theme, a lone resource name a wallpaper, and resource, title and index a normal entry.
 * The copy constructor carries over component, type, resource name and title, but not index or
 * isSelect.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;

class LocalInfo extends AppInfo {
	private static final String TAG = "Launcher3.LocalInfo";
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_THEME = 1;
	public static final int TYPE_WALLPAPER = 2;

	public int infoType = TYPE_NORMAL;
	String titleName;
	/**
	 * Stays -1 unless the three-argument constructor sets it.
	 */
	int index = -1;
	boolean isSelect = false;
	String resName;

	public LocalInfo(ComponentName cname, String name) {
		this.componentName = cname;
		this.titleName = name;
		infoType = TYPE_THEME;
	}

	public LocalInfo(AppInfo info) {
		super(info);
		this.iconBitmap = info.iconBitmap;
	}

	public LocalInfo(LocalInfo info) {
		super(info);
		this.componentName = info.componentName;
		this.infoType = info.infoType;
		this.resName = info.resName;
		this.titleName = info.titleName;
	}

	public LocalInfo(String res) {
		this.resName = res;
		this.infoType = TYPE_WALLPAPER;
	}

	public LocalInfo(String res, String name, int index) {
		this.resName = res;
		this.titleName = name;
		this.index = index;
		infoType = TYPE_NORMAL;
	}
}
