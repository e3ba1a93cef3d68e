/*
 * Keeps a singleton table that maps fixed app categories to installed activities, along with
 * keyword data fetched from a server. Construction or refresh runs loadEntries: it caches the
 * package manager in Setting, rebuilds and sorts the static entry list, and lets each AppEntry
 * resolve its own intent; entries still unresolved are then matched against launcher labels
 * through matchScore. Matched entries and a fixed set of function entries go into shortcuts, and
 * each load creates a new FavorDataManager. That manager throttles keyword fetches, sends the
 * installed package list for sorting, and broadcasts after each response.
 */
package com.miraria.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.MediaStore;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.AppListManager.AppInfo;
import com.miraria.mobiletool.NoSortHashtable;
import com.miraria.mobiletool.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * 已安装APP的匹配
 * 
 * @note 单例类
 */
public class LaunchAppManager {
	/** 单例实例句柄 */
	private static LaunchAppManager instance = null;
	/** APP匹配规则表 */
	private static ArrayList<AppEntry> entries = new ArrayList<AppEntry>();
	/**
	 * Application context from getInstance; it supplies the package manager, string resources and
	 * the context for FavorDataManager.
	 */
	private Context context;
	/**
	 * Set by detectBrand at the end of each load that has a package manager; it keeps its old
	 * value, initially empty, when no brand rule matches.
	 */
	public static String brand = ""; /* 手机品牌 */

	/**
	 * 私有构造器
	 */
	private LaunchAppManager(Context ctx) {
		context = ctx;
		loadEntries();
	}

	/**
	 * 取得实例的唯一句柄
	 */
	public synchronized static LaunchAppManager getInstance(Context mContext) {
		// Only the first caller's context is used; later calls get the same instance and their
		// argument is ignored. Keeping the application context stops the static instance from
		// holding an activity.
		if (instance == null) {
			instance = new LaunchAppManager(mContext.getApplicationContext());
		}
		return instance;
	}

	public void refresh() {
		// Rebuilds entries and shortcuts and replaces dataManager, so a caller holding the
		// previous FavorDataManager keeps a separate, older instance.
		loadEntries();
	}

	public FavorDataManager getDataManager() {
		// Null until a load runs while a package manager is available.
		return dataManager;
	}

