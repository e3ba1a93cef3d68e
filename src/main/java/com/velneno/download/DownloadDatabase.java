/*
 * Keeps download records in a "download" table reached through LauncherProvider.DatabaseHelper,
 * one row per task with url, type, name, size, status, path and pkg. Every operation takes the
 * class-wide LOCK and reopens the database if an earlier call closed it. It wraps its work in a
 * transaction and closes the database in finally, so each call after the first starts from a
 * closed handle. Write methods swallow exceptions silently, so a failed save or update gives the
 * caller no signal. loadAll prints the trace and returns whatever it read.
 */
package com.velneno.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.miraria.mobiletool.LauncherProvider;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabase {
    /**
     * Static, so calls on different DownloadDatabase instances are serialized against each other,
     * not only calls on one object.
     */
    private final static byte[] LOCK = new byte[0];
    /**
     * Replaced with a fresh writable handle whenever a method finds it closed; every method closes
     * it again on exit.
     */
    private SQLiteDatabase database;
    private Context context;
    private LauncherProvider.DatabaseHelper helper;

    /**
     * Column list shared with DownloadUtil.startDownloadIfNeeded's query; toContentValues writes
     * the same seven keys.
     */
    public final static String[] columns = new String[]{
            "url",
            "type",
            "name",
            "size",
            "status",
            "path",
            "pkg"
    };

    /**
     * Copies all seven fields, nulls included, so a replace through saveDownload overwrites every
     * stored column; a null info gives null.
     */
    public ContentValues toContentValues(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("type", info.getType());
        values.put("name", info.getName());
        values.put("size", info.getSize());
        values.put("status", info.getStatus());
        values.put("path", info.getPath());
        values.put("pkg", info.getPkg());
        return values;
    }

    /**
     * Opens a writable handle at once; the first method call uses it and closes it, and later
     * calls reopen through helper.
     */
    public DownloadDatabase(Context context) {
        this.context = context;
        helper = new LauncherProvider.DatabaseHelper(this.context);
        database = helper.getWritableDatabase();
    }

    public void saveDownload(DownloadInfo item) {
        if (item == null) {
            return;
        }
        synchronized (LOCK) {
            try {
                // Required because the previous call's finally closed the handle; beginTransaction
                // on a closed database would throw.
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                ContentValues cv = toContentValues(item);
                // replace inserts the row, and any row conflicting with it on a unique or primary
                // key is replaced rather than duplicated.
                database.replace("download", null, cv);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception the change is rolled back.
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }

    }

    /**
     * Builds a DownloadInfo for every row. An empty table gives an empty list, and a failure
     * partway through returns the rows gathered so far.
     */
    public List<DownloadInfo> loadAll() {
        synchronized (LOCK) {
            List<DownloadInfo> result = new ArrayList<DownloadInfo>();
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                Cursor cursor = database.query(
                        "download", columns, null,
                        null, null, null, null);
                // On an empty cursor moveToFirst leaves it past the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    DownloadInfo info = new DownloadInfo();
                    info.setUrl(cursor.getString(cursor
                            .getColumnIndex("url")));
                    info.setType(cursor.getString(cursor
                            .getColumnIndex("type")));
                    info.setSize(cursor.getString(cursor
                            .getColumnIndex("size")));

                    info.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    info.setStatus(cursor
                            .getString(cursor.getColumnIndex("status")));
                    info.setPath(cursor.getString(cursor
                            .getColumnIndex("path")));
                    info.setPkg(cursor.getString(cursor
                            .getColumnIndex("pkg")));
                    // Inserting at index 0 reverses the cursor order: rows read as A, B, C come
                    // back as C, B, A.
                    result.add(0, info);
                    cursor.moveToNext();
                }
                cursor.close();
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }

            return result;
        }
    }

    /**
     * Removes rows whose path matches the argument exactly; no match changes nothing.
     */
    public void deleteByPath(String path) {
        synchronized (LOCK) {
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                String whereClause = "path=?";
                String[] whereArgs = new String[]{path};
                database.delete("download", whereClause, whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                database.delete("download", null, null);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    /**
     * Writes only the fields that have non-empty new values, so a partial DownloadInfo never
     * blanks stored columns. url and name are never changed here.
     */
    public void updateInfo(String urlString, DownloadInfo info) {
        synchronized (LOCK) {
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                ContentValues values = new ContentValues();
                if (!TextUtils.isEmpty(info.getStatus())) {
                    values.put("status", info.getStatus());
                }
                // "0MB", which DownloadUtil.getFileSizeText returns for a missing or unreadable
                // file, counts as no size and keeps the stored value.
                if (!TextUtils.isEmpty(info.getSize()) && !"0MB".equals(info.getSize())) {
                    values.put("size", info.getSize());
                }
                if (!TextUtils.isEmpty(info.getType())) {
                    values.put("type", info.getType());
                }
                if (!TextUtils.isEmpty(info.getPkg())) {
                    values.put("pkg", info.getPkg());
                }
                if (!TextUtils.isEmpty(info.getPath())) {
                    values.put("path", info.getPath());
                }

                String whereClause = "url =?";
                String[] whereArgs = new String[]{urlString};
                // If no field qualified, values is empty; SQLiteDatabase.update throws on empty
                // values, the catch swallows it, and the row stays unchanged.
                database.update("download", values, whereClause,
                        whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    /**
     * A null status leaves values empty, so the update throws inside the try and nothing changes.
     */
    public void updateStatus(String urlString, String status) {
        synchronized (LOCK) {
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                ContentValues values = new ContentValues();
                if (status != null) {
                    values.put("status", status);
                }
                String whereClause = "url =?";
                String[] whereArgs = new String[]{urlString};
                database.update("download", values, whereClause,
                        whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
    }

    public void updateSizeAndPath(String urlString, String size, String path) {
        synchronized (LOCK) {
            try {
                if (!database.isOpen()) {
                    database = helper.getWritableDatabase();
                }
                database.beginTransaction();
                ContentValues values = new ContentValues();
                // Size is written whenever it is non-null, even as an empty string, while path
                // must be non-empty; with both absent the update fails silently.
                if (size != null) {
                    values.put("size", size);
                }
                if (!TextUtils.isEmpty(path)) {
                    values.put("path", path);
                }
                String whereClause = "url =?";
                String[] whereArgs = new String[]{urlString};
                database.update("download", values,
                        whereClause, whereArgs);
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
                if (database.isOpen()) {
                    database.close();
                }
            }
        }
    }

}
