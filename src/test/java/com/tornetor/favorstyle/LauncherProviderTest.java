/*
 * Checks the default-workspace preload. A broadcast is resolved to the receiver declared in the
 * manifest and delivered by hand. The favorites table is then polled until it holds five rows.
 * Each row is turned into a short string of type, screen, cell, span and intent package, and the
 * whole list is compared at once.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.tornetor.favorstyle.config.ProviderConfig;

import java.util.ArrayList;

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
        // Registering the provider under its authority lets the content resolver below query the
        // same table the receiver fills.
        Robolectric.setupContentProvider(LauncherProvider.class, ProviderConfig.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void preloadReceiverNamingTheDefaultWorkspaceFillsAFreshTable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName camera = new ComponentName("com.android.camera2", "com.android.camera.CameraLauncher");
        // The one app row expected below names this package, so the activity is made to exist
        // before the preload runs.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        Intent preload = new Intent("com.tornetor.favorstyle.action.PRELOAD_WORKSPACE")
                .putExtra(PreloadReceiver.EXTRA_WORKSPACE_NAME, "default_workspace");
        // The system hands the broadcast to the receiver that the manifest declares.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(preload, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, preload);

        ArrayList<String> rows = new ArrayList<String>();
        // Polls up to 100 times at 20 ms, about two seconds, until five rows appear. The list is
        // cleared on each pass so a half-filled table is never added to.
        for (int i = 0; i < 100 && rows.size() < 5; i++) {
            Thread.sleep(20);
            rows.clear();
            // Sorting by _ID yields the rows in insertion order, which the expected string relies
            // on.
            Cursor c = resolver.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, LauncherSettings.Favorites._ID);
            while (c.moveToNext()) {
                String intent = c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT));
                // The format is "type@screen,cellX,cellY spanXxspanY", plus the intent's package
                // when the row has one. For example, "0@1,0,0 1x1 com.android.camera2" is type 0
                // on screen 1 at cell (0, 0), one cell wide and high.
                rows.add(c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE)) + "@"
                        + c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN)) + ","
                        + c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX)) + ","
                        + c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY)) + " "
                        + c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX)) + "x"
                        + c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY))
                        + (intent == null ? "" : " " + Intent.parseUri(intent, 0).getComponent().getPackageName()));
            }
            c.close();
        }
        assertEquals("[50@0,0,0 4x2, 51@0,0,2 4x1, 32@0,0,3 1x1, 37@0,1,3 3x1, 0@1,0,0 1x1 com.android.camera2]",
                rows.toString());
    }
}
