/*
 * startLoader posts a single job that seeds an empty favorites table, reads every saved row into
 * desktopItems, appWidgets and folders, and rebuilds the AppList. It then posts the copied results
 * to the main thread in a fixed order. applyPackageChange updates the same lists after a package
 * event and posts only the kinds of change that occurred. Worker jobs and other callers share the
 * lists and the title/icon cache, so these are changed and copied under the model's own monitor.
 * The static helpers write single rows through the content resolver.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miraria.control.LaunchAppManager;
import com.tornetor.favorstyle.config.ProviderConfig;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The home screen's data: the installed apps (through AppList) and the desktop items saved in the
 * favorites table. Loading and package changes run on a worker thread; the results go to the
 * launcher on the main thread through Callbacks.
 */
class LauncherModel implements AppListCallback {
	private static final String TAG = "LauncherModel";
	/** Desktop items are bound this many at a time. */
	private static final int ITEMS_CHUNK = 6;

	/** What the launcher does with the model's results; each is called on the main thread. */
	interface Callbacks {
		void bindItemRange(ArrayList<ItemInfo> items, int start, int end, boolean animate);

		void bindItemMap(HashMap<Long, FolderInfo> folders);

		void bindAppWidget(AppWidgetInfo item);

		void finishBinding(boolean animate);

		void bindAppList(ArrayList<AppInfo> apps);

		/** Apps were installed; the first three lists (new screens, items) stay empty. */
		void bindItemChanges(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated,
				ArrayList<ItemInfo> addAnimated, ArrayList<AppInfo> addedApps);

		/** Apps went away; matchPackageNamesOnly: every item of the packages goes. */
		void updateAppLists(ArrayList<String> packageNames, ArrayList<AppInfo> removedApps,
				boolean matchPackageNamesOnly);

		/** Apps were updated in place: titles and icons are to be shown again. */
		void refreshDesktop();
	}

	/**
	 * Title and icon of one component, so AppInfo objects for the same activity reuse the loaded
	 * label and bitmap instead of asking PackageManager again.
	 */
	private static class CacheEntry {
		CharSequence title;
		Bitmap icon;
	}

	private final Context context;
	private final AppList appList;
	/**
	 * Keyed by component; updateInfo fills it, remove drops one entry and onAppsRemoved empties
	 * it.
	 */
	private final HashMap<ComponentName, CacheEntry> cache = new HashMap<ComponentName, CacheEntry>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * All loading and package work runs on this one looper, so posted jobs run one at a time in
	 * the order they were posted.
	 */
	final HandlerThread workerThread = new HandlerThread("launcher-loader");
	final Handler worker;
	/**
	 * Weak, so the model, which lives as long as LauncherAppState, never keeps a launcher alive.
	 */
	private WeakReference<Callbacks> callbacks;

	/** The desktop and hotseat items (folders included, widgets not), as last loaded. */
	final ArrayList<ItemInfo> desktopItems = new ArrayList<ItemInfo>();
	/**
	 * Widgets are kept apart because bindAll hands them over one per bindAppWidget call.
	 */
	final ArrayList<AppWidgetInfo> appWidgets = new ArrayList<AppWidgetInfo>();
	/**
	 * Folder row id to folder, with its apps already added by loadWorkspace.
	 */
	final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();

	LauncherModel(Context context, AppFilter filter) {
		this.context = context.getApplicationContext();
		appList = new AppList(this, filter);
		// Started before getLooper, since a HandlerThread has a looper only once it runs.
		workerThread.start();
		worker = new Handler(workerThread.getLooper());
	}

	void initialize(Callbacks callbacks) {
		// Replaces any earlier launcher; tasks already posted deliver to the new one because they
		// read the reference when they run.
		this.callbacks = new WeakReference<Callbacks>(callbacks);
	}

	/** Loads the desktop items and the apps, then binds both. */
	void startLoader() {
		// One job keeps the order: default items must exist before loadWorkspace reads the table,
		// and bindAll copies the lists the earlier steps just filled.
		worker.post(new Runnable() {
			public void run() {
				loadDefaultWorkspace();
				loadWorkspace();
				loadAllApps();
				bindAll();
			}
		});
	}

	/* ---------- AppListCallback: titles and icons ---------- */

