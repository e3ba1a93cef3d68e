/*
 * Stores the home screen's items in a single SQLite table behind a ContentProvider. Each call
 * turns its uri into a table and selection with Where, runs that on the DatabaseHelper's database,
 * and notifies observers of the uri when rows changed. DatabaseHelper creates the table and sets a
 * preference flag. loadPreloadedItems, which the model calls before its first read, uses that flag
 * once to fill a fresh table from an XML resource.
 */
package com.tornetor.favorstyle;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/**
 * The favorites table of the home screen (authority ProviderConfig.AUTHORITY):
 * content://AUTHORITY/favorites for all items, content://AUTHORITY/favorites/ID for one.
 */
public class LauncherProvider extends ContentProvider {
	private static final String TAG = "LauncherProvider";
	static final String DATABASE_NAME = "launcher.db";
	/**
	 * Raising this number makes onUpgrade drop every saved item.
	 */
	private static final int DATABASE_VERSION = 1;
	static final String PREFERENCES = "com.tornetor.favorstyle.prefs";
	/** Set when the table was just created and the preloaded items have not been loaded yet. */
	static final String EMPTY_DATABASE_CREATED = "EMPTY_DATABASE_CREATED";

	private DatabaseHelper openHelper;

	@Override
	public boolean onCreate() {
		// Returning true reports the provider as loaded; SQLiteOpenHelper opens the database
		// lazily on first use.
		openHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// One segment names the whole table, two name one row; favorites/7 gives
		// vnd.android.cursor.item/favorites.
		List<String> segments = uri.getPathSegments();
		if (segments.size() == 1)
			return "vnd.android.cursor.dir/" + segments.get(0);
		return "vnd.android.cursor.item/" + segments.get(0);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Where where = new Where(uri, selection, selectionArgs);
		Cursor cursor = openHelper.getReadableDatabase().query(where.table, projection, where.selection, where.args, null,
				null, sortOrder);
		// Registers the cursor for changes of this uri, which insert, bulkInsert, update and
		// delete announce.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Where where = new Where(uri, null, null);
		long rowId = openHelper.getWritableDatabase().insert(where.table, null, values);
		if (rowId < 0)
			return null;
		// The new row's uri, whose last segment the model reads back as the item id.
		Uri result = ContentUris.withAppendedId(uri, rowId);
		getContext().getContentResolver().notifyChange(uri, null);
		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Where where = new Where(uri, null, null);
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// All rows go in one transaction: if any insert fails, 0 is returned before
		// setTransactionSuccessful, endTransaction rolls every row back, and nothing is notified.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				if (db.insert(where.table, null, v) < 0)
					return 0;
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Where where = new Where(uri, selection, selectionArgs);
		int count = openHelper.getWritableDatabase().delete(where.table, where.selection, where.args);
		// Observers are notified only when rows were actually deleted.
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Where where = new Where(uri, selection, selectionArgs);
		int count = openHelper.getWritableDatabase().update(where.table, values, where.selection, where.args);
		if (count > 0)
			getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Loads the desktop items of the XML resource workspaceResId into a table that was just created
	 * and is still empty, once: later calls, and calls with no resource (0), only clear the "just
	 * created" mark. Each &lt;favorite packageName className [container] screen x y [spanX spanY]/&gt;
	 * whose activity is installed becomes an application item; one with an itemType (a custom view:
	 * 32, 37, 50, 51) becomes an item of that type.
	 */
	synchronized void loadPreloadedItems(int workspaceResId) {
		// Opening the database creates the table (and sets the mark) on the first call.
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The flag is the only sign of a fresh table, and it is removed before any loading, so
		// later calls return here.
		SharedPreferences sp = getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (!sp.getBoolean(EMPTY_DATABASE_CREATED, false))
			return;
		sp.edit().remove(EMPTY_DATABASE_CREATED).commit();
		// A table that already holds rows is left alone even when the flag was set.
		if (workspaceResId == 0 || DatabaseUtils.queryNumEntries(db, LauncherSettings.Favorites.TABLE_NAME) > 0)
			return;

		PackageManager pm = getContext().getPackageManager();
		int count = 0;
		XmlResourceParser parser = getContext().getResources().getXml(workspaceResId);
		// The whole XML goes in as one transaction.
		db.beginTransaction();
		try {
			int type;
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
				// Only <favorite> start tags count; tags lacking packageName or className are
				// skipped.
				if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName()))
					continue;
				String packageName = parser.getAttributeValue(null, "packageName");
				String className = parser.getAttributeValue(null, "className");
				if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className))
					continue;
				String container = parser.getAttributeValue(null, "container");
				String itemType = parser.getAttributeValue(null, "itemType");
				ContentValues values = new ContentValues();
				// With an itemType the row is a custom view, stored without title or intent and
				// without checking the named activity.
				if (!TextUtils.isEmpty(itemType)) {
					values.put(LauncherSettings.Favorites.ITEM_TYPE, Integer.parseInt(itemType));
				} else {
					ComponentName component = new ComponentName(packageName, className);
					ActivityInfo activity;
					try {
						// An entry whose activity is not installed is skipped.
						activity = pm.getActivityInfo(component, 0);
					} catch (PackageManager.NameNotFoundException e) {
						Log.w(TAG, "Preloaded item not installed: " + component);
						continue;
					}
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(component);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

					values.put(LauncherSettings.Favorites.TITLE, activity.loadLabel(pm).toString());
					// Stored as a URI string that readItem parses back with Intent.parseUri.
					values.put(LauncherSettings.Favorites.INTENT, intent.toUri(0));
					values.put(LauncherSettings.Favorites.ITEM_TYPE, LauncherSettings.Favorites.ITEM_TYPE_APPLICATION);
				}
				// No container means the desktop; missing screen, x and y become 0, and spans are
				// at least 1, so spanX="0" or no spanX gives 1.
				values.put(LauncherSettings.Favorites.CONTAINER, TextUtils.isEmpty(container)
						? LauncherSettings.Favorites.CONTAINER_DESKTOP : Long.parseLong(container));
				values.put(LauncherSettings.Favorites.SCREEN, parseInt(parser.getAttributeValue(null, "screen")));
				values.put(LauncherSettings.Favorites.CELLX, parseInt(parser.getAttributeValue(null, "x")));
				values.put(LauncherSettings.Favorites.CELLY, parseInt(parser.getAttributeValue(null, "y")));
				values.put(LauncherSettings.Favorites.SPANX, Math.max(1, parseInt(parser.getAttributeValue(null, "spanX"))));
				values.put(LauncherSettings.Favorites.SPANY, Math.max(1, parseInt(parser.getAttributeValue(null, "spanY"))));
				if (db.insert(LauncherSettings.Favorites.TABLE_NAME, null, values) >= 0)
					count++;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Any exception, such as a number that does not parse, skips setTransactionSuccessful,
			// so endTransaction discards every row of this load.
			Log.w(TAG, "Could not load preloaded items", e);
		} finally {
			db.endTransaction();
			parser.close();
		}
		// Observers hear of the load only when some row went in.
		if (count > 0)
			getContext().getContentResolver().notifyChange(LauncherSettings.Favorites.CONTENT_URI, null);
	}

	/**
	 * Empty or missing attributes read as 0; other text must be a decimal integer, or
	 * Integer.parseInt throws.
	 */
	private static int parseInt(String value) {
		return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
	}

	/** The table a uri names, and the selection with the row id of an item uri as a parameter. */
	private static class Where {
		final String table;
		final String selection;
		final String[] args;

		/**
		 * Only /table and /table/id uris are accepted; anything else throws
		 * IllegalArgumentException.
		 */
		Where(Uri uri, String selection, String[] selectionArgs) {
			List<String> segments = uri.getPathSegments();
			if (segments.size() < 1 || segments.size() > 2)
				throw new IllegalArgumentException("Invalid URI: " + uri);
			table = segments.get(0);
			if (segments.size() == 1) {
				this.selection = selection;
				this.args = selectionArgs;
			} else {
				// parseId reads the last segment as a number.
				String id = String.valueOf(ContentUris.parseId(uri));
				if (TextUtils.isEmpty(selection)) {
					this.selection = "_id=?";
					this.args = new String[] { id };
				} else {
					// An item uri favorites/7 with "itemType=?" and args {"0"} becomes "_id=? AND
					// (itemType=?)" with args {"7","0"}; the id is first because its placeholder
					// is.
					this.selection = "_id=? AND (" + selection + ")";
					int n = selectionArgs == null ? 0 : selectionArgs.length;
					this.args = new String[n + 1];
					this.args[0] = id;
					if (n > 0)
						System.arraycopy(selectionArgs, 0, this.args, 1, n);
				}
			}
		}
	}

	static class DatabaseHelper extends SQLiteOpenHelper {
		private final Context context;

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// These column names are the ones LauncherSettings.Favorites names in the model's
			// reads and writes; appWidgetId is -1 when a row does not set it.
			db.execSQL("CREATE TABLE " + LauncherSettings.Favorites.TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "title TEXT,"
					+ "intent TEXT,"
					+ "container INTEGER,"
					+ "screen INTEGER,"
					+ "cellX INTEGER,"
					+ "cellY INTEGER,"
					+ "spanX INTEGER,"
					+ "spanY INTEGER,"
					+ "itemType INTEGER,"
					+ "appWidgetId INTEGER NOT NULL DEFAULT -1,"
					+ "icon BLOB"
					+ ");");
			// Set only when the table is created, which SQLiteOpenHelper does for a new database
			// file or here after onUpgrade.
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
					.putBoolean(EMPTY_DATABASE_CREATED, true).commit();
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrades keep no rows: the table is dropped and made again, which also sets the
			// fresh-table flag.
			db.execSQL("DROP TABLE IF EXISTS " + LauncherSettings.Favorites.TABLE_NAME);
			onCreate(db);
		}
	}
}
