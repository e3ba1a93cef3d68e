/*
 * Tests LauncherModel against the real LauncherProvider, with three launchable packages installed
 * in the shadow package manager. Each test writes rows through the model's static database
 * helpers, then runs the loader. It waits by draining the worker thread's looper and then the main
 * looper, and reads what was bound from a Recorder that implements the model's callbacks. Package
 * changes go through PackageUpdater and are checked through the removal and addition callbacks.
 * The worker thread is quit after every test.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tornetor.favorstyle.config.ProviderConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private Context context;
    private LauncherModel model;
    /**
     * JUnit makes a new test instance for each test method, so the Recorder's lists start empty
     * every time.
     */
    private final Recorder launcher = new Recorder();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The provider is registered under its authority before the model exists, so both the
        // static helpers and the loader reach the same database.
        Robolectric.setupContentProvider(LauncherProvider.class, ProviderConfig.AUTHORITY);
        install("com.example.zebra", "Zebra");
        // The lowercase "apple" shows that sorting ignores case: plain String order would put it
        // after "Mango" and "Zebra".
        install("com.example.apple", "apple");
        install("com.example.mango", "Mango");
        model = new LauncherModel(context, null);
        // From here on, the model reports everything it loads to the Recorder.
        model.initialize(launcher);
    }

    @After
    public void tearDown() {
        // Quitting the worker's looper ends its thread, so it does not outlive the test.
        model.workerThread.quit();
    }

    @Test
    public void listsInstalledAppsSortedByTitle() {
        load();
        // Only the com.example packages installed here are compared, because the package manager
        // may report other launchable apps.
        assertEquals("[apple, Mango, Zebra]", titles(exampleApps(launcher.apps)));
        AppInfo apple = exampleApps(launcher.apps).get(0);
        assertEquals(new ComponentName("com.example.apple", "com.example.apple.Main"), apple.intent.getComponent());
        // The sort letter is the capital of the title's first letter: "apple" gives "A".
        assertEquals("A", apple.getSortLetter());
    }

    @Test
    public void savedItemsComeBackAfterReload() {
        AppInfo2 shortcut = shortcut("com.example.mango", "Mango");
        // The arguments after the container are screen, cellX and cellY, as the checks after
        // reload show: screen 1, cell (2, 3).
        LauncherModel.addItemToDatabase(context, shortcut, LauncherSettings.Favorites.CONTAINER_DESKTOP, 1, 2, 3);
        FolderInfo folder = new FolderInfo();
        folder.title = "Games";
        folder.suffix = "2";
        LauncherModel.addItemToDatabase(context, folder, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0, 1, 0);
        AppInfo2 inFolder = shortcut("com.example.apple", "apple");
        // The insert gave the folder its id, and that id now serves as the container of the
        // shortcut placed inside it.
        LauncherModel.addItemToDatabase(context, inFolder, folder.id, 0, 0, 0);
        shortcut.title = "Renamed";
        // The title is changed in memory first and then written, so the reload can only see
        // "Renamed" if the update reached the row.
        LauncherModel.updateItemInDatabase(context, shortcut);
        // Saves a custom weather item. Its id, screen 2 and 4 by 2 span are compared after the
        // reload.
        LauncherCustomInfo weather = LauncherModel.getCustomInfo(context, 2, 0, 1, 4, 2,
                LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER);

        load();

        // Four rows were saved but three items are bound. The shortcut inside the folder is
        // checked through the folder map instead.
        assertEquals(3, launcher.items.size());
        AppInfo2 loaded = (AppInfo2) launcher.items.get(0);
        assertEquals(shortcut.id, loaded.id);
        assertEquals("Renamed", loaded.title);
        assertEquals(shortcut.intent.getComponent(), loaded.intent.getComponent());
        assertEquals(1, loaded.screen);
        assertEquals(2, loaded.cellX);
        assertEquals(3, loaded.cellY);
        // bindItemMap delivers the folders keyed by their database id.
        FolderInfo loadedFolder = launcher.folders.get(folder.id);
        assertEquals("Games", loadedFolder.title);
        assertEquals("2", loadedFolder.suffix);
        assertEquals(LauncherSettings.Favorites.CONTAINER_HOTSEAT, loadedFolder.container);
        assertEquals(1, loadedFolder.items.size());
        assertEquals("apple", loadedFolder.items.get(0).title);
        LauncherCustomInfo loadedWeather = (LauncherCustomInfo) launcher.items.get(2);
        assertEquals(weather.id, loadedWeather.id);
        assertEquals(LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER, loadedWeather.itemType);
        assertEquals(2, loadedWeather.screen);
        assertEquals(4, loadedWeather.spanX);
        assertEquals(2, loadedWeather.spanY);
    }

    @Test
    public void removedPackageDropsItsAppsAndItems() {
        LauncherModel.addItemToDatabase(context, shortcut("com.example.zebra", "Zebra"),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 0, 0);
        LauncherModel.addItemToDatabase(context, shortcut("com.example.apple", "apple"),
                LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 1, 0);
        load();

        // The package is removed from the package manager first, so that PackageUpdater finds it
        // gone. drain then runs the worker's job and the results it posts to the main thread.
        shadowOf(context.getPackageManager()).deletePackage("com.example.zebra");
        PackageUpdater.updatePackage(model, "com.example.zebra");
        drain();

        // updateAppLists gets both the affected package names and the AppInfo entries taken out of
        // the app list.
        assertEquals("[com.example.zebra]", launcher.removedPackages.toString());
        assertEquals("[Zebra]", titles(launcher.removedApps));
        // A fresh load reads the table again. The zebra shortcut's row is gone, leaving only
        // apple's.
        load();
        assertEquals("[apple, Mango]", titles(exampleApps(launcher.apps)));
        assertEquals(1, launcher.items.size());
        assertEquals("apple", launcher.items.get(0).title);
    }

    @Test
    public void installedPackageIsAdded() {
        load();
        // The package is installed after the first load, so banana is the only new app that
        // bindItemChanges can report.
        install("com.example.banana", "Banana");
        PackageUpdater.updatePackage(model, "com.example.banana");
        drain();
        assertEquals("[Banana]", titles(launcher.addedApps));
        // removedApps starts out empty in the Recorder, so this holds whether updateAppLists is
        // not called or is called with an empty list.
        assertTrue(launcher.removedApps.isEmpty());
    }

    /**
     * Registers a package with one activity, "<package>.Main". The activity's nonLocalizedLabel
     * becomes the app title, and its MAIN/LAUNCHER filter makes it count as launchable. The
     * checked exception from adding the filter is rethrown as an AssertionError, which fails the
     * test.
     */
    private void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            pm.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static AppInfo2 shortcut(String packageName, String title) {
        AppInfo2 shortcut = new AppInfo2();
        shortcut.title = title;
        shortcut.intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, packageName + ".Main"));
        return shortcut;
    }

    /**
     * Items are cleared because bindItemRange appends, while the folder map and app list are
     * simply replaced on each bind.
     */
    private void load() {
        launcher.items.clear();
        model.startLoader();
        drain();
    }

    /**
     * The worker looper is drained first, because its tasks post their results to the main looper.
     * Idling the main looper first would miss them.
     */
    private void drain() {
        shadowOf(model.workerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<AppInfo> exampleApps(ArrayList<AppInfo> apps) {
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo app : apps)
            if (app.componentName.getPackageName().startsWith("com.example."))
                result.add(app);
        return result;
    }

    /**
     * The titles are joined the ArrayList way, for example "[apple, Mango]", to match the expected
     * strings.
     */
    private static String titles(ArrayList<AppInfo> apps) {
        ArrayList<String> titles = new ArrayList<String>();
        for (AppInfo app : apps)
            titles.add(app.title.toString());
        return titles.toString();
    }

    /**
     * The Recorder keeps the latest arguments from each callback. Only bindItemRange adds to what
     * was there before.
     */
    private static class Recorder implements LauncherModel.Callbacks {
        final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        HashMap<Long, FolderInfo> folders;
        ArrayList<AppInfo> apps;
        ArrayList<AppInfo> addedApps = new ArrayList<AppInfo>();
        ArrayList<String> removedPackages = new ArrayList<String>();
        ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();

        public void bindItemRange(ArrayList<ItemInfo> list, int start, int end, boolean animate) {
            // subList excludes end, so the range [start, end) of the list is recorded.
            items.addAll(list.subList(start, end));
        }

        public void bindItemMap(HashMap<Long, FolderInfo> map) {
            folders = map;
        }

        public void bindAppWidget(AppWidgetInfo item) {
        }

        public void finishBinding(boolean animate) {
        }

        public void bindAppList(ArrayList<AppInfo> list) {
            apps = list;
        }

        public void bindItemChanges(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated,
                ArrayList<ItemInfo> addAnimated, ArrayList<AppInfo> added) {
            addedApps = added;
        }

        public void updateAppLists(ArrayList<String> packageNames, ArrayList<AppInfo> removed, boolean matchPackageNamesOnly) {
            removedPackages = packageNames;
            removedApps = removed;
        }

        public void refreshDesktop() {
        }
    }
}
