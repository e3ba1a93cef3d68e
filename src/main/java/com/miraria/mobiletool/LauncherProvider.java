/*
 * Opens the download database, creating its single table on first use and recreating it on a
 * version change.
 */
package com.miraria.mobiletool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own tables besides the home screen: the download list (table download, one row per
 * URL, written by com.velneno.download.DownloadDatabase and read by DownloadUtil).
 */
public class LauncherProvider {
	static final String DATABASE_NAME = "download.db";
	/**
	 * Raising this makes onUpgrade drop the download table with every row and create it empty
	 * again.
	 */
	private static final int DATABASE_VERSION = 1;

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * status: "-1" waiting, "2" downloading, "3" paused, "0" done, "1" done and installed.
		 * The URL is the key, so saving a URL again replaces its row.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Every column, size and status included, is TEXT, so status is stored and compared as
			// a string such as "2".
			db.execSQL("CREATE TABLE download (url TEXT PRIMARY KEY, type TEXT, name TEXT, size TEXT,"
					+ " status TEXT, path TEXT, pkg TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS download");
			onCreate(db);
		}
	}
}
