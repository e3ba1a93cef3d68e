/*
 * Tests the recommend screens against the app catalogue of a ServerRule server: the
 * RecommendCenter pager with its app and grid tabs, the paged category list, and the detail
 * screen's install flow. setUp clears LaunchAppManager's static instance so no state carries over
 * from an earlier test. waitFor polls the main looper and fails on timeout, and settle moves the
 * looper clock forward so delayed UI work runs. The install test follows the whole flow: download,
 * the installer intent, then a package-added broadcast that credits the user once.
 */
package com.miraria.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.data.ActivityData;
import com.miraria.data.UserInfo;
import com.miraria.pulltorefresh.library.PullToRefreshListView;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The recommend jobs against the stand-in server's app catalogue. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The keyword source is a process-wide singleton; each test starts it on its own server.
		Field instance = LaunchAppManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static "instance" field to null by reflection discards any instance an
		// earlier test left in the same process.
		instance.set(null, null);
	}

	/**
	 * Unlike AccountTest's version, this one waits up to about 5 seconds and then asserts the
	 * condition, so a timeout fails the test.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}

	private static void settle() {
		// Moves the main looper clock forward one second, so delayed work such as layout after a
		// selection or the end of a refresh runs before the next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void hubShowsAppAndCellTabsWithTheServerLists() throws Exception {
		RecommendCenter center = Robolectric.buildActivity(RecommendCenter.class).setup().get();
		assertEquals(4, center.pagerAdapter.getCount());
		assertEquals("Apps", center.pagerAdapter.getPageTitle(2).toString());

		// The app tab: keyword tags, the three first apps as buttons, the others in rows.
		center.viewPager.setCurrentItem(2);
		RecommendAppFragment apps = (RecommendAppFragment) center.pagerAdapter.getItem(2);
		// The first page holds 10 apps: three large buttons and the rest in rows.
		waitFor(() -> apps.getView() != null && apps.items.size() == 10);
		View tab = apps.getView();
		assertEquals("Recommended apps", text(tab, R.id.recom_app_title));
		assertEquals("Music Player", text(tab, R.id.recom_app_first_title));
		assertEquals("City Maps", text(tab, R.id.recom_app_third_title));
		ViewGroup rows = (ViewGroup) tab.findViewById(R.id.recom_app_list);
		// 10 apps minus the three buttons leaves 7 rows.
		assertEquals(7, rows.getChildCount());
		assertEquals("News Reader", text(rows.getChildAt(0), R.id.item_title));
		// 21 apps in all: "more" adds the next page.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.recom_app_more).getVisibility());
		tab.findViewById(R.id.recom_app_more).performClick();
		waitFor(() -> apps.items.size() == 20);
		// After "more", 20 apps minus the three buttons leaves 17 rows.
		assertEquals(17, rows.getChildCount());
		ViewGroup tags = (ViewGroup) tab.findViewById(R.id.recom_app_tags);
		// The keyword tags arrive separately, so the test waits for them.
		waitFor(() -> tags.getChildCount() > 0);
		assertEquals("weather", ((TextView) tags.getChildAt(0)).getText().toString());

		// A search from the hub's box runs in the app tab: the catalogue's matches.
		center.searchEdit.setText("chess");
		center.findViewById(R.id.recom_search).performClick();
		waitFor(() -> apps.items.size() == 1);
		assertEquals("Chess Master", text(tab, R.id.recom_app_first_title));
		assertEquals("Apps for \"chess\"", text(tab, R.id.recom_app_title));
		// A tag searches too, and puts its text into the search box.
		tags.getChildAt(0).performClick();
		// The wait checks the title too, because the earlier chess search also left exactly one
		// item.
		waitFor(() -> apps.items.size() == 1 && "Weather Now".equals(apps.items.get(0).title));
		assertEquals("weather", center.searchEdit.getText().toString());
		// A large button opens its app's detail.
		tab.findViewById(R.id.recom_app_first).performClick();
		Intent detail = shadowOf(center).getNextStartedActivity();
		assertEquals(RecommendDetail.class.getName(), detail.getComponent().getClassName());
		// The first large button carries app id "6" in its "data" extra.
		assertEquals("6", ((ActivityData) detail.getParcelableExtra("data")).id);

		// The cell tab: the categories, then the apps.
		center.viewPager.setCurrentItem(3);
		RecommendGridAppFragment grid = (RecommendGridAppFragment) center.pagerAdapter.getItem(3);
		// The grid holds 15 cells, with categories first and then apps.
		waitFor(() -> grid.getView() != null && grid.items.size() == 15);
		assertEquals("Media", grid.items.get(0).title);
		assertEquals("Games", grid.items.get(3).title);
		assertEquals("Music Player", grid.items.get(5).title);
		GridView cells = (GridView) grid.getView().findViewById(R.id.grid_apps);
		assertEquals(15, cells.getAdapter().getCount());
		// A category cell opens the category's list, an app cell the app's detail.
		cells.performItemClick(null, 3, 3);
		Intent list = shadowOf(center).getNextStartedActivity();
		assertEquals(RecommendApps.class.getName(), list.getComponent().getClassName());
		assertEquals("games", ((ActivityData) list.getParcelableExtra("data")).category);
		cells.performItemClick(null, 5, 5);
		Intent appDetail = shadowOf(center).getNextStartedActivity();
		assertEquals(RecommendDetail.class.getName(), appDetail.getComponent().getClassName());
		assertEquals("1", ((ActivityData) appDetail.getParcelableExtra("data")).id);
	}

	/**
	 * Sends DOWN, a 30 px MOVE toward the target, a MOVE to the target and an UP, 20 ms apart at x
	 * 50; drag(ptr, 400, 10) gives y values 400, 370, 10, 10.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		float[] ys = { fromY, fromY + (toY > fromY ? 30 : -30), toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 50, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void categoryListPagesOnPullUp() throws Exception {
		ActivityData data = new ActivityData();
		data.category = "games";
		data.id = "games";
		Intent intent = new Intent(app, RecommendApps.class).putExtra("data", data);
		RecommendApps apps = Robolectric.buildActivity(RecommendApps.class, intent).setup().get();
		RecommendListAppFragment list = apps.listFragment;
		waitFor(() -> list.items.size() == 10);
		// count is the category's total of 11, while items holds only the 10 loaded so far.
		assertEquals(11, list.count);
		assertEquals("games", text(apps.findViewById(android.R.id.content), R.id.recom_apps_title));
		assertEquals(View.GONE, apps.findViewById(R.id.message).getVisibility());

		// At the end of the first page a pull up asks for the second one.
		PullToRefreshListView ptr = list.listView;
		ListView rows = ptr.getRefreshableView();
		// Selecting row 9, the last of the first page, puts the list at its end before the pull.
		rows.setSelection(9);
		settle();
		// Dragging from 400 up to 10 is the pull-up that asks for the next page.
		drag(ptr, 400, 10);
		waitFor(() -> list.items.size() == 11);
		assertEquals("Space Defender", list.items.get(10).title);
		// Settling lets the refresh finish, so the adapter count reflects the added row.
		settle();
		assertEquals(11, rows.getAdapter().getCount());

		// Pulling down starts again from the first page.
		rows.setSelection(0);
		settle();
		// Dragging down from the top restarts the list at page 1 with its first 10 items.
		drag(ptr, 10, 400);
		waitFor(() -> list.pageIndex == 1);
		assertEquals(10, list.items.size());

		// A row opens the app's detail, in the list's category.
		rows.performItemClick(null, 1, 1);
		Intent detail = shadowOf(apps).getNextStartedActivity();
		assertEquals(RecommendDetail.class.getName(), detail.getComponent().getClassName());
		ActivityData picked = detail.getParcelableExtra("data");
		assertEquals("12", picked.id);
		assertEquals("games", picked.category);

		// A category without apps says so.
		ActivityData none = new ActivityData();
		none.category = "nothing";
		RecommendApps empty = Robolectric.buildActivity(RecommendApps.class,
				new Intent(app, RecommendApps.class).putExtra("data", none)).setup().get();
		// An empty category reports count 0, and the message view becomes visible.
		waitFor(() -> empty.listFragment.count == 0);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.message).getVisibility());
	}

	@Test
	public void detailInstallsThroughTheDownloaderAndCreditsTheInstall() throws Exception {
		UserInfo user = LoginActivity.getUserInfo(app);
		user.userName = "xiaoming";
		user.loggedIn = true;
		// The user starts logged in with 20 modou, so the credit for the install shows as the
		// change to 30.
		user.modou = 20;

		ActivityData data = new ActivityData();
		data.category = "media";
		data.id = "1";
		data.title = "Music Player";
		RecommendDetail detail = Robolectric.buildActivity(RecommendDetail.class,
				new Intent(app, RecommendDetail.class).putExtra("data", data)).setup().get();
		waitFor(() -> detail.detailFragment.appInfo != null);
		View page = detail.detailFragment.getView();
		assertEquals("Music Player", text(page, R.id.detail_name));
		// The info line joins the size and the download count with " · ".
		assertEquals("2.1M · 1200 downloads", text(page, R.id.detail_info));
		assertEquals(3, ((ViewGroup) page.findViewById(R.id.detail_screenshots)).getChildCount());
		assertEquals("com.example.music", detail.recommendItem.packageName);
		assertEquals(View.VISIBLE, detail.codeButton.getVisibility());
		assertEquals("Install", detail.installButton.getText().toString());
		assertTrue(detail.installButton.isEnabled());

		// The introduction unfolds from its toggle row, and its label follows.
		assertFalse(detail.detailFragment.introTextView.isExpanded());
		// The toggle row expands the introduction, and its two labels switch to "Less" and "More".
		page.findViewById(R.id.detail_intro_toggle).performClick();
		assertTrue(detail.detailFragment.introTextView.isExpanded());
		assertEquals("Less", text(page, R.id.tl_1));
		assertEquals("More", text(page, R.id.tj_1));

		// The QR code shows in a dialog; share hands name and link to a chooser.
		detail.codeButton.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Dismissing the QR dialog leaves the share click to open the chooser.
		ShadowDialog.getLatestDialog().dismiss();
		detail.findViewById(R.id.detail_share).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		// The chooser wraps the real share intent under EXTRA_INTENT, whose text starts with the
		// app name followed by its link.
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try Music Player: http://"));

		// Install: the package downloads, then the installer is started with the file.
		detail.installButton.performClick();
		// peekNextStartedActivity waits without taking the intent off the queue;
		// getNextStartedActivity then takes it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.isFile());
		assertTrue(apk.length() > 0);
		// installState is 1 once the file is downloaded and handed to the installer, and 2 after
		// the package is added.
		assertEquals(1, detail.installState);

		// The package arrives: the install task is credited once.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.music";
		// The package is registered in the shadow package manager before the broadcast, so the
		// package is installed when the app handles the event.
		shadowOf(app.getPackageManager()).installPackage(info);
		// With toasts reset, getLatestToast stays null until the broadcast handler shows its
		// toast.
		ShadowToast.reset();
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(2, detail.installState);
		assertEquals(app.getString(R.string.new_task_app_success), ShadowToast.getTextOfLatestToast());
		// The credit adds 10 modou, from 20 to 30, and the button then offers "Open".
		assertEquals(30, LoginActivity.getUserInfo(app).modou);
		assertEquals("Open", detail.installButton.getText().toString());
		assertNotNull(detail.fingerPrint);
	}
}