	/**
	 * 应用程序的快速启动匹配表
	 * <p>
	 * 匹配表信息：
	 * <ul>
	 * <li>匹配关键字(列表)
	 * <li>相对排列顺序
	 * <li>上屏Image ID
	 * <li>启动Intent
	 * </ul>
	 * </p>
	 */
	@SuppressWarnings("unchecked")
	private void buildEntries() {
		// entries is static and shared by every instance, so it is emptied before refilling; each
		// AppEntry constructor below resolves its intent at once, which needs
		// Setting.packageManager already set.
		entries.clear();
		/* 照相机 */
		entries.add(new AppEntry(new String[] { "相机", "照相机", "Camera", "相機", "摄像机", "攝錄影機" }, 1,
				"fos_icon_app_camera", cameraIntent()));
		/* 音乐播放器 */
		entries.add(new AppEntry(new String[] { "音乐", "音乐播放器", "Music", "音樂", "媒体库" }, 3,
				"fos_icon_app_music", musicIntent()));

		/* 相册 */
		entries.add(new AppEntry(new String[] { "图库", "相册", "Gallery", "相片集" }, 2, "fos_icon_app_gallery",
				galleryIntent()));
		/* 浏览器 */

		entries.add(new AppEntry(new String[] { "浏览器", "互联网", "Browser", "浏覽器", "網路", "網絡", "UC", "opera",
				"Chrome", }, 4, "fos_icon_app_browser", browserIntent()));

		/* Market */
		entries.add(new AppEntry(new String[] { "play 商店", "play Store", "应用商店", "google play" }, 14,
				"fos_icon_app_market", marketIntent()));
		/* 时钟 */
		entries.add(new AppEntry(new String[] { "时钟", "Clock", "時鐘" }, 15, "fos_icon_app_clock", null));

		/* 日历 */
		entries.add(new AppEntry(new String[] { "日历", "Calendar", "日曆", "万年历" }, 7, "fos_icon_app_calendar",
				calendarIntent()));
		/* 设置 */
		entries.add(new AppEntry(new String[] { "设置", "Settings", "設定", "系统设置" }, 8, "fos_icon_app_setting",
				settingsIntent()));
		/* 电话 */
		entries.add(new AppEntry(new String[] { "电话", "手机", "拨号", "Call", "Phone", "Dialer" }, 9,
				"fos_icon_app_phone", dialerIntent()));
		/* 联系人 */
		entries.add(new AppEntry(new String[] { "联系人", "聯絡人", "連絡人", "通讯录", "Contacts" }, 10,
				"fos_icon_app_contacts", contactsIntent()));
		/* 信息 */
		entries.add(new AppEntry(new String[] { "信息", "訊息", "Messaging", "短信", "簡訊" }, 11,
				"fos_icon_app_message", messagingIntent()));
		/* 计算器 */
		entries.add(new AppEntry(new String[] { "计算器", "Calculator", "計算機" }, 13, "fos_icon_app_numerator",
				calculatorIntent()));
		/* 地图 */
		entries.add(new AppEntry(new String[] { "地图", "Maps", "地圖" }, 5, "fos_icon_app_map", mapsIntent()));
		/* 邮箱 */
		entries.add(new AppEntry(new String[] { "电子邮件", "Email", "電子郵件", "邮件", "GMAIL" }, 6,
				"fos_icon_app_email", emailIntent()));
		/* 文件管理 */
		entries.add(new AppEntry(new String[] { "文件管理", "File Explorer", "我的文件", "文件", "File Browser" }, 16,
				"fos_icon_app_explorer", null));
		/* QQ */
		entries.add(new AppEntry(new String[] { "QQ" }, 17, "fos_icon_app_qq", null));

		/* 微信 */
		entries.add(new AppEntry(new String[] { "微信", "WeChat" }, 18, "fos_icon_app_weixin", null));

		/* 微博 */
		entries.add(new AppEntry(new String[] { "微博" }, 19, "fos_icon_app_weibo", weiboIntent(), false));
		/* 按照表序初始化 */
		EntryOrderComparator c = new EntryOrderComparator(this);
		// Sorts ascending by order, e.g. 1, 2, 3, 4 ahead of 14 and 15, so the order of the add
		// calls above stops mattering and the label loop in loadEntries offers each label to lower
		// orders first.
		Collections.sort(entries, c);
	}

