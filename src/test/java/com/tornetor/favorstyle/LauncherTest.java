/*
 * Drives the whole Launcher activity under Robolectric, with a server rule, two launchable apps in
 * the package manager and a Setting flag preset before start. Tests save favorites through
 * LauncherModel, start the activity and wait for its background loader. They then act through real
 * views: clicks, long presses that open the quick-action popup, dialog buttons, touches placed by
 * cell, and key events. Results are read back from the views, the recorded started activities, the
 * wallpaper manager shadow and the favorites table. Posted work runs only when the main looper is
 * idled, so nearly every step is followed by an idle.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Predicate;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.ScreenLoader;
import com.tornetor.standin.ServerRule;
import com.velneno.mobiletool.ThemeData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Inbox");
	private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Shoot");

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The flag is written before Setting.init runs, so its value is in place by the time the
		// launcher starts.
		Setting.putBoolean(app, "hasShowedFlashWindow", true);
		Setting.init(app);
		install(MAIL);
		install(CAMERA);
	}

	/**
	 * The MAIN/LAUNCHER filter makes the activity launchable, so it appears in the launcher's app
	 * list.
	 */
	private void install(ComponentName c) {
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
	}

	/**
	 * Places the item on screen 0, row 0, at column x. addItemToDatabase fills in item.id, which
	 * the tests later use to read the row back.
	 */
	private AppInfo2 save(ComponentName c, String title, long container, int x) {
		AppInfo2 item = new AppInfo2();
		item.intent = new Intent(Intent.ACTION_MAIN).setComponent(c);
		item.title = title;
		LauncherModel.addItemToDatabase(app, item, container, 0, x, 0);
		return item;
	}

	/** Starts the launcher and lets the model's loader bind everything. */
	private Launcher start() throws InterruptedException {
		// setup runs the activity through create, start and resume.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// Runs at least 40 rounds, about 0.8 s, and at most 400, about 8 s. The sleep lets the
		// loader's own thread work, and idling runs what it posted to the main thread.
		for (int i = 0; i < 400 && (i < 40 || launcher.getAllApps().isEmpty()); i++) { // the app list is bound last
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return launcher;
	}

	/** The first view at or below v that matches. */
	static View find(View v, Predicate<View> match) {
		// This is a depth-first search in pre-order: v is tested before its children, and null
		// means nothing matched.
		if (match.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static View findTitled(ViewGroup group, String title) {
		// contentEquals compares the text as a CharSequence, so a styled or spannable label still
		// matches.
		return find(group, v -> v instanceof TextView && title.contentEquals(((TextView) v).getText()));
	}

	private static <T extends View> T findOfType(View v, Class<T> type) {
		// isInstance is the match, and casting a null result simply returns null.
		return type.cast(find(v, type::isInstance));
	}

	/** Long press on the item view, then the quick action with the label. */
	private void quickAction(View item, String label) {
		// performLongClick returns true only when the long press was handled. The popup is the
		// latest one Robolectric recorded for the application.
		assertTrue(item.performLongClick());
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup instanceof QuickActionPopup);
		View action = findTitled((ViewGroup) popup.getContentView(), label);
		// The label's text view lies inside the QuickActionItem. The walk goes up through its
		// parents so that the item itself, not the text, receives the click.
		while (!(action instanceof QuickActionItem)) {
			action = (View) action.getParent();
		}
		action.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch event at the middle of the cell of page, sent to the launcher's window; the clock then moves on by ms. */
	private static void touch(Launcher launcher, long down, int action, CellLayout page, int cellX, int cellY, int ms) {
		// The point is the page's position in the window plus the midpoint of the cell's corners
		// (x, y) and (x+1, y+1). For example, a page at (0, 100) with cell (2, 0) running from
		// (160, 0) to (240, 80) gives (200, 140).
		int[] xy = new int[2], from = new int[2], to = new int[2];
		page.getLocationInWindow(xy);
		page.cellToPoint(cellX, cellY, from);
		page.cellToPoint(cellX + 1, cellY + 1, to);
		// Every event of one gesture shares the same down time, while the event time is the
		// current uptime, so later events show how long the touch has lasted.
		MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
				xy[0] + (from[0] + to[0]) / 2, xy[1] + (from[1] + to[1]) / 2, 0);
		launcher.getWindow().getDecorView().dispatchTouchEvent(ev);
		ev.recycle();
		// Advancing the looper clock by ms is what turns a DOWN followed by a pause into a held
		// press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Presses the confirm button of the dialog now showing. */
	private void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm button is looked up by resource name. When that finds nothing in an
		// AlertDialog, the positive button is used instead.
		View button = dialog.findViewById(app.getResources().getIdentifier("confirm", "id", app.getPackageName()));
		if (button == null && dialog instanceof AlertDialog) {
			button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
		}
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String savedTitle(long id) {
		// Queries the single row for this id. A null result means the row no longer exists.
		Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.getContentUri(id), null, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE)) : null;
		} finally {
			c.close();
		}
	}

	@Test
	public void startShowsTheSavedItemsOnTheWorkspaceAndTheHotseatAndTheAppsInTheDrawer() throws Exception {
		save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 1);
		save(CAMERA, "Camera", LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0);

		Launcher launcher = start();

		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		View mail = page.getViewAt(1, 0);
		assertTrue(mail instanceof BubbleTextView);
		assertEquals("Mail", ((BubbleTextView) mail).getText().toString());
		View camera = launcher.getHotseat().getLayout().getViewAt(0, 0);
		assertEquals("Camera", ((BubbleTextView) camera).getText().toString());
		assertNotNull(launcher.findViewById(R.id.hotseat_all_apps));
		ArrayList<ComponentName> apps = new ArrayList<ComponentName>();
		for (AppInfo a : launcher.getAllApps()) {
			apps.add(a.componentName);
		}
		assertTrue(apps.contains(MAIL) && apps.contains(CAMERA));

		mail.performClick();
		assertEquals(MAIL, shadowOf(app).getNextStartedActivity().getComponent());
	}

	/**
	 * Native graphics mode makes Bitmap encoding and decoding real, so the wallpaper keeps the
	 * picture's 40 by 30 size.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLocalWallpaperPickedInTheOverviewBecomesTheWallpaper() throws Exception {
		// The JPEG is written before the launcher starts, into the Setting.decorWallpaperPath
		// folder, and is then found by this path among the overview's items.
		File picture = new File(Setting.decorWallpaperPath, "blue.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Launcher launcher = start();
		launcher.openDesktopMenu();
		shadowOf(Looper.getMainLooper()).idle();
		// After moving the overview's sub-pager to page 2, the test clicks the clickable view
		// tagged with a LocalInfo for this file.
		launcher.overviewSub.setCurrentPage(2);
		shadowOf(Looper.getMainLooper()).idle();
		find(launcher.getDragLayer(), v -> v.getTag() instanceof LocalInfo && v.isClickable()
				&& picture.getPath().equals(((LocalInfo) v.getTag()).resName)).performClick();

		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		// Matching the 40 by 30 size shows that the picked file, and not some other image, was set
		// as the system wallpaper.
		assertEquals(40, wallpaper.getWidth());
		assertEquals(30, wallpaper.getHeight());
	}

	@Test
	public void theFirstStartFillsTheEmptyDesktopFromTheDefaultWorkspace() throws Exception {
		ComponentName phone = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
		// The dialer is installed before start so that the default workspace can place it in the
		// hotseat, as checked below.
		install(phone);

		Launcher launcher = start();

		// The custom views of types 50, 51, 32 and 37 on the first page, the installed usual app in the hotseat.
		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		// Each row holds cellX, cellY and the expected itemType of the view found at that cell.
		int[][] cells = { { 3, 1, 50 }, { 0, 2, 51 }, { 0, 3, 32 }, { 3, 3, 37 } };
		for (int[] cell : cells) {
			View v = page.getViewAt(cell[0], cell[1]);
			assertTrue(v instanceof CustomLayout);
			assertEquals(cell[2], ((ItemInfo) v.getTag()).itemType);
		}
		AppInfo2 item = (AppInfo2) launcher.getHotseat().getLayout().getViewAt(0, 0).getTag();
		assertEquals(phone, item.getIntent().getComponent());
	}

	@Test
	public void theMenuOpensTheDecorCenterAtTheThemeWallpaperAndFontTabs() throws Exception {
		Launcher launcher = start();
		int[] items = { R.id.menu_theme, R.id.menu_wallpaper, R.id.menu_font };
		// -1 is also the default passed to getIntExtra, so for the theme item the extra may simply
		// be absent.
		int[] tabs = { -1, 2, 3 };
		for (int i = 0; i < items.length; i++) {
			// The menu is shown again on every round, because clicking an item closes it.
			launcher.showMenu();
			assertTrue(launcher.menuDialog.isShowing());
			launcher.menuDialog.findViewById(items[i]).performClick();
			assertFalse(launcher.menuDialog.isShowing());
			Intent started = shadowOf(app).getNextStartedActivity();
			// Robolectric records the started intent without launching it, so only its class name
			// and extra are checked.
			assertEquals("com.ixrinix.DecorCenter", started.getComponent().getClassName());
			assertEquals(tabs[i], started.getIntExtra("DECORCENTER_WHICH", -1));
		}
	}

	@Test
	public void deleteFromTheQuickActionsRemovesTheItemAndItsRow() throws Exception {
		AppInfo2 saved = save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 2);
		Launcher launcher = start();
		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);

		quickAction(page.getViewAt(2, 0), launcher.getString(R.string.quickaction_delete));
		// Delete asks for confirmation first, and nothing is removed until the button is pressed.
		confirm();

		assertNull(page.getViewAt(2, 0));
		assertNull(findTitled(page, "Mail"));
		// The view, any "Mail" text on the page and the database row must all be gone.
		assertNull(savedTitle(saved.id));
	}

	@Test
	public void renameChangesTheTitleAndSavesIt() throws Exception {
		AppInfo2 saved = save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 0);
		Launcher launcher = start();
		BubbleTextView view = (BubbleTextView) ((CellLayout) launcher.getWorkspace().getPageAt(0)).getViewAt(0, 0);

		quickAction(view, launcher.getString(R.string.quickaction_rename));
		// The rename dialog's edit field starts out holding the current title.
		EditText edit = findOfType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		assertEquals("Mail", edit.getText().toString());
		edit.setText("Post");
		confirm();

		assertEquals("Post", view.getText().toString());
		// Both the shown label and the stored TITLE column must carry the new name.
		assertEquals("Post", savedTitle(saved.id));
	}

	@Test
	public void aThemeChangeRestartsTheLauncherThroughScreenLoaderWhichDoesNotStayForBack() throws Exception {
		ThemeData theme = new ThemeData();
		theme.name = "Plain";
		theme.packageName = "clfg";
		Intent intent = new Intent(app, ScreenLoader.class).putExtra("{00D2DF54-B448-415F-AB7C-E0C6B6D3E608}", theme);

		ScreenLoader loader = Robolectric.buildActivity(ScreenLoader.class, intent).setup().get();

		// ScreenLoader finishes itself during setup, after storing the theme settings and starting
		// the Launcher.
		assertTrue(loader.isFinishing());
		assertEquals("Plain", Setting.getString(app, "ThemeName", null));
		assertEquals("", Setting.getString(app, "ThemePackage", null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
		// Back on the launcher keeps it: it is the bottom of the task.
		Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
		// Back is consumed without finishing the launcher.
		launcher.onBackPressed();
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void aDownloadedThemeAppliedInTheDecorCenterShowsItsIconAndWallpaperBackHome() throws Exception {
		// The controller is kept so the test can pause and later resume the same home activity.
		org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
		home.pause(); // the decor center comes to the front
		android.app.Activity decor = Robolectric.setupActivity(android.app.Activity.class);
		com.ixrinix.dialog.ActivityLauncher.confirmAction(decor, "com.theme.bluesky|", "", "Blue Sky", "0"); // download confirmed
		String apply = app.getString(R.string.account_theme_apply, "Blue Sky");
		// Polls up to 400 times at 10 ms for a dialog whose message is the apply prompt with the
		// theme's name. confirm then presses that dialog's button.
		for (int i = 0; i < 400 && !apply.equals(message()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		confirm();
		// The icon and wallpaper are read only after home is resumed, as when the user returns
		// from the decor center.
		home.resume();

		// The stand-in's theme images are 32 px wide; the app's own all-apps icon 48, its wallpaper 64.
		TextView allApps = (TextView) home.get().findViewById(R.id.hotseat_all_apps);
		// getCurrent reaches the drawable actually shown when the compound drawable is a
		// container, and returns a plain BitmapDrawable itself.
		assertEquals(32, ((android.graphics.drawable.BitmapDrawable) allApps.getCompoundDrawables()[1].getCurrent()).getBitmap().getWidth());
		assertEquals(32, shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM).getWidth());
	}

	/**
	 * Returns null when no dialog is showing or the dialog has no TextView with the message id.
	 * This lets the polling loop run safely before the dialog appears.
	 */
	private static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View message = dialog == null ? null : dialog.findViewById(R.id.message);
		return message instanceof TextView ? ((TextView) message).getText().toString() : null;
	}

	@Test
	public void theIconEditorReturnsAPickedIconToTheItem() throws Exception {
		AppInfo2 saved = save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 3);
		Launcher launcher = start();
		BubbleTextView view = (BubbleTextView) ((CellLayout) launcher.getWorkspace().getPageAt(0)).getViewAt(3, 0);
		AppInfo2 shown = (AppInfo2) view.getTag();
		// The old bitmap reference is kept so that identity, not just content, can be compared
		// after the edit.
		android.graphics.Bitmap before = shown.iconBitmap;

		quickAction(view, launcher.getString(R.string.quickaction_edit_icon));
		Intent edit = shadowOf(launcher).getNextStartedActivityForResult().intent;
		// The editor gets the item's component as "package:class".
		assertEquals("com.example.mail:com.example.mail.Inbox", edit.getStringExtra("editiconactivity_name"));
		// The editor is built from the exact intent the launcher started, as the system would
		// build it.
		android.app.Activity editor = Robolectric.buildActivity(com.miraria.control.EditIconActivity.class, edit).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The app's own package is installed and has square icons: pick its first one.
		android.widget.ListView apps = (android.widget.ListView) editor.findViewById(R.id.edit_icon_app_list);
		for (int i = 0; i < apps.getCount(); i++) {
			if (app.getPackageName().equals(((com.miraria.mobiletool.AppListManager.AppInfo) apps.getAdapter().getItem(i)).packageName)) {
				// With a null view, performItemClick still calls the list's item click listener
				// for position i.
				apps.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		android.widget.GridView icons = (android.widget.GridView) editor.findViewById(R.id.edit_icon_grid);
		assertTrue(icons.getCount() > 0);
		icons.performItemClick(null, 0, 0);
		editor.findViewById(R.id.edit_icon_apply).performClick();
		// Picking the first icon and pressing apply finishes the editor.
		assertTrue(editor.isFinishing());

		// Robolectric does not return results by itself. receiveResult hands RESULT_OK with no
		// data to the launcher, matched to the request through the edit intent.
		shadowOf(launcher).receiveResult(edit, android.app.Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shown.iconBitmap);
		// The item must now hold a different bitmap object than before.
		assertFalse(shown.iconBitmap == before);
	}

	@Test
	public void arrowKeysMoveTheFocusToTheNextIconOfThePage() throws Exception {
		save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 0);
		save(CAMERA, "Camera", LauncherSettings.Favorites.CONTAINER_DESKTOP, 2);
		Launcher launcher = start();
		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		View mail = page.getViewAt(0, 0), camera = page.getViewAt(2, 0);
		// In touch mode, requestFocus succeeds only for views that are focusable in touch mode, so
		// both icons are made so.
		mail.setFocusableInTouchMode(true);
		camera.setFocusableInTouchMode(true);
		assertTrue(mail.requestFocus());

		// The empty cell between them is skipped; at the page's edge the key is not used.
		assertTrue(mail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT)));
		assertTrue(camera.isFocused());
		// A true return means the key was used. Mail is at column 0, so LEFT has nowhere to go and
		// returns false.
		assertFalse(mail.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_LEFT)));
	}

	@Test
	public void anAppRestingOnAnotherMakesAFolderOfBothThatIsThereAfterARestart() throws Exception {
		save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 0);
		save(CAMERA, "Camera", LauncherSettings.Favorites.CONTAINER_DESKTOP, 2);
		Launcher launcher = start();
		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		long down = SystemClock.uptimeMillis();

		// Held on Camera: its quick actions show and it is dragged; they close once it moves.
		touch(launcher, down, MotionEvent.ACTION_DOWN, page, 2, 0, 1000);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The drag layer takes the touch over at the first move, and follows it from the next.
		touch(launcher, down, MotionEvent.ACTION_MOVE, page, 0, 0, 0);
		touch(launcher, down, MotionEvent.ACTION_MOVE, page, 0, 0, 0);
		assertFalse(popup.isShowing());
		// Resting on Mail (the alarm reads the wall clock): the page draws the folder ring, two circles.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int[] circles = { 0 };
		// Drawing goes into a 1 by 1 canvas that only counts drawCircle calls, since no pixel
		// output is checked.
		page.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
				circles[0]++;
			}
		});
		assertEquals(2, circles[0]);
		// Releasing over (0, 0) drops Camera onto Mail.
		touch(launcher, down, MotionEvent.ACTION_UP, page, 0, 0, 0);

		// The cell holds a FolderIcon now, and Camera's old cell (2, 0) is empty.
		FolderInfo folder = ((FolderIcon) page.getViewAt(0, 0)).getInfo();
		assertNull(page.getViewAt(2, 0));
		// Both apps' rows now name the folder's id as their container. Sorted by title, they come
		// back as Camera then Mail.
		Cursor c = app.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
				new String[] { LauncherSettings.Favorites.TITLE }, LauncherSettings.Favorites.CONTAINER + "=?",
				new String[] { String.valueOf(folder.id) }, LauncherSettings.Favorites.TITLE);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Camera", c.getString(0));
		c.moveToNext();
		assertEquals("Mail", c.getString(0));
		c.close();
		// The folder's own row stores the same title that is shown.
		assertEquals(folder.title.toString(), savedTitle(folder.id));

		// A second launcher loads from the database again, so the folder and its two items must
		// come back from the saved rows.
		FolderIcon again = (FolderIcon) ((CellLayout) start().getWorkspace().getPageAt(0)).getViewAt(0, 0);
		assertEquals(2, again.getInfo().items.size());
	}

	@Test
	public void aTouchHeldOnAnEmptyCellOpensTheOverviewAndAScrollDoesNot() throws Exception {
		// A saved desktop (not the default one) leaves row 2 of the first page empty.
		save(MAIL, "Mail", LauncherSettings.Favorites.CONTAINER_DESKTOP, 0);
		Launcher launcher = start();
		CellLayout page = (CellLayout) launcher.getWorkspace().getPageAt(0);
		long down = SystemClock.uptimeMillis();
		touch(launcher, down, MotionEvent.ACTION_DOWN, page, 1, 2, 0);
		// The touch moves two columns over 1000 ms. Even though the time is past a long press, the
		// move makes it a scroll, so no overview opens.
		touch(launcher, down, MotionEvent.ACTION_MOVE, page, 3, 2, 1000);
		assertFalse(launcher.getWorkspace().isInOverviewMode());
		touch(launcher, down, MotionEvent.ACTION_UP, page, 3, 2, 1000);
		// computeScroll settles the workspace after the scroll gesture ends, before the next touch
		// starts.
		launcher.getWorkspace().computeScroll();

		down = SystemClock.uptimeMillis();
		// A new gesture held still for 1000 ms on the same empty cell is a long press, and this
		// one opens the overview.
		touch(launcher, down, MotionEvent.ACTION_DOWN, page, 1, 2, 1000);
		assertTrue(launcher.getWorkspace().isInOverviewMode());
	}
}
