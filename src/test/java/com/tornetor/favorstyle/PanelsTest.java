/*
 * Robolectric tests that drive a real Launcher activity through its panels: the app drawer's
 * search, pinyin grouping and edit mode, hiding apps, custom desktop views, widget binding, and
 * the overview's folder and page-effect tabs. Before each test, setUp registers four launchable
 * activities with the shadow package manager, so the drawer always holds known entries. start()
 * then builds a fresh Launcher over an empty desktop, and idle() pumps the main looper between
 * steps so that posted and background work lands. The static helpers are shared with other test
 * classes such as QuickSettingsTest. The view lookups all walk the tree through LauncherTest.find
 * with a predicate over tags, titles and clickability.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.miraria.control.ClearMemeryWidgetView;
import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.favorstyle.config.ProviderConfig;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's panels: the app drawer, hidden apps, the overview, custom desktop views. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	/**
	 * All four package names begin with "org.panels.", which the pinyin test uses to pick these
	 * apps out from any other entries in the drawer.
	 */
	static final ComponentName MAIL = new ComponentName("org.panels.mail", "org.panels.mail.Inbox");
	static final ComponentName CAMERA = new ComponentName("org.panels.camera", "org.panels.camera.Shoot");
	static final ComponentName WEIXIN = new ComponentName("org.panels.wx", "org.panels.wx.Main");
	static final ComponentName ZHIFU = new ComponentName("org.panels.zf", "org.panels.zf.Main");

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Setting.putBoolean(app, "hasShowedFlashWindow", true);
		Setting.init(app);
		install(MAIL, "Mail");
		install(CAMERA, "Camera");
		// These two labels are given as Unicode escapes. The drawer must find them by the pinyin
		// query "weixin" and sort them under W and Z, so they cover the non-Latin path.
		install(WEIXIN, "\u5fae\u4fe1");
		install(ZHIFU, "\u652f\u4ed8\u5b9d");
	}

	/**
	 * Makes c a launchable app. It adds the activity, sets its label through nonLocalizedLabel so
	 * that no string resource is needed, and registers the MAIN/LAUNCHER filter that a launcher
	 * query matches. Calling it again for the same component updates the entry rather than adding
	 * a second one.
	 */
	static void install(ComponentName c, String label) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		ActivityInfo info = new ActivityInfo();
		info.packageName = c.getPackageName();
		info.name = c.getClassName();
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	static Launcher start() throws InterruptedException {
		// These tests begin from an empty desktop: the table is marked as set up, so no default workspace.
		ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
				.acquireContentProviderClient(ProviderConfig.AUTHORITY);
		((LauncherProvider) client.getLocalContentProvider()).loadPreloadedItems(0);
		// The provider call runs before the activity is built, so the Launcher's first model load
		// sees the prepared table. Calling start again in the same test builds a second Launcher
		// over the same saved rows, which is how the restart checks work.
		client.release();
		// setup() runs create, start and resume. The idle that follows lets the loader's posted
		// results bind.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		idle();
		return launcher;
	}

	/**
	 * Repeats a real 20 ms sleep followed by a drain of the main looper 30 times, about 600 ms in
	 * all. Work that a background thread posts late still gets run, which a single idle would
	 * miss.
	 */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Casts every item to AppInfo, so an adapter holding any other item type fails here with a
	 * ClassCastException.
	 */
	private static ArrayList<String> titles(ListAdapter adapter) {
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(String.valueOf(((AppInfo) adapter.getItem(i)).title));
		}
		return titles;
	}

	private static VerticalPagedViewController openDrawer(Launcher launcher) throws InterruptedException {
		launcher.onClickAllAppsButton(null);
		idle();
		return launcher.appsPanel;
	}

	@Test
	public void searchInTheDrawerFiltersByTitleAndPinyin() throws Exception {
		VerticalPagedViewController drawer = openDrawer(start());
		EditText search = (EditText) drawer.getView().findViewById(R.id.edit_apps_search);
		ListAdapter grid = drawer.getVerticalPagedView().getAdapter();
		// Recorded so the test can check that clearing the query restores the full list.
		int all = grid.getCount();
		assertTrue(titles(grid).containsAll(java.util.Arrays.asList("Mail", "Camera", "\u5fae\u4fe1", "\u652f\u4ed8\u5b9d")));

		// The assertions follow setText with no idle, so filtering must happen synchronously on
		// each text change. "Mai" matches Mail by its title and "weixin" matches the escaped label
		// by its pinyin.
		search.setText("Mai");
		assertEquals("[Mail]", titles(grid).toString());
		search.setText("weixin");
		assertEquals("[\u5fae\u4fe1]", titles(grid).toString());
		// A query that matches nothing empties the grid and makes title_layout_no_apps visible.
		search.setText("nothing");
		assertEquals(0, grid.getCount());
		assertEquals(View.VISIBLE, drawer.getView().findViewById(R.id.title_layout_no_apps).getVisibility());
		search.setText("");
		assertEquals(all, grid.getCount());

		// The drawer's bottom bar: search opens the search center.
		CellLayout bottom = (CellLayout) drawer.getView().findViewById(R.id.apps_bottom);
		// Cell (0, 0) of the bottom bar is the search button, and a click on it must start
		// RecommendCenter.
		bottom.getViewAt(0, 0).performClick();
		assertEquals("com.miraria.control.RecommendCenter", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pinyinSortGroupsTheAppsByLetter() throws Exception {
		VerticalPagedViewController drawer = openDrawer(start());
		drawer.initPopRightMenu();
		View menu = shadowOf(app).getLatestPopupWindow().getContentView();
		// text_1 in the drawer's popup menu switches to the pinyin list, and
		// PinYinPagedViewController's singleton holds that list.
		menu.findViewById(R.id.text_1).performClick();

		ArrayList<String> rows = new ArrayList<String>();
		String header = null;
		// The list mixes header items labelled "Letter", whose title is the letter, with app
		// items. The loop remembers the last header seen, so each app is paired with its group,
		// for example C:Camera.
		for (AppInfo item : PinYinPagedViewController.getInstance().items) {
			if ("Letter".equals(item.label)) {
				header = String.valueOf(item.title);
			} else if (item.componentName != null && item.componentName.getPackageName().startsWith("org.panels.")) {
				rows.add(header + ":" + item.title);
			}
		}
		assertEquals("[C:Camera, M:Mail, W:\u5fae\u4fe1, Z:\u652f\u4ed8\u5b9d]", rows.toString());
		// Each group starts a new row of the grid.
		ArrayList<AppInfo> items = new ArrayList<AppInfo>(PinYinPagedViewController.getInstance().items);
		// A header may only sit at an index that is a multiple of COLUMNS. If COLUMNS were 4, a
		// header at index 8 would pass and one at index 9 would fail.
		for (int i = 0; i < items.size(); i++) {
			if ("Letter".equals(items.get(i).label)) {
				assertEquals(0, i % PinYinPagedViewController.COLUMNS);
			}
		}
	}

	/** The drawer's cell of the app titled title (both of its views use vertical_grid_item). */
	private static View cell(View grid, String title) {
		// Matches only views that have click listeners and an item_name TextView whose text equals
		// title. contentEquals compares the CharSequence directly.
		return LauncherTest.find(grid, v -> v.hasOnClickListeners() && v.findViewById(R.id.item_name) instanceof TextView
				&& title.contentEquals(((TextView) v.findViewById(R.id.item_name)).getText()));
	}

	@Test
	public void backEndsTheDrawersEditModeAndTapsStartAppsAgain() throws Exception {
		Launcher launcher = start();
		VerticalPagedViewController drawer = openDrawer(launcher);
		// A long press turns on edit mode, which is kept in the static field isEditModel and so is
		// shared by both drawer views.
		cell(drawer.getVerticalPagedView(), "Mail").performLongClick();
		idle();
		assertTrue(VerticalPagedViewController.isEditModel);
		drawer.initPopRightMenu();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_1).performClick();
		idle();
		View pinyin = PinYinPagedViewController.getInstance().getView();
		cell(pinyin, "Mail").performLongClick();
		// In edit mode a tap on an app must not start it, so no activity is recorded.
		cell(pinyin, "Mail").performClick();
		assertNull(shadowOf(app).getNextStartedActivity());

		// Back must end edit mode. After the drawer reopens, a tap on the same pinyin cell
		// launches MAIL.
		launcher.onBackPressed();
		idle();
		openDrawer(launcher);
		assertFalse(VerticalPagedViewController.isEditModel);
		cell(pinyin, "Mail").performClick();
		assertEquals(MAIL, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void aHiddenAppLeavesTheDrawerAndComesBackWhenUnhidden() throws Exception {
		Launcher launcher = start();
		VerticalPagedViewController drawer = openDrawer(launcher);
		drawer.initPopRightMenu();
		// text_4 opens the hidden-apps panel, appgroup, inside the drag layer, where pickInDialog
		// later looks for its add button.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.text_4).performClick();
		View panel = launcher.getDragLayer().findViewById(R.id.appgroup);
		assertNotNull(panel);

		pickInDialog(launcher, "Mail");
		assertFalse(titles(drawer.getVerticalPagedView().getAdapter()).contains("Mail"));
		// Hidden apps are stored under "mb_hideapp" as "package^class:" entries, one per app.
		assertEquals("org.panels.mail^org.panels.mail.Inbox:", Setting.getString(app, "mb_hideapp", ""));

		pickInDialog(launcher, "Mail");
		assertTrue(titles(drawer.getVerticalPagedView().getAdapter()).contains("Mail"));
		// The default here is null, so the assertion proves the key remains with an empty value
		// after the second pick toggles Mail back.
		assertEquals("", Setting.getString(app, "mb_hideapp", null));
	}

	/** Opens the hidden apps' picker with "add", toggles the app titled title and confirms. */
	private void pickInDialog(Launcher launcher, String title) throws InterruptedException {
		launcher.getDragLayer().findViewById(R.id.add).performClick();
		idle();
		AppSelectDialog dialog = (AppSelectDialog) ShadowDialog.getLatestDialog();
		clickTitled(dialog, title);
		dialog.findViewById(R.id.confirm).performClick();
		idle();
	}

	static void clickTitled(android.app.Dialog dialog, String title) {
		AppsSelectPagedView paged = (AppsSelectPagedView) dialog.findViewById(R.id.pagedview);
		// The paged view is measured at 480 by 480 exactly before the search, so the lookup runs
		// on a sized view.
		paged.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		View cell = findTagged(paged, title);
		// The title is passed as the failure message, so an app that is not found is named in the
		// report.
		assertNotNull(title, cell);
		cell.performClick();
	}

	static View findTagged(View v, String title) {
		return LauncherTest.find(v, x -> x.getTag() instanceof LocalInfo && title.equals(String.valueOf(((LocalInfo) x.getTag()).title)));
	}

	@Test
	public void customViewsOfType32And51And50AreShownOnTheDesktop() throws Exception {
		Launcher launcher = start();
		// getViewAt returns the view that covers a cell, so the checks below read cells inside
		// each view's span. (1, 0) lies within the memory view's span of 2, and (3, 1) within the
		// search bar's span of 4.
		LauncherCustomInfo memory = LauncherModel.getCustomInfo(app, 0, 0, 0, 2, 1, LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_MEMORY);
		LauncherCustomInfo search = LauncherModel.getCustomInfo(app, 0, 0, 1, 4, 1, LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SEARCH);
		LauncherCustomInfo weather = LauncherModel.getCustomInfo(app, 0, 0, 2, 4, 1, LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER);
		launcher.addCustomView(memory);
		launcher.addCustomView(search);
		launcher.addCustomView(weather);

		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		View memoryFrame = page.getViewAt(1, 0);
		assertTrue(memoryFrame instanceof CustomLayout);
		assertTrue(((ViewGroup) memoryFrame).getChildAt(0) instanceof ClearMemeryWidgetView);
		View searchFrame = page.getViewAt(3, 1);
		assertTrue(searchFrame instanceof CustomLayout);
		assertNotNull(searchFrame.findViewById(R.id.input));
		assertNotNull(((ViewGroup) page.getViewAt(0, 2)).getChildAt(0));
		// Adding the weather view starts WeatherUpdateService, which is the only service the test
		// expects to be started.
		assertEquals("com.tornetor.favorstyle.weather.WeatherUpdateService",
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A restart binds them from the saved rows.
		Launcher again = start();
		CellLayout page2 = (CellLayout) again.getWorkspace().getPageAt(0);
		// After the restart the views bind from the saved rows, and the checks read the first cell
		// of rows 0 and 1.
		assertTrue(((ViewGroup) page2.getViewAt(0, 0)).getChildAt(0) instanceof ClearMemeryWidgetView);
		assertTrue(page2.getViewAt(0, 1) instanceof CustomLayout);
	}

	@Test
	public void aWidgetPickedInTheOverviewIsBoundThroughTheSystemScreenSavedAndShown() throws Exception {
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("org.panels.clock", "org.panels.clock.Widget");
		clock.label = "Clock";
		// With minWidth 180 the widget must take 3 columns; spanX is checked further down.
		clock.minWidth = 180;
		clock.minHeight = 40;
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(clock);
		Launcher launcher = start();
		launcher.openDesktopMenu();
		idle();
		// Overview tile TYPE_NORMAL at index 2 opens the widget list in mainPanel. There, the view
		// tagged with a PendingAddItemInfo is the clock.
		findOverviewTile(launcher.getDragLayer(), LocalInfo.TYPE_NORMAL, 2).performClick();
		idle();

		LauncherTest.find(launcher.mainPanel, v -> v.getTag() instanceof PendingAddItemInfo).performClick();
		// Binding has not been allowed yet, so the Launcher asks for permission with
		// ACTION_APPWIDGET_BIND, carrying the provider and a freshly allocated id.
		Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
		assertEquals(clock.provider, bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
		// The user allows it: the system binds the id and answers.
		int id = bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		// The test stands in for the system here: it binds the id in the shadow manager and then
		// returns RESULT_OK with the same id.
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, clock.provider);
		shadowOf(launcher).receiveResult(bind, android.app.Activity.RESULT_OK,
				new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		idle();

		View widget = ((CellLayout) launcher.getWorkspace().getPageAt(0)).getViewAt(0, 0);
		assertTrue(widget instanceof AppWidgetHostView);
		assertEquals(id, ((AppWidgetHostView) widget).getAppWidgetId());
		AppWidgetInfo item = (AppWidgetInfo) widget.getTag();
		assertEquals(3, item.spanX);
		// The row read back by the item's id must hold the bound appWidgetId, which shows the
		// widget was saved as well as shown.
		android.database.Cursor row = app.getContentResolver().query(LauncherSettings.Favorites.getContentUri(item.id),
				null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(id, row.getInt(row.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_ID)));
		row.close();
	}

	static View findOverviewTile(View v, int infoType, int index) {
		// isClickable restricts the match to tiles that take taps, by tag type and index.
		return LauncherTest.find(v, x -> x.getTag() instanceof LocalInfo && ((LocalInfo) x.getTag()).infoType == infoType
				&& ((LocalInfo) x.getTag()).index == index && x.isClickable());
	}

	static View findTitledTile(View v, String titleName) {
		return LauncherTest.find(v, x -> x.getTag() instanceof LocalInfo && titleName.equals(((LocalInfo) x.getTag()).titleName) && x.isClickable());
	}

	@Test
	public void theOverviewAddsAFolderOfThePickedApps() throws Exception {
		Launcher launcher = start();
		launcher.openDesktopMenu();
		idle();
		// Overview tile TYPE_NORMAL at index 0 opens the app picker. The apps confirmed in it
		// become one folder with the default folder_name title.
		View tile = findOverviewTile(launcher.getDragLayer(), LocalInfo.TYPE_NORMAL, 0);
		assertNotNull(tile);
		tile.performClick();
		idle();

		AppSelectDialog dialog = (AppSelectDialog) ShadowDialog.getLatestDialog();
		clickTitled(dialog, "Mail");
		clickTitled(dialog, "Camera");
		dialog.findViewById(R.id.confirm).performClick();
		idle();

		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		FolderIcon icon = null;
		// Keeps the last FolderIcon on the page; the test expects exactly one.
		for (int i = 0; i < page.getChildCount(); i++) {
			if (page.getChildAt(i) instanceof FolderIcon) {
				icon = (FolderIcon) page.getChildAt(i);
			}
		}
		assertNotNull(icon);
		assertEquals(app.getString(R.string.folder_name), String.valueOf(icon.getInfo().title));
		assertEquals(2, icon.getInfo().items.size());
	}

	@Test
	public void theEffectsTabSetsThePageEffectAndLeavesTheOverview() throws Exception {
		Launcher launcher = start();
		launcher.openDesktopMenu();
		idle();
		// Overview page 3 is the effects tab. Its tiles carry the effect's name as titleName,
		// which findTitledTile matches.
		launcher.overviewSub.setCurrentPage(3);
		idle();
		Workspace workspace = launcher.getWorkspace();
		String effect = workspace.mSlipEffectList.get(3).name;
		View tile = findTitledTile(launcher.getDragLayer(), effect);
		assertNotNull(tile);
		tile.performClick();

		assertEquals(workspace.mSlipEffectList.get(3), workspace.mCurrentSlipEffect);
		assertFalse(workspace.isInOverviewMode());
		// Choosing an effect leaves overview mode, and the overview pager's parent is hidden.
		assertEquals(View.GONE, ((View) launcher.findViewById(R.id.over_pager).getParent()).getVisibility());
		// The choice is kept: the next start turns the pages the same way.
		assertEquals(effect, start().getWorkspace().mCurrentSlipEffect.name);
	}

	@Test
	public void theOverviewsFirstTabComesBackAfterTheLastTab() throws Exception {
		Launcher launcher = start();
		launcher.openDesktopMenu();
		idle();
		// Tab by tab to the last one, which lets the first go, and back to the first.
		for (int page : new int[] { 1, 2, 3, 0 }) {
			launcher.overviewSub.setCurrentPage(page);
			idle();
		}
		// The tile at index 0 must exist again once the first tab is shown after the last one.
		assertNotNull(findOverviewTile(launcher.getDragLayer(), LocalInfo.TYPE_NORMAL, 0));
	}
}