	/**
	 * 加载匹配表信息
	 */
	private void loadEntries() {
		// The package manager is cached in Setting and shared with resolveComponent, which returns
		// null while it is unset, so it is set before the entries resolve their intents.
		if (Setting.packageManager == null && context != null) {
			Setting.packageManager = context.getPackageManager();
		}
		// buildEntries runs even without a package manager; then every entry keeps score 0 and the
		// block below is skipped, leaving shortcuts and dataManager as they were.
		buildEntries();
		if (Setting.packageManager != null) {
			/* 有效性检查 */
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// Every launcher activity is a candidate for the entries whose intent did not resolve,
			// including all entries built with a null intent.
			List<ResolveInfo> resolved = Setting.packageManager.queryIntentActivities(mainIntent, 0);
			/* 倒序枚举已安装的启动项 */
			for (int i = resolved.size() - 1; i >= 0; i--) {
				ResolveInfo resolve = resolved.get(i);
				// Labels and keywords are both lowercased with the default locale, so "Camera" and
				// "camera" compare equal.
				String label = resolve.loadLabel(Setting.packageManager).toString().toLowerCase(Locale.getDefault());
				String packageName = resolve.activityInfo.packageName;
				String className = resolve.activityInfo.name;
				/* 策略匹配 */
				outerloop: for (AppEntry e : entries) {
					// Score 4 means the entry already has a target from its intent or an exact
					// label match, so it takes no more labels; disabled entries never take one.
					if (e.score == 4 || !e.enabled) {
						continue;
					}
					for (String key : e.keywords) {
						/* 将要匹配的key转为小写字符 */
						key = key.toLowerCase(Locale.getDefault());
						int score = matchScore(label, key);
						// Only a strictly higher score replaces the entry's match, and within an
						// entry the first keyword that beats its score is used, not the best one.
						// break outerloop gives each launcher activity to at most one entry: the
						// first by order that any keyword improves. Example: a label equal to a
						// key scores 4 and stays with the first entry that needs it.
						if (score > e.score) {
							e.score = score;
							e.className = new String(className);
							e.packageName = new String(packageName);
							break outerloop;
						}
					}
				}
			}
			// 把APP添加快速列表
			dataManager = new FavorDataManager(context);

			shortcuts.clear();
			for (AppEntry e : entries) {
				// Entries with no match (score 0) or no class name are left out; the rest are
				// keyed by their class name.
				if (e.score == 0 || e.className == null) {
					continue;
				}
				shortcuts.put(e.className, e);
			}
			// 把功能添加快速列表
			try {
				/* 换肤 */
				shortcuts.put("fos_icon_app_theme", new StyleEntry(30, "fos_icon_app_theme",
						"fos_icon_app_theme", "fos_icon_app_theme", context.getString(R.string.hotseat_title_theme)));
				/* 样式精灵 */
				shortcuts.put("swift_style", new StyleEntry(31, "swift_style", "swift_style",
						"swift_style", context.getString(R.string.pc_style)));
				/* 壁纸设置 */
				shortcuts.put("wallpaper_setting", new StyleEntry(39, "wallpaper_setting",
						"wallpaper_setting", "wallpaper_setting", context.getString(R.string.wobble_wallpaper_setting)));
				/* 创建文件夹样式 */
				shortcuts.put("folder_makestyle", new StyleEntry(33, "folder_makestyle",
						"folder_makestyle", "folder_makestyle", context.getString(R.string.folder_makestyle)));
				/* 文件夹样式下载 */
				shortcuts.put("folder_styledown", new StyleEntry(34, "folder_styledown",
						"folder_styledown", "folder_styledown", context.getString(R.string.folder_styledown)));
				/* 文件夹壁纸 */
				shortcuts.put("folder_wallpaper", new StyleEntry(35, "folder_wallpaper",
						"folder_wallpaper", "folder_wallpaper", context.getString(R.string.folder_wallpaper)));
				/* 文件夹字体 */
				shortcuts.put("folder_font", new StyleEntry(36, "folder_font", "folder_font",
						"folder_font", context.getString(R.string.folder_font)));

				/* 天气 */
				CustomEntry entry = new CustomEntry(50, "favor_custom50", "favor_custom50",
						context.getString(R.string.favor_title_weather));
				// Function entries use fixed strings as package, class and key, so they need no
				// package lookup; setFlags stores layoutType, showTitle, showIcon, showSubtitle
				// and editable in that order. If a getString call throws, the remaining puts in
				// this block are skipped.
				entry.setFlags(1, 0, 0, 4, 2);
				shortcuts.put("favor_custom50", entry);
				/* 搜索 */
				entry = new CustomEntry(51, "favor_custom51", "favor_custom51",
						context.getString(R.string.cutom_search_title));
				entry.setFlags(0, 0, 0, 4, 1);
				shortcuts.put("favor_custom51", entry);

				/* 清理内存 */
				entry = new CustomEntry(32, "favor_custom32", "favor_custom32",
						context.getString(R.string.cutom_clear_memery_title));
				entry.setFlags(1, 0, 3, 1, 1);
				shortcuts.put("favor_custom32", entry);

				// Built with the four-argument constructor, so this entry has an empty title and
				// no icon name.
				entry = new CustomEntry(37, "favor_custom37", "favor_custom37", "");
				entry.setFlags(2, 0, 0, 4, 1);
				shortcuts.put("favor_custom37", entry);
			} catch (Exception e) {
			}
			// 获取手机品牌
			detectBrand();
		}
	}