	public synchronized void updateInfo(AppInfo app, ResolveInfo info, HashMap<Object, CharSequence> labelCache) {
		// A cache hit reuses the stored title and icon; only a miss loads them from
		// PackageManager.
		CacheEntry entry = cache.get(app.componentName);
		if (entry == null) {
			entry = new CacheEntry();
			PackageManager pm = context.getPackageManager();
			// labelCache, shared by one loadAllApps pass and possibly null, lets a label read once
			// be reused; a miss loads it and records it there.
			if (labelCache != null && labelCache.containsKey(app.componentName)) {
				entry.title = labelCache.get(app.componentName);
			} else {
				entry.title = info.loadLabel(pm);
				if (labelCache != null)
					labelCache.put(app.componentName, entry.title);
			}
			// Falls back to the activity's class name when the label is null.
			if (entry.title == null)
				entry.title = info.activityInfo.name;
			entry.icon = iconBitmap(info.loadIcon(pm));
			cache.put(app.componentName, entry);
		}
		app.title = entry.title;
		// label carries the same title as a String.
		app.label = entry.title.toString();
		app.iconBitmap = entry.icon;
	}

	public synchronized void remove(ComponentName component) {
		cache.remove(component);
	}

	/**
	 * Any removal empties the whole cache, so the next updateInfo for each app reloads its title
	 * and icon.
	 */
	public synchronized void onAppsRemoved() {
		cache.clear();
	}

	private Bitmap iconBitmap(Drawable icon) {
		if (icon == null)
			return null;
		// Icons are scaled to the app_icon_size dimension, in pixels for the current display.
		int size = context.getResources().getDimensionPixelSize(com.tornetor.R.dimen.app_icon_size);
		return Utilities.createIconBitmap(icon, size);
	}

	/* ---------- loading ---------- */

	/** A favorites table just created and still empty gets the desktop of res/xml/default_workspace. */
	private void loadDefaultWorkspace() {
		// getLocalContentProvider gives null when the provider runs in another process, and then
		// no preload happens; the client is released at once because only the provider object is
		// needed.
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(ProviderConfig.AUTHORITY);
		if (client == null)
			return;
		ContentProvider provider = client.getLocalContentProvider();
		client.release();
		if (provider instanceof LauncherProvider)
			((LauncherProvider) provider).loadPreloadedItems(com.tornetor.R.xml.default_workspace);
	}

