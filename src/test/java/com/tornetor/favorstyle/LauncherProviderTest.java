package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tornetor.favorstyle.config.ProviderConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(LauncherProvider.class, ProviderConfig.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void itemUriReachesOnlyItsRow() {
        long first = insert(0);
        long second = insert(1);
        ContentValues moved = new ContentValues();
        moved.put(LauncherSettings.Favorites.CELLX, 5);

        // The item's own id and the caller's selection must both hold.
        assertEquals(0, resolver.update(LauncherSettings.Favorites.getContentUri(first), moved, "screen=?", new String[] { "1" }));
        assertEquals(1, resolver.update(LauncherSettings.Favorites.getContentUri(first), moved, "screen=?", new String[] { "0" }));
        assertEquals(1, resolver.delete(LauncherSettings.Favorites.getContentUri(second), null, null));

        Cursor c = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(first, c.getLong(c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID)));
        assertEquals(5, c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX)));
        c.close();
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherTablesAreRefused() {
        resolver.query(Uri.parse("content://" + ProviderConfig.AUTHORITY + "/sqlite_master"), null, null, null, null);
    }

    private long insert(int screen) {
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.ITEM_TYPE, LauncherSettings.Favorites.ITEM_TYPE_FOLDER);
        values.put(LauncherSettings.Favorites.TITLE, "Folder " + screen);
        values.put(LauncherSettings.Favorites.CONTAINER, LauncherSettings.Favorites.CONTAINER_DESKTOP);
        values.put(LauncherSettings.Favorites.SCREEN, screen);
        return ContentUris.parseId(resolver.insert(LauncherSettings.Favorites.CONTENT_URI, values));
    }
}