	/**
	 * 检测手机品牌
	 */
	void detectBrand() {
		// Manufacturer and model are trimmed and lowercased, then the rules run top to bottom and
		// the first that matches sets brand; a device that matches none leaves brand unchanged.
		String mm = android.os.Build.MANUFACTURER.trim().toLowerCase(Locale.getDefault());
		String mod = android.os.Build.MODEL.trim().toLowerCase(Locale.getDefault());
		if (mm.contains("htc") || mod.contains("htc")) {
			brand = "htc";
		} else if (mm.contains("lenovo") || mod.contains("lenovo")) {
			brand = "联想";
		} else if (mm.contains("huawei") || mod.contains("huawei")) {
			brand = "华为";
		} else if (mm.contains("coolpad") || mod.contains("coolpad")) {
			brand = "酷派";
		} else if (mm.contains("vivo") || mod.contains("vivo")) {
			brand = "vivo";
		} else if (mm.contains("doov") || mod.contains("doov")) {
			brand = "朵唯";
		} else if (mm.contains("oppo") || mod.contains("oppo")) {
			brand = "oppo";
		} else if (mm.contains("gionee") || mod.contains("gionee")) {
			brand = "金立";
		} else if (mm.contains("zte") || mod.contains("zte")) {
			brand = "中兴";
		} else if (mm.contains("samsung") || mod.startsWith("gt")) {
			brand = "三星";
		} else if (mm.contains("xiaomi") || mod.startsWith("mi") || mod.startsWith("hm")) {
			brand = "小米";
		}
	}

	/**
	 * 匹配评分计算
	 */
	public static int matchScore(String target, String pattern) {
		// Scores how a lowercased label holds a keyword: 0 for no occurrence or a null argument, 4
		// when they are equal, 1 when the label starts with the key, 3 or 2 when the key starts
		// later.
		int score = 0;
		if (target != null && pattern != null) {
			int tLen = target.length();
			int pLen = pattern.length();
			/* 从 开头开始匹配 */
			int pos = target.indexOf(pattern);
			// Example: label "camera" with key "camera" gives 4; label "camera pro" with the same
			// key gives 1. An empty key is found at position 0, so it gives 1, or 4 against an
			// empty label.
			if (pos == 0) {
				/* 完全匹配 */
				if (tLen == pLen) {
					score = 4;
				} else {
					score = 1;
				}
			} else if (pos > 0) {
				/* 从结尾处开始匹配 */
				if (pos == (tLen - pLen - 1))
					score = 3;
				else
					score = 2;
			}
		}
		// For a later occurrence the result is 3 only when pos equals tLen - pLen - 1, otherwise
		// 2: "xcameray" (8) with "camera" (6) has pos 1 = 8 - 6 - 1, so 3; "my camera" has pos 3,
		// not 2, so 2.
		return score;
	}