	private void loadWorkspace() {
		// New lists are filled first and swapped into the shared fields in one synchronized block,
		// so readers never see half a load.
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		ArrayList<AppWidgetInfo> widgets = new ArrayList<AppWidgetInfo>();
		HashMap<Long, FolderInfo> folderMap = new HashMap<Long, FolderInfo>();
		ArrayList<AppInfo2> folderItems = new ArrayList<AppInfo2>();

		// A folder's apps may come before or after the folder row, so they are collected and
		// attached only after the whole cursor is read.
		Cursor c = context.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null, null, null,
				LauncherSettings.Favorites._ID);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					ItemInfo item = readItem(c, folderMap);
					if (item == null)
						continue;
					// Widgets are kept whatever their container; other desktop or hotseat items
					// are top level; remaining AppInfo2 rows belong to the folder whose id is
					// their container; anything else is dropped.
					if (item instanceof AppWidgetInfo)
						widgets.add((AppWidgetInfo) item);
					else if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
							|| item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT)
						items.add(item);
					else if (item instanceof AppInfo2)
						folderItems.add((AppInfo2) item);
				}
			} finally {
				c.close();
			}
		}
		for (AppInfo2 item : folderItems) {
			FolderInfo folder = folderMap.get(item.container);
			// Apps whose folder row is missing or unreadable are dropped.
			if (folder != null)
				folder.addItem(item);
		}
		synchronized (this) {
			desktopItems.clear();
			desktopItems.addAll(items);
			appWidgets.clear();
			appWidgets.addAll(widgets);
			folders.clear();
			folders.putAll(folderMap);
		}
	}

	private ItemInfo readItem(Cursor c, HashMap<Long, FolderInfo> folderMap) {
		// Returns null for rows that cannot be shown, such as a bad or missing intent or an
		// unknown type, and the caller skips them.
		int itemType = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE));
		long id = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID));
		String title = c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE));
		ItemInfo item;
		switch (itemType) {
		case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
		case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT: {
			String uri = c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT));
			AppInfo2 shortcut = new AppInfo2();
			try {
				// The NullPointerException branch covers a row with no intent string.
				shortcut.intent = Intent.parseUri(uri, 0);
			} catch (URISyntaxException e) {
				Log.w(TAG, "Item " + id + " has a bad intent: " + uri);
				return null;
			} catch (NullPointerException e) {
				Log.w(TAG, "Item " + id + " has no intent");
				return null;
			}
			byte[] icon = c.getBlob(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON));
			// A null icon blob leaves iconBitmap unset.
			if (icon != null)
				shortcut.iconBitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			shortcut.title = title;
			item = shortcut;
			break;
		}
		case LauncherSettings.Favorites.ITEM_TYPE_FOLDER: {
			FolderInfo folder = new FolderInfo();
			// FolderInfo.addToValues stores "title___suffix" when the folder has a suffix.
			int split = title == null ? -1 : title.indexOf("___");
			// The first marker splits: "Tools___2" gives title "Tools" and suffix "2"; a title
			// without it is kept whole, and null becomes "".
			if (split >= 0) {
				folder.title = title.substring(0, split);
				folder.suffix = title.substring(split + 3);
			} else {
				folder.title = title == null ? "" : title;
			}
			// Registered by row id so loadWorkspace can attach the apps whose container is this
			// id.
			folderMap.put(id, folder);
			item = folder;
			break;
		}
		case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
			item = new AppWidgetInfo(c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_ID)));
			break;
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_MEMORY:
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER:
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SEARCH:
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SETTING:
			// Custom views keep only their type; their position fields are filled below like every
			// other item.
			item = new LauncherCustomInfo(itemType);
			break;
		default:
			Log.w(TAG, "Item " + id + " has an unknown type " + itemType);
			return null;
		}
		// These fields are set for every kept type after the switch; itemType is set again even
		// for custom items whose constructor set it.
		item.id = id;
		item.itemType = itemType;
		item.container = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER));
		item.screen = c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN));
		item.cellX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX));
		item.cellY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY));
		item.spanX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX));
		item.spanY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY));
		return item;
	}

	/** Lists every launcher activity, sorted by title as the locale's collator orders them. */
	private void loadAllApps() {
		// Every activity answering MAIN with LAUNCHER becomes an app entry.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(mainIntent, 0);
		// One label cache per pass, handed with the model to every AppInfo built below.
		HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
		synchronized (this) {
			// The list is rebuilt from scratch under the model's lock.
			appList.clearAll();
			if (activities != null)
				for (ResolveInfo info : activities)
					appList.addApp(new AppInfo(pm, info, this, labelCache));
			Collections.sort(appList.apps, getAppNameComparator());
			// visibleApps is emptied so that the next applyPackageChange, which reports
			// visibleApps as added apps, does not report this whole load.
			appList.visibleApps.clear();
		}
	}

	/**
	 * Compares trimmed titles with the default locale's Collator and breaks ties by ComponentName,
	 * so " Mail" and "Mail" compare equal by title and then get a fixed order by component.
	 */
	static Comparator<AppInfo> getAppNameComparator() {
		final Collator collator = Collator.getInstance();
		return new Comparator<AppInfo>() {
			public int compare(AppInfo a, AppInfo b) {
				int result = collator.compare(a.title.toString().trim(), b.title.toString().trim());
				if (result == 0)
					result = a.componentName.compareTo(b.componentName);
				return result;
			}
		};
	}

	/**
	 * Copies the shared lists under the lock, then posts main-thread tasks that the main Handler
	 * runs in posting order: item chunks, folder map, each widget, then finishBinding before
	 * bindAppList.
	 */
	private void bindAll() {
		final ArrayList<ItemInfo> items;
		final ArrayList<AppWidgetInfo> widgets;
		final HashMap<Long, FolderInfo> folderMap;
		final ArrayList<AppInfo> apps;
		synchronized (this) {
			items = new ArrayList<ItemInfo>(desktopItems);
			widgets = new ArrayList<AppWidgetInfo>(appWidgets);
			folderMap = new HashMap<Long, FolderInfo>(folders);
			apps = new ArrayList<AppInfo>(appList.apps);
		}
		// With 14 items this posts ranges 0–6, 6–12 and 12–14, with end one past the last index;
		// with no items no range is posted.
		for (int i = 0; i < items.size(); i += ITEMS_CHUNK) {
			final int start = i;
			final int end = Math.min(i + ITEMS_CHUNK, items.size());
			postToCallbacks(new CallbackTask() {
				void run(Callbacks cb) {
					cb.bindItemRange(items, start, end, false);
				}
			});
		}
		postToCallbacks(new CallbackTask() {
			void run(Callbacks cb) {
				cb.bindItemMap(folderMap);
			}
		});
		for (final AppWidgetInfo widget : widgets)
			postToCallbacks(new CallbackTask() {
				void run(Callbacks cb) {
					cb.bindAppWidget(widget);
				}
			});
		postToCallbacks(new CallbackTask() {
			void run(Callbacks cb) {
				cb.finishBinding(false);
				cb.bindAppList(apps);
			}
		});
	}

	/**
	 * The launcher is looked up when the task runs, not when it is posted, so work meant for a
	 * launcher that has since gone is dropped.
	 */
	private abstract class CallbackTask implements Runnable {
		abstract void run(Callbacks cb);

		public final void run() {
			Callbacks cb = callbacks == null ? null : callbacks.get();
			if (cb != null)
				run(cb);
		}
	}

	private void postToCallbacks(CallbackTask task) {
		mainHandler.post(task);
	}

	/* ---------- package changes ---------- */

	/**
	 * Brings the app list and the desktop in line with the package: removed when it is no longer
	 * installed, updated when apps of it are known, added otherwise. Runs on the worker thread.
	 */
	void applyPackageChange(String packageName) {
		// PackageManager is asked outside the lock; inside it one AppList operation runs. The
		// visible, hidden and updated lists it left are taken as added, removed and updated, then
		// emptied for the next change.
		final ArrayList<AppInfo> added;
		final ArrayList<AppInfo> removed;
		final ArrayList<AppInfo> updated;
		boolean installed = isInstalled(packageName);
		synchronized (this) {
			boolean known = false;
			// known: some listed app already belongs to this package.
			for (AppInfo app : appList.apps)
				if (packageName.equals(app.componentName.getPackageName()))
					known = true;
			if (!installed)
				appList.hidePackageApps(packageName);
			else if (known)
				appList.updatePackageApps(context, packageName);
			else
				appList.addPackageApps(context, packageName);
			// Re-sorted because added or updated apps may bring new titles.
			Collections.sort(appList.apps, getAppNameComparator());
			added = new ArrayList<AppInfo>(appList.visibleApps);
			removed = new ArrayList<AppInfo>(appList.hiddenApps);
			updated = new ArrayList<AppInfo>(appList.updatedApps);
			appList.visibleApps.clear();
			appList.hiddenApps.clear();
			appList.updatedApps.clear();
		}

		final ArrayList<String> packageNames = new ArrayList<String>();
		// A package that is gone loses every saved item that starts it; one still installed loses
		// only items of the activities AppList reported hidden.
		if (!installed) {
			packageNames.add(packageName);
			deleteItemsOfPackage(context, packageName, null);
		} else {
			for (AppInfo app : removed)
				deleteItemsOfPackage(context, packageName, app.componentName);
		}
		// The workspace is reloaded after deletions so desktopItems matches the table before the
		// launcher hears of it; wholePackage true means every item of the package goes.
		if (!removed.isEmpty() || !installed) {
			loadWorkspace();
			final boolean wholePackage = !installed;
			postToCallbacks(new CallbackTask() {
				void run(Callbacks cb) {
					cb.updateAppLists(packageNames, removed, wholePackage);
				}
			});
		}
		// Added apps reach the launcher with empty screen and item lists.
		if (!added.isEmpty())
			postToCallbacks(new CallbackTask() {
				void run(Callbacks cb) {
					cb.bindItemChanges(new ArrayList<Long>(), new ArrayList<ItemInfo>(), new ArrayList<ItemInfo>(), added);
				}
			});
		// Updated apps change no list; the desktop is only redrawn.
		if (!updated.isEmpty())
			postToCallbacks(new CallbackTask() {
				void run(Callbacks cb) {
					cb.refreshDesktop();
				}
			});
	}

	/**
	 * NameNotFoundException from getPackageInfo is the only sign used that the package is not
	 * installed.
	 */
	private boolean isInstalled(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Deletes the saved items that start the package (component null) or that one of its
	 * activities.
	 */
	private static void deleteItemsOfPackage(Context context, String packageName, ComponentName component) {
		// Matching happens in Java, not SQL, because the target is inside the stored intent URI.
		ContentResolver cr = context.getContentResolver();
		Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI,
				new String[] { LauncherSettings.Favorites._ID, LauncherSettings.Favorites.INTENT },
				LauncherSettings.Favorites.INTENT + " IS NOT NULL", null, null);
		if (c == null)
			return;
		ArrayList<Long> ids = new ArrayList<Long>();
		try {
			while (c.moveToNext()) {
				Intent intent;
				try {
					// Column 1 is INTENT and 0 is _id, as in the projection; rows whose intent
					// cannot be parsed are skipped.
					intent = Intent.parseUri(c.getString(1), 0);
				} catch (URISyntaxException e) {
					continue;
				}
				ComponentName target = intent.getComponent();
				// An intent without a component is matched by its package alone.
				String targetPackage = target != null ? target.getPackageName() : intent.getPackage();
				if (packageName.equals(targetPackage) && (component == null || component.equals(target)))
					ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		// Ids are collected first and deleted after the cursor is closed, one row uri per item.
		for (long id : ids)
			cr.delete(LauncherSettings.Favorites.getContentUri(id), null, null);
	}

	/* ---------- saving items ---------- */

	/** Inserts the item at the given place; the item gets the id of its new row. */
	static void addItemToDatabase(Context context, ItemInfo item, long container, long screen, int cellX, int cellY) {
		// The place is set on the item before addToValues so the new row stores it.
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		ContentValues values = new ContentValues();
		item.addToValues(values);
		Uri uri = context.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
		// The row id is the last segment of the returned uri, e.g. favorites/42 gives 42;
		// LauncherProvider returns null for a failed insert, which leaves NO_ID.
		item.id = uri == null ? ItemInfo.NO_ID : Long.parseLong(uri.getLastPathSegment());
	}

	/** Writes the item's current values to its row. */
	static void updateItemInDatabase(Context context, ItemInfo item) {
		ContentValues values = new ContentValues();
		item.addToValues(values);
		// Rows are found by item.id, so the item needs the id it got from addItemToDatabase or
		// loadWorkspace.
		context.getContentResolver().update(LauncherSettings.Favorites.getContentUri(item.id), values, null, null);
	}

	/**
	 * A shortcut that names a package and no activity of it: no component but a package, or one of
	 * the launcher's own function entries, whose component repeats its name as package and class.
	 */
	static boolean isPackageShortcut(Intent intent) {
		if (intent == null)
			return false;
		ComponentName component = intent.getComponent();
		if (component == null)
			return intent.getPackage() != null;
		// A component "a.b"/"a.b" counts; "a.b"/"a.b.Main" does not.
		return component.getPackageName().equals(component.getClassName());
	}

	/**
	 * Saves a custom view of the given type (32, 50 or 51) at the cell of the desktop screen;
	 * null when it could not be saved.
	 */
	static LauncherCustomInfo getCustomInfo(Context context, long screenId, int x, int y, int spanX, int spanY, int type) {
		LauncherCustomInfo info = new LauncherCustomInfo(type);
		info.spanX = spanX;
		info.spanY = spanY;
		addItemToDatabase(context, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y);
		// NO_ID after the insert means the provider did not store the row.
		return info.id == ItemInfo.NO_ID ? null : info;
	}

	/**
	 * The intent of the launcher's function entry name (e.g. "fos_icon_app_theme", "swift_style"),
	 * titled with the entry's title; null when there is no such entry.
	 */
	static Intent getCustomAppIntent(Context context, String name) {
		if (TextUtils.isEmpty(name))
			return null;
		// Only values of LaunchAppManager's shortcuts map that are CustomEntry objects are used;
		// anything else gives null.
		Object found = LaunchAppManager.getInstance(context).shortcuts.get(name);
		if (!(found instanceof LaunchAppManager.CustomEntry))
			return null;
		LaunchAppManager.CustomEntry entry = (LaunchAppManager.CustomEntry) found;
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName(entry.packageName, entry.className));
		// The entry's title travels in the intent as EXTRA_SHORTCUT_NAME.
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, entry.title);
		return intent;
	}
}