	/**
	 * 根据MORE INTENT查找具体组件
	 */
	public static ComponentName resolveComponent(Intent intent, String[] keywords) {
		ComponentName component = null;
		// Entries built with a null intent, and every CustomEntry, return here with null, so their
		// score stays 0.
		if (intent == null || keywords == null || Setting.packageManager == null) {
			return null;
		}
		{
			List<ResolveInfo> resolves = Setting.packageManager.queryIntentActivities(intent, 0);
			if (resolves == null) {
				return null;
			}
			String packageName = null, className = null;
			// With no resolved activity the result stays null; with exactly one it is used
			// whatever its label says.
			int length = resolves.size();
			int maxScore = 0;
			boolean init = true;
			if (length > 1) {
				for (int i = resolves.size() - 1; i >= 0; i--) {
					ResolveInfo resolve = resolves.get(i);
					String resolvePackage = resolve.activityInfo.packageName;
					String resolveClass = resolve.activityInfo.name;
					/* 第一个枚举项作为默认结果 */
					if (init) {
						// The last list item, visited first, becomes the fallback, so any case
						// with two or more activities returns a component even when no keyword
						// matches, and AppEntry then counts it as an exact match.
						init = false;
						packageName = resolvePackage;
						className = resolveClass;
					}
					String label = resolve.loadLabel(Setting.packageManager).toString().toLowerCase(Locale.getDefault());
					int i1 = 0, length1 = keywords.length;
					for (i1 = 0; i1 < length1; i1++) {
						String keyword = keywords[i1];
						/* 将要匹配的key转为小写字符 */
						keyword = keyword.toLowerCase(Locale.getDefault());
						int score = matchScore(label, keyword);
						// maxScore is shared across all activities, so only a strictly higher
						// score moves the pick and ties keep the activity visited first. Example:
						// scores 1 then 1 keep the first; a later 2 takes over.
						if (score > maxScore) {
							maxScore = score;
							packageName = resolvePackage;
							className = resolveClass;
							break;
						}
					}
				}
			} else if (length == 1) {
				packageName = resolves.get(0).activityInfo.packageName;
				className = resolves.get(0).activityInfo.name;
			}
			if (packageName != null && className != null) {
				component = new ComponentName(packageName, className);
			}
		}
		return component;
	}

	/**
	 * 启动相机组件
	 */
	public static Intent cameraIntent() {
		// Uses buildIntent, so this is the image-capture action with the default category.
		return buildIntent(MediaStore.ACTION_IMAGE_CAPTURE, Intent.CATEGORY_DEFAULT);
	}

	/**
	 * 启动音乐播放组件
	 */
	public static Intent musicIntent() {
		// makeMainSelectorActivity exists from API 15; older releases fall back to the
		// MUSIC_PLAYER action.
		if (Build.VERSION.SDK_INT >= 15)
			return Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC);
		else
			return new Intent("android.intent.action.MUSIC_PLAYER");
	}

	/**
	 * 启动图库组件
	 */
	public static Intent galleryIntent() {
		Intent intent = buildIntent(Intent.ACTION_PICK, null);
		// The pick action on the external images URI resolves to apps that browse stored images.
		intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		return intent;
	}

	/**
	 * 启动浏览器组件
	 */
	public static Intent browserIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Viewing an http URI resolves to the installed browsers; the URI is only used for
		// matching here.
		intent.setData(Uri.parse("http://www.launcher.example"));
		return intent;
	}

	/**
	 * 启动应用市场组件
	 */
	public static Intent marketIntent() {
		// buildIntent keeps ACTION_MAIN when the action is null, so this is the main action with
		// the market category; calendarIntent, calculatorIntent, mapsIntent and emailIntent follow
		// the same pattern.
		return buildIntent(null, Intent.CATEGORY_APP_MARKET);
	}

	/**
	 * 启动日历组件
	 */
	public static Intent calendarIntent() {
		return buildIntent(null, Intent.CATEGORY_APP_CALENDAR);
	}

	/**
	 * 启动设置组件
	 */
	public static Intent settingsIntent() {
		return buildIntent(android.provider.Settings.ACTION_SETTINGS, null);
	}

	/**
	 * 启动短信组件
	 */
	public static Intent messagingIntent() {
		Intent intent = buildIntent(null, null);
		// The main action with the mms-sms MIME type, which messaging apps declare.
		intent.setType("vnd.android-dir/mms-sms");
		return intent;
	}

	/**
	 * 启动电话组件
	 */
	public static Intent dialerIntent() {
		return buildIntent(Intent.ACTION_DIAL, null);
	}

	/**
	 * 启动联系人组件
	 */
	public static Intent contactsIntent() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Viewing the people content URI resolves to contact apps.
		intent.setData(Contacts.People.CONTENT_URI);
		return intent;
	}

	/**
	 * 计算器
	 */
	public static Intent calculatorIntent() {
		return buildIntent(null, Intent.CATEGORY_APP_CALCULATOR);
	}

	/**
	 * 地图
	 */
	public static Intent mapsIntent() {
		return buildIntent(null, Intent.CATEGORY_APP_MAPS);
	}

	/**
	 * 邮件
	 */
	public static Intent emailIntent() {
		return buildIntent(null, Intent.CATEGORY_APP_EMAIL);
	}

	/**
	 * 微博启动
	 */
	public static Intent weiboIntent() {
		Intent intent = new Intent();
		// An explicit component; queryIntentActivities returns it only when that activity is
		// installed.
		ComponentName cn = new ComponentName("com.sina.weibo", "com.sina.weibo.MainTabActivity");
		intent.setComponent(cn);
		return intent;
	}

	/**
	 * 创建Intent
	 */
	public static Intent buildIntent(String action, String category) {
		// Starts from ACTION_MAIN so a null action keeps the main action; a given action replaces
		// it and a given category is added, e.g. buildIntent(ACTION_DIAL, null) gives a dial
		// intent with no category.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		if (action != null) {
			intent.setAction(action);
		}
		if (category != null) {
			intent.addCategory(category);
		}
		return intent;
	}

	/**
	 * One row of the match table: keywords, order and iconName are fixed at construction, while
	 * score, packageName, className and matched record the target found either by intent in the
	 * constructor or later by label in loadEntries.
	 */
	public static class AppEntry {
		/** 匹配关键字 */
		public String[] keywords;
		/** 排列顺序 */
		public int order;
		/** 应用图标ID */
		public String iconName;
		/** 当前匹配评分：
		 * 0:未匹配；1:首次字元匹配；2:中间字元匹配；3:末位字元匹配；4:全匹配 */
		public int score;
		/** 当前包名 */
		public String packageName;
		/** 当前类名称 */
		public String className;
		/** 当前是否匹配到 */
		public boolean matched;
		/** MORE INTENT */
		public Intent intent;
		/** 是否启用状态 */
		public boolean enabled = true;

		public AppEntry(String[] keywords, int order, String iconName, Intent intent) {
			this.keywords = keywords;
			this.order = order;
			this.iconName = iconName;
			this.score = 0;
			this.matched = false;
			this.intent = intent;
			enabled = true;
			// Resolution runs inside the constructor, so Setting.packageManager must be set before
			// an entry is made; without it the entry starts unmatched with score 0.
			resolveTarget();
		}

		public AppEntry(String[] keywords, int order, String iconName, Intent intent, boolean enabled) {
			this.keywords = keywords;
			this.order = order;
			this.iconName = iconName;
			this.score = 0;
			this.matched = false;
			this.intent = intent;
			this.enabled = enabled;
			// Same as the other constructor, except that enabled comes from the caller; false
			// keeps the entry out of label matching, though its intent is still resolved here.
			resolveTarget();
		}

		private void resolveTarget() {
			ComponentName c = resolveComponent(intent, keywords);
			if (c != null) {
				// Any component found by intent counts as a full match 4, which makes loadEntries
				// skip label matching for this entry.
				score = 4;
				matched = true;
				packageName = new String(c.getPackageName());
				className = new String(c.getClassName());
			}
		}
	}

	/**
	 * A fixed entry for launcher functions: keywords and intent are null, so no lookup matches it,
	 * and package and class come straight from the arguments.
	 */
	public static class CustomEntry extends AppEntry {

		public int layoutType;
		public int showTitle;
		public int showIcon;
		public int showSubtitle;
		public int editable;
		public String title;

		public CustomEntry(int order, String packageName, String className, String iconName, String title) {
			// The score stays 0 here; loadEntries puts these entries into shortcuts directly,
			// without the score check used for app entries.
			super(null, order, iconName, null);
			this.packageName = packageName;
			this.className = className;
			this.title = title;
		}

		public void setFlags(int layoutType, int showTitle, int showIcon, int showSubtitle, int editable) {
			this.layoutType = layoutType;
			this.showTitle = showTitle;
			this.showIcon = showIcon;
			this.showSubtitle = showSubtitle;
			this.editable = editable;
		}

		public CustomEntry(int order, String packageName, String className, String title) {
			// Same as the five-argument constructor but with no icon name.
			super(null, order, null, null);
			this.packageName = packageName;
			this.className = className;
			this.title = title;
		}
	}

	/**
	 * Adds no fields; it carries the same data as CustomEntry under its own type.
	 */
	public static class StyleEntry extends CustomEntry {
		public StyleEntry(int order, String packageName, String className, String iconName, String title) {
			super(order, packageName, className, iconName, title);
		}
	}

	/**
	 * Filled by loadEntries: matched apps keyed by class name, then function entries keyed by
	 * their fixed names; cleared at the start of each load that has a package manager.
	 */
	public final NoSortHashtable shortcuts = new NoSortHashtable();
	public FavorDataManager dataManager;

	/**
	 * Holds keyword and package-order data from the server and decides when to fetch again;
	 * requests go through AQuery, and each response is announced by a broadcast.
	 */
	public static class FavorDataManager {
		/** 上下文句柄 */
		Context context;

		/** 同步标志参数 */
		long lastFetchTime = 0;
		/**
		 * Times in ms: lastFetchTime is the last fetch that returned keywords, lastRequestTime the
		 * last time shouldRefresh allowed a request, and currentTime the time of the latest check.
		 */
		long currentTime = 0;
		long lastRequestTime = 0;

		/** 关键字列表 */
		private ArrayList<String> names = new ArrayList<String>();
		/** 包排序号列表 */
		private NoSortHashtable packages = new NoSortHashtable();

		/** 同步标志参数 */
		boolean requesting = false;
		/** HTTP请求管理器 */
		AQuery query;
		/** 定时刷新 */
		Handler handler;
		Runnable refreshTask;
		/** 当前缓冲 */
		private NoSortHashtable cache = new NoSortHashtable();

		public FavorDataManager(Context context) {
			refreshTask = new DataRefreshTask(this);
			this.context = context.getApplicationContext();
			query = new AQuery(this.context);
			// The first refresh runs here; the handler then runs one more refresh after 3 s. new
			// Handler() binds to the calling thread's looper, so this constructor must run on a
			// thread that has one.
			refresh();
			handler = new Handler();
			handler.postDelayed(refreshTask, 3000);
		}

		/**
		 * get keyword list
		 */
		public ArrayList<String> getNames() {
			// Returns the live list itself, which ServerHelper.parseKeywords fills.
			return names;
		}

		/**
		 * get packages order list
		 */
		public NoSortHashtable getPackages() {
			// Returns the live table that ServerHelper.parseSorts fills.
			return packages;
		}

		public void refresh() {
			if (shouldRefresh(false)) {
				fetchFavors();
			}
		}

		/**
		 * Overrides forced to true when the clock went backwards or more than 3 minutes passed
		 * since the last fetch that returned keywords. A true result also needs 30 s since the
		 * last allowed request and records the new time. Example: a fetch 4 min ago with the last
		 * request 10 s ago gives false; with the last request 40 s ago it gives true.
		 */
		private boolean shouldRefresh(boolean forced) {
			boolean ret = true;
			currentTime = System.currentTimeMillis();
			if (currentTime - lastFetchTime < 0)
				forced = true;
			if (currentTime - lastFetchTime > 1000 * 60 * 3)
				forced = true;
			if (currentTime - lastFetchTime > 1000 * 60 * 10)
				forced = true;
			ret = forced;
			if (ret) {
				if (currentTime - lastRequestTime > 1000 * 30) {
					lastRequestTime = currentTime;
					ret = true;
				} else
					ret = false;
			}
			return ret;
		}

		public void syncPackages() {
			// The flag is set before loading, whether or not a request is sent.
			Setting.packageSyncStarted = true;
			NoSortHashtable a = AppListManager.loadAppList(context);
			NoSortHashtable t = new NoSortHashtable();
			// Drops repeated package names by scanning the ones already kept, so each package is
			// sent once and the first AppInfo for it wins.
			for (int i = 0; i < a.size(); i++) {
				AppInfo info = (AppInfo) a.get(i);
				boolean add = true;
				for (int j = 0; j < t.size(); j++) {
					if (((AppInfo) t.get(j)).packageName.equals(info.packageName)) {
						add = false;
					}
				}
				if (add)
					t.put(info.packageName, info);
			}
			// With no apps nothing is sent, so neither PackageUpdateCallback nor the style
			// broadcast follows.
			if (t.size() > 0) {
				// Joins the names with commas, e.g. "a.b,c.d", and sends them as the package
				// parameter.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < t.size(); i++) {
					AppInfo info = (AppInfo) t.get(i);
					if (i != 0)
						sb.append(",");
					sb.append(info.packageName);
				}
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("package", sb.toString());
				query.ajax(ServerHelper.buildSortedAppsUrl(), param, XmlDom.class, new PackageUpdateCallback(this));
			}
		}

		/**
		 * retrieve favorite texts
		 */
		public void fetchFavors() {
			// requesting is cleared again by each call to onFavorResponse; a failed first answer
			// makes FavorFetchCallback retry once.
			requesting = true;
			query.ajax(ServerHelper.buildKeywordListUrl(21), XmlDom.class, -1, new FavorFetchCallback(this));
		}

		/**
		 * send broadcast
		 */
		private void broadcastFavorUpdate() {
			// Shares its action with broadcastStyleUpdate; extra value 0 marks keyword data and 1
			// marks package data.
			Intent intent = new Intent("com.miraria.favorstyle.DataManager.DATA_UPDATE_ACTION");
			intent.putExtra("com.miraria.favorstyle.DataManager.DATA_UPDATE_KEY", 0);
			context.sendBroadcast(intent);
		}

		private void broadcastStyleUpdate() {
			Intent intent = new Intent("com.miraria.favorstyle.DataManager.DATA_UPDATE_ACTION");
			intent.putExtra("com.miraria.favorstyle.DataManager.DATA_UPDATE_KEY", 1);
			context.sendBroadcast(intent);
		}

		public boolean onFavorResponse(String url, XmlDom doc, AjaxStatus status) {
			boolean ok = false;
			// On a non-200 status or a null document nothing is parsed and false is returned,
			// which makes FavorFetchCallback retry once.
			requesting = false;
			if (status.getCode() == 200 && doc != null) {
				ServerHelper.parseKeywords(doc, names);
				broadcastFavorUpdate();
				ok = true;
				// An empty keyword list is still broadcast but leaves lastFetchTime unchanged, so
				// the next refresh that clears the 30 s gap fetches again.
				if (!names.isEmpty()) {
					lastFetchTime = System.currentTimeMillis();
				}
			}
			return ok;
		}

		public boolean onPackageResponse(String url, XmlDom doc, AjaxStatus status) {
			boolean ok = false;
			if (status.getCode() == 200 && doc != null) {
				ServerHelper.parseSorts(doc, packages);
			}
			// The style broadcast goes out whether or not parsing ran.
			broadcastStyleUpdate();
			return ok;
		}
	}
}
