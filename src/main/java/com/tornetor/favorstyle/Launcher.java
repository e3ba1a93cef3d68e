/*
 * Home-screen activity that owns every part of the launcher. onCreate builds the drag controller
 * and views and starts the model's loader; the model's bind callbacks then turn saved items into
 * views on the workspace pages or the hotseat. While the activity is paused, each bind call is
 * wrapped in a runnable and queued, and onResume replays the queue in order. Clicks launch apps or
 * open folders, and long presses start a drag with a quick-action popup. The state field,
 * showAllApps, showDesktop and the transition dispatchers move the screen between desktop, drawer
 * and overview.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.LinearLayout;

import com.miraria.control.ClearMemeryWidgetView;
import com.miraria.control.DecorCenterLauncher;
import com.miraria.control.MessageDialog;
import com.miraria.control.RecommendWidgetController;
import com.miraria.mobiletool.Setting;
import com.tornetor.FlashWindow;
import com.tornetor.R;
import com.tornetor.favorstyle.weather.WeatherManager;
import com.tornetor.favorstyle.weather.WeatherUpdateService;
import com.velneno.mobiletool.PinyinConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The home screen: the desktop pages (workspace), the hotseat, the app drawer, the drop target
 * bar and the drag layer that holds them. The model binds the saved items and the installed apps
 * into it through LauncherModel.Callbacks; while the activity is paused the bind calls wait in
 * their runnables and run on resume.
 */
public class Launcher extends FragmentActivity implements LauncherModel.Callbacks, View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Result codes: the system's widget bind screen, the icon editor, the system wallpaper picker,
	 * the live wallpaper picker.
	 */
	static final int REQUEST_BIND_APPWIDGET = 11;
	static final int REQUEST_EDIT_ICON = 12;
	static final int CHOOSE_WALLPAPER = 1;
	static final int CHOOSE_LIVE_WALLPAPER = 101;

	/**
	 * The message the auto-advance handler queues; removeMessages with it cancels the pending
	 * advance.
	 */
	private static final int ADVANCE_MSG = 1;
	/**
	 * Milliseconds between auto-advance messages, that is 20 seconds.
	 */
	private static final int ADVANCE_INTERVAL = 20000;
	/**
	 * Milliseconds used by drawer transitions, the pop-in of new items, the sort animation and the
	 * blur fade.
	 */
	private static final int STATE_DURATION = 250;
	/**
	 * Milliseconds after a result comes back before the locked orientation is released.
	 */
	private static final int ORIENTATION_RESTORE_DELAY = 500;

	/** Whether the folders overview (OverviewFolders) is on screen. */
	static boolean isOverviewShowing;
	/** How long after a page scroll a queued action runs. */
	static int pageScrollDelay = 250;

	interface OnThemeChangeListener {
		void onThemeChange();
	}

	interface SpansSelectCallback {
		void onSelected(int spanX, int spanY);
	}

	/** What the icon editor (result 12) is working on. */
	class PendingAction {
		ComponentName componentName;
		AppInfo2 shortcut;
		BubbleTextView iconView;
	}

	private enum State {
		WORKSPACE, APPS_CUSTOMIZE
	}

	private State state = State.WORKSPACE;
	/**
	 * Starts true, so any bind that reaches the activity before the first onResume is queued
	 * rather than applied.
	 */
	private boolean paused = true;
	/**
	 * Bind runnables queued while paused; onResume runs them in insertion order.
	 */
	private final ArrayList<Runnable> bindOnResume = new ArrayList<Runnable>();
	private final ArrayList<OnThemeChangeListener> themeChangeListeners = new ArrayList<OnThemeChangeListener>();

	private LauncherModel model;
	private DragController dragController;
	private DragLayer dragLayer;
	private Workspace workspace;
	private Hotseat hotseat;
	private SearchDropTargetBar searchDropTargetBar;
	private AppsCustomizeTabHost appsCustomizeTabHost;
	private View dropTargetOverlay;
	private Stats stats;
	private LauncherAppWidgetHost appWidgetHost;
	private AppWidgetManager appWidgetManager;
	/**
	 * Every installed app as bound by the model; the drawers get filtered copies without the
	 * hidden apps.
	 */
	private final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	/**
	 * Folders by item id. bindItemMap replaces it as a whole and bindItem adds to it.
	 */
	private final HashMap<Long, FolderInfo> folders = new HashMap<Long, FolderInfo>();
	private final AutoAdvanceHandler advanceHandler = new AutoAdvanceHandler(this);
	/**
	 * While true, every click is ignored.
	 */
	private boolean launchingDetail;
	private HideAppsPanel hideAppsPanel;
	/** The app drawer: the vertical grid with search, sort menu and the pinyin view. */
	VerticalPagedViewController appsPanel;
	/** The overview's tabs (add, themes, wallpapers, effects) under the shrunk pages. */
	private View overviewPanel;
	OverviewSub overviewSub;
	/** The open folder shown among all folders (pages of a pager). */
	private OverviewFolders overviewFolders;
	/** The quick-settings widgets on the desktop; their receivers go with the launcher. */
	private final ArrayList<SettingFunction> settingFunctions = new ArrayList<SettingFunction>();
	private int barGravity = Gravity.BOTTOM;

	/** The running state animation (drawer in or out); a queued start checks it is still current. */
	AnimatorSet stateAnimation;
	/** Widgets whose provider asks to be advanced now and then. */
	final HashMap<View, AppWidgetProviderInfo> advanceableWidgets = new HashMap<View, AppWidgetProviderInfo>();
	/** An item added while the launcher was paused; it is shown on resume. */
	ItemInfo deferredItem;
	/**
	 * The same object as workspace, set in setupViews.
	 */
	Workspace desktopPager;
	AppsCustomizePagedView mainPanel;
	Dialog menuDialog;
	/** The blurred background behind the app panels. */
	View overlayView;
	PendingAction pendingAction;
	/** The widget picked in the widget picker, its id allocated, while the system's bind screen asks. */
	private AppWidgetInfo pendingWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setting is initialised only once per process; later activities reuse it.
		if (Setting.initFlag == 0) {
			Setting.init(this);
		}
		Setting.getInstance().attachActivity(this);
		LauncherAppState.init(this);
		HideAppsPanel.loadHiddenApps(this);
		LauncherAppState app = LauncherAppState.getInstance();
		model = app.setLauncher(this);
		stats = new Stats(this);
		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new LauncherAppWidgetHost(this);
		// The host listens from the start, so widget views created during binding receive updates.
		appWidgetHost.startListening();

		setContentView(R.layout.fos_launcher);
		setupViews();
		// Loading starts only after the views exist; results that arrive before onResume wait in
		// bindOnResume.
		model.startLoader();

		if (!Setting.hasShowedFlashWindow) {
			startActivity(new Intent(this, FlashWindow.class));
		}
	}

	private void setupViews() {
		dragController = new DragController(this);
		dragLayer = (DragLayer) findViewById(R.id.drag_layer);
		workspace = (Workspace) findViewById(R.id.workspace);
		hotseat = (Hotseat) findViewById(R.id.hotseat);
		searchDropTargetBar = (SearchDropTargetBar) findViewById(R.id.qsb_bar);
		appsCustomizeTabHost = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
		dropTargetOverlay = findViewById(R.id.drop_target_overlay);
		overlayView = findViewById(R.id.blur_background);
		desktopPager = workspace;
		mainPanel = (AppsCustomizePagedView) appsCustomizeTabHost.getContent();

		DeviceProfile profile = getDeviceProfile();
		// The profile's column and row counts are truncated to int for the page grid.
		workspace.setGridSize((int) profile.numColumns, (int) profile.numRows);
		workspace.setCurrentSlipEffect(Setting.getIntValue(this, "SlipEffect", 0));
		// The drag layer and the workspace share the one controller made above.
		dragLayer.setup(dragController);
		workspace.setup(dragController, dragLayer);
		hotseat.setup(this);
		searchDropTargetBar.setup(this, dragController);
		mainPanel.setItemClickListener(this);
		workspace.setOnLongClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before the queue runs, so the replayed bind calls apply directly instead of
		// queuing themselves again.
		paused = false;
		Setting.updateScreenSize(this);
		if (Setting.themeSwitching) {
			Setting.setThemeSwitching(this, false);
			hotseat.resetLayout();
			// Iterates over a copy so that a listener may register further listeners.
			for (OnThemeChangeListener l : new ArrayList<OnThemeChangeListener>(themeChangeListeners)) {
				l.onThemeChange();
			}
		}
		// The queue is copied and emptied first, so anything added while the copy runs is kept for
		// a later resume.
		ArrayList<Runnable> waiting = new ArrayList<Runnable>(bindOnResume);
		bindOnResume.clear();
		for (Runnable r : waiting) {
			r.run();
		}
		if (deferredItem != null) {
			// Posted, so the deferred item is bound after the pending layout pass.
			workspace.post(new ClearPendingRunnable(this));
		}
		// Now that paused is false, this starts widget advancing if any widget needs it.
		updateAutoAdvance();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// A drag never survives into the background; widget advancing also stops below, since
		// paused is now true.
		dragController.cancelDrag();
		updateAutoAdvance();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The home key (or a restart from ScreenLoader) brings the desktop back.
		if (Intent.ACTION_MAIN.equals(intent.getAction())) {
			closeFolders();
			showWorkspace(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		advanceHandler.removeMessages(ADVANCE_MSG);
		for (SettingFunction switches : settingFunctions) {
			switches.unregisterSettingReceiver();
		}
		try {
			appWidgetHost.stopListening();
		} catch (NullPointerException e) {
			// the host was never bound to the widget service
		}
	}

	@Override
	public void onBackPressed() {
		// Back undoes one thing per press, in this order: a running drawer animation, an open
		// folder, the hidden-apps panel, the vertical drawer, and finally the drawer, overview or
		// blur, which give way to the desktop.
		if (stateAnimation != null && stateAnimation.isRunning()) {
			new DeferredHideRunnable(this, false, null).run();
		} else if (closeFolders()) {
			// a folder was open
		} else if (hideAppsPanel != null && hideAppsPanel.isShowing()) {
			hideAppsPanel.hideView();
		} else if (appsPanel != null && appsPanel.isShowVerticalPagedView()) {
			appsPanel.hideVerticalPagedView();
		} else if (state == State.APPS_CUSTOMIZE || workspace.isInOverviewMode()
				|| (overlayView != null && overlayView.getVisibility() == View.VISIBLE)) {
			showWorkspace(true);
		}
		// The home screen is the bottom of the task: Back never leaves it.
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The drag controller sees every key first; a key it consumes never reaches the views.
		if (dragController.dispatchKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	// ------------------------------------------------------------------ binding

	/** While paused the bind call waits in r; true when it was put off. */
	private boolean waitUntilResume(Runnable r) {
		// Removing before adding keeps at most one entry that compares equal to r and moves it to
		// the end, so it runs after the binds queued earlier.
		if (paused) {
			bindOnResume.remove(r);
			bindOnResume.add(r);
			return true;
		}
		return false;
	}

	public void bindItemRange(ArrayList<ItemInfo> items, int start, int end, boolean animate) {
		if (waitUntilResume(new RangeRunnable(this, items, start, end, animate))) {
			return;
		}
		// Binds the half-open range [start, end) of items.
		for (int i = start; i < end; i++) {
			bindItem(items.get(i), animate);
		}
	}

	public void bindItemMap(HashMap<Long, FolderInfo> map) {
		if (waitUntilResume(new BindMapRunnable(this, map))) {
			return;
		}
		// The whole map is replaced, not merged.
		folders.clear();
		folders.putAll(map);
	}

	public void bindAppWidget(AppWidgetInfo item) {
		if (waitUntilResume(new LauncherItemRunnable(this, item))) {
			return;
		}
		AppWidgetProviderInfo provider = appWidgetManager.getAppWidgetInfo(item.appWidgetId);
		// A null provider means the system no longer knows this widget id.
		if (provider == null) {
			// The widget's app is gone: drop the item and free its id.
			deleteItem(item, null);
			return;
		}
		AppWidgetHostView view = appWidgetHost.createView(this, item.appWidgetId, provider);
		view.setAppWidget(item.appWidgetId, provider);
		view.setTag(item);
		view.setOnLongClickListener(this);
		// Widgets are always added without animation.
		addToContainer(view, item, false);
		// Only providers that name an auto-advance view are tracked; updateAutoAdvance then
		// schedules the first advance.
		if (provider.autoAdvanceViewId != View.NO_ID) {
			advanceableWidgets.put(view, provider);
			updateAutoAdvance();
		}
	}

	public void finishBinding(boolean animate) {
		if (waitUntilResume(new SetFlagRunnable(this, animate))) {
			return;
		}
		// The desktop always ends up with at least one page.
		if (workspace.getChildCount() == 0) {
			workspace.addPage();
		}
		// Clamps the current page to the last page: page 5 with three pages becomes page 2.
		workspace.setCurrentPage(Math.min(workspace.getCurrentPage(), workspace.getChildCount() - 1));
	}

	public void bindAppList(ArrayList<AppInfo> apps) {
		if (waitUntilResume(new ItemsRunnable(this, apps))) {
			return;
		}
		allApps.clear();
		allApps.addAll(apps);
		// The drawers are refilled from the new list at once.
		refreshApps();
	}

	public void bindItemChanges(ArrayList<Long> newScreens, ArrayList<ItemInfo> addNotAnimated,
			ArrayList<ItemInfo> addAnimated, ArrayList<AppInfo> addedApps) {
		if (waitUntilResume(new BindItemsRunnable(this, newScreens, addNotAnimated, addAnimated, addedApps))) {
			return;
		}
		for (int i = 0; i < newScreens.size(); i++) {
			// Screen ids are used as page indices: id 4 with two pages adds pages until there are
			// five.
			while (workspace.getChildCount() <= newScreens.get(i)) {
				workspace.addPage();
			}
		}
		for (ItemInfo item : addNotAnimated) {
			bindItem(item, false);
		}
		for (ItemInfo item : addAnimated) {
			bindItem(item, true);
		}
		allApps.addAll(addedApps);
		// New apps are appended and the whole list is re-sorted by name, so the drawer order
		// holds.
		java.util.Collections.sort(allApps, LauncherModel.getAppNameComparator());
		refreshApps();
	}

	public void updateAppLists(ArrayList<String> packageNames, ArrayList<AppInfo> removedApps,
			boolean matchPackageNamesOnly) {
		if (waitUntilResume(new SetListsRunnable(this, packageNames, removedApps, matchPackageNamesOnly))) {
			return;
		}
		ArrayList<ComponentName> removed = new ArrayList<ComponentName>();
		// Removed apps are matched by component, while whole packages are matched by name.
		for (AppInfo app : removedApps) {
			removed.add(app.componentName);
		}
		// Walks backwards so that removing an entry does not shift the entries still to be
		// visited.
		for (int i = allApps.size() - 1; i >= 0; i--) {
			ComponentName c = allApps.get(i).componentName;
			if (removed.contains(c) || packageNames.contains(c.getPackageName())) {
				allApps.remove(i);
			}
		}
		refreshApps();
		// The model has deleted their rows; their views go too.
		for (CellLayout layout : getItemLayouts()) {
			for (int i = layout.getChildCount() - 1; i >= 0; i--) {
				View v = layout.getChildAt(i);
				if (!(v.getTag() instanceof AppInfo2)) {
					continue;
				}
				Intent intent = ((AppInfo2) v.getTag()).getIntent();
				ComponentName c = intent == null ? null : intent.getComponent();
				// Falls back to the intent's package when the intent has no component.
				String pkg = c != null ? c.getPackageName() : intent == null ? null : intent.getPackage();
				// A removed package takes every icon that belongs to it; a single removed
				// component counts only when matchPackageNamesOnly is false.
				if (pkg != null && (packageNames.contains(pkg) || (!matchPackageNamesOnly && removed.contains(c)))) {
					layout.removeView(v);
				}
			}
		}
	}

	public void refreshDesktop() {
		if (waitUntilResume(new RefreshRunnable(this))) {
			return;
		}
		// Updated apps: the desktop icons of apps without an icon of their own take the new one.
		for (CellLayout layout : getItemLayouts()) {
			for (int i = 0; i < layout.getChildCount(); i++) {
				View v = layout.getChildAt(i);
				if (v instanceof BubbleTextView && v.getTag() instanceof AppInfo2) {
					// Reapplies title and icon from the refreshed app list; an item with its own
					// iconBitmap keeps it.
					applyShortcut((BubbleTextView) v, (AppInfo2) v.getTag());
				}
			}
		}
		refreshApps();
	}

	/** The cell layouts that hold items: every desktop page and the hotseat row. */
	private ArrayList<CellLayout> getItemLayouts() {
		ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			// Every workspace page is cast to CellLayout.
			layouts.add((CellLayout) workspace.getPageAt(i));
		}
		layouts.add(hotseat.getLayout());
		return layouts;
	}

	/** Makes the view of a saved item and puts it where the item says. */
	void bindItem(ItemInfo item, boolean animate) {
		View view;
		if (item instanceof FolderInfo) {
			FolderInfo folder = (FolderInfo) item;
			// The folder is put in the map before its view exists, so the map knows it even if
			// adding the view fails.
			folders.put(folder.id, folder);
			view = FolderIcon.fromXml(R.layout.fos_folder_icon, workspace, folder);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		} else if (item instanceof AppInfo2) {
			view = createShortcut((AppInfo2) item);
		} else if (item instanceof LauncherCustomInfo) {
			// Custom views place themselves and are never animated in.
			addCustomView((LauncherCustomInfo) item);
			return;
		} else {
			return;
		}
		// Only an item that actually got a cell is scrolled to and popped in.
		if (addToContainer(view, item, animate) && animate) {
			// Scrolls to the item's page first, then the pop-in starts.
			workspace.post(new ScrollPageRunnable(this, (int) item.screen, new PopInRunnable(view)));
		}
	}

	/** Grows a newly added view in once its page is shown. */
	private static class PopInRunnable implements Runnable {
		private final View view;

		PopInRunnable(View view) {
			this.view = view;
			// Scaled to 0 at construction, so the view stays invisible between being added and the
			// end of the page scroll.
			view.setScaleX(0f);
			view.setScaleY(0f);
		}

		public void run() {
			ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(STATE_DURATION);
			anim.addUpdateListener(new LauncherAnimatorUpdateListener() {
				@Override
				void onAnimationUpdate(float a, float b) {
					view.setScaleX(b);
					view.setScaleY(b);
				}
			});
			anim.start();
		}
	}

	private boolean addToContainer(View view, ItemInfo item, boolean animate) {
		if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
			// The hotseat always takes a 1 by 1 item at its saved cell, whatever the item's span.
			CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, 1, 1);
			return hotseat.getLayout().addViewToCellLayout(view, -1, view.getId(), lp, true);
		}
		// The desktop path passes the span, and its result tells whether the cells were free.
		return workspace.addInScreen(view, (int) item.screen, item.cellX, item.cellY, item.spanX, item.spanY);
	}

	BubbleTextView createShortcut(AppInfo2 info) {
		BubbleTextView view = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.fos_application,
				workspace, false);
		applyShortcut(view, info);
		view.setTag(info);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		view.setOnKeyListener(new LauncherKeyListener());
		return view;
	}

	/** Shows the item's title and its icon: its own, else the app's. */
	private void applyShortcut(BubbleTextView view, AppInfo2 info) {
		// Icon order: the item's own bitmap, then the installed app's bitmap, then the system
		// default icon.
		Bitmap icon = info.iconBitmap;
		if (icon == null) {
			AppInfo app = findApp(info.getIntent());
			if (app != null) {
				icon = app.iconBitmap;
			}
		}
		Drawable d = icon != null ? Utilities.createIconDrawable(icon)
				: Setting.getDrawable(this, android.R.drawable.sym_def_app_icon);
		int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		d.setBounds(0, 0, size, size);
		view.setCompoundDrawables(null, d, null, null);
		view.setText(info.title);
	}

	private AppInfo findApp(Intent intent) {
		// Only intents with an explicit component can match; the search is a linear scan of
		// allApps.
		ComponentName c = intent == null ? null : intent.getComponent();
		if (c == null) {
			return null;
		}
		for (AppInfo app : allApps) {
			if (c.equals(app.componentName)) {
				return app;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ clicks

	public void onClick(View v) {
		if (launchingDetail) {
			// the quick settings detail is starting; no second screen on top of it
			return;
		}
		Object tag = v.getTag();
		if (tag instanceof AppInfo2) {
			// The item's intent is copied because startActivitySafely adds a flag to whatever
			// intent it gets.
			Intent intent = new Intent(((AppInfo2) tag).getIntent());
			startActivitySafely(v, intent, tag);
		} else if (tag instanceof AppInfo) {
			startActivitySafely(v, ((AppInfo) tag).getIntent(), tag);
		} else if (v instanceof FolderIcon) {
			// A FolderIcon carries a FolderInfo tag, so it is recognised by its class, after the
			// app tags have been tested.
			openFolder((FolderIcon) v);
		} else if (tag instanceof PendingAddItemInfo) {
			// The desktop comes back before the widget is added, since the widget goes onto the
			// current page.
			showWorkspace(true);
			addAppWidget((PendingAddItemInfo) tag);
		}
	}

	/** Long press on an item: its quick actions, and the item can be dragged. */
	public boolean onLongClick(View v) {
		// A long press on the empty workspace opens the overview, and it is always consumed, even
		// in overview mode.
		if (v == workspace) {
			if (!workspace.isInOverviewMode()) {
				openDesktopMenu();
			}
			return true;
		}
		// Item drags only start in the desktop state, never while the drawer is showing.
		if (!(v.getTag() instanceof ItemInfo) || state != State.WORKSPACE) {
			return false;
		}
		ItemInfo info = (ItemInfo) v.getTag();
		// The popup is built and shown first, then handed to the drag.
		workspace.startDrag(v, showQuickActions(v, info));
		return true;
	}

	/** The popup of actions for the item's view: open, edit icon, rename, delete. */
	QuickActionPopup showQuickActions(View v, ItemInfo info) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		// Screen coordinates of the pressed view, which the popup is anchored to.
		Rect rect = new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
		QuickActionPopup popup = new QuickActionPopup(this, v, rect);
		popup.addAction(Setting.getDrawable(this, android.R.drawable.ic_menu_view),
				getString(R.string.quickaction_open), new ItemClickListener2(this, popup, info));
		if (info instanceof AppInfo2) {
			AppInfo2 shortcut = (AppInfo2) info;
			// The app actions need an explicit component; a shortcut with only an action or a
			// package gets only open, rename and delete.
			ComponentName component = shortcut.getIntent() == null ? null : shortcut.getIntent().getComponent();
			if (component != null) {
				popup.addAction(Setting.getDrawable(this, android.R.drawable.ic_menu_info_details),
						getString(R.string.quickaction_info), new ComponentClickListener(this, popup, component, 0));
				popup.addAction(Setting.getDrawable(this, android.R.drawable.ic_menu_edit),
						getString(R.string.quickaction_edit_icon),
						new EditIconClickListener(this, popup, component, shortcut, v));
			}
		}
		if (info instanceof AppInfo2 || info instanceof FolderInfo) {
			popup.addAction(Setting.getDrawable(this, android.R.drawable.ic_menu_edit),
					getString(R.string.quickaction_rename), new RenameClickListener(this, popup, info, v));
		}
		popup.addAction(Setting.getDrawable(this, android.R.drawable.ic_menu_delete),
				getString(R.string.quickaction_delete), new DeleteClickListener(this, popup, info, v));
		popup.show();
		return popup;
	}

	/** Action 0 of a component: its app details page. */
	void handleComponentAction(ComponentName component, int position) {
		// The long press that opened the popup also started a drag, so the drag is cancelled
		// before acting.
		dragController.cancelDrag();
		// Any other position does nothing.
		if (position == 0) {
			Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
					Uri.fromParts("package", component.getPackageName(), null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivitySafely(null, intent, component);
		}
	}

	/** Opens the item: starts a shortcut, opens a folder. */
	void handleItemAction(ItemInfo info) {
		dragController.cancelDrag();
		if (info instanceof AppInfo2) {
			startActivitySafely(null, new Intent(((AppInfo2) info).getIntent()), info);
		} else if (info instanceof FolderInfo) {
			for (CellLayout layout : getItemLayouts()) {
				for (int i = 0; i < layout.getChildCount(); i++) {
					View v = layout.getChildAt(i);
					// Compared by identity: the icon whose tag is this very FolderInfo.
					if (v instanceof FolderIcon && v.getTag() == info) {
						openFolder((FolderIcon) v);
						return;
					}
				}
			}
		}
	}

	/** Takes the item off the home screen and out of the favorites table. */
	void deleteItem(ItemInfo info, View view) {
		dragController.cancelDrag();
		// The view is detached first; with a null view, only the rows are deleted.
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (info instanceof FolderInfo) {
			folders.remove(info.id);
			// Iterates over a copy of the item list and deletes each child's row before the
			// folder's own row, which is deleted below.
			for (AppInfo2 item : new ArrayList<AppInfo2>(((FolderInfo) info).items)) {
				getContentResolver().delete(LauncherSettings.Favorites.getContentUri(item.id), null, null);
			}
		} else if (info instanceof AppWidgetInfo) {
			// Stops advancing the widget that was shown in this view.
			advanceableWidgets.remove(view);
			// The widget id is freed on a separate thread.
			new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetHost, (AppWidgetInfo) info).start();
		}
		getContentResolver().delete(LauncherSettings.Favorites.getContentUri(info.id), null, null);
	}

	boolean startActivitySafely(View v, Intent intent, Object tag) {
		// The flag is added to the caller's own intent, which is why callers pass copies of stored
		// intents.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			// Launches from a view are counted in Stats; launches from the menu or popup, which
			// pass no view, are not.
			if (v != null) {
				stats.recordLaunch(intent);
			}
			return true;
		} catch (ActivityNotFoundException e) {
			// A missing activity and a missing permission show the same toast and both return
			// false.
			Setting.showToast(this, R.string.activity_not_found);
		} catch (SecurityException e) {
			Setting.showToast(this, R.string.activity_not_found);
		}
		return false;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		// The orientation is held while another screen answers.
		if (requestCode >= 0) {
			// Negative request codes, which expect no result, leave the orientation free.
			lockScreenOrientation();
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Posted on the advance handler 500 ms after every result, whatever the request was.
		advanceHandler.postDelayed(new OrientationResetRunnable(this), ORIENTATION_RESTORE_DELAY);
		if (requestCode == REQUEST_EDIT_ICON) {
			PendingAction action = pendingAction;
			// Cleared before the result is checked, so a cancelled edit also drops the pending
			// action.
			pendingAction = null;
			if (resultCode == RESULT_OK && action != null && action.shortcut != null) {
				// The editor keeps the new icon under the app's name; the item takes it up.
				Bitmap icon = Setting.getAppIcon(action.componentName.getPackageName(),
						action.componentName.getClassName(), getResources().getDimensionPixelSize(R.dimen.app_icon_size));
				if (icon != null) {
					action.shortcut.iconBitmap = icon;
					LauncherModel.updateItemInDatabase(this, action.shortcut);
					if (action.iconView != null) {
						applyShortcut(action.iconView, action.shortcut);
					}
				}
			}
		} else if (requestCode == REQUEST_BIND_APPWIDGET && pendingWidget != null) {
			if (resultCode == RESULT_OK) {
				completeAddAppWidget();
			} else {
				// The user declined: the allocated id is freed on a thread and the pending widget
				// dropped.
				new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetHost, pendingWidget).start();
				pendingWidget = null;
			}
		} else if (requestCode == CHOOSE_LIVE_WALLPAPER || requestCode == CHOOSE_WALLPAPER) {
			if (resultCode == RESULT_OK) {
				// A system wallpaper now shows: the custom one is off.
				Setting.setUseDefaultWallpaper(this, true);
				Setting.putString(this, "DecorCurrentWallpaper", "");
			}
		}
	}

	private void lockScreenOrientation() {
		// Fixes the orientation the screen has now, either landscape or portrait.
		setRequestedOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	// ------------------------------------------------------------------ folders

	private void openFolder(FolderIcon icon) {
		Folder folder = icon.getFolder();
		// Opening a folder that is already open does nothing.
		if (folder.isOpen()) {
			return;
		}
		// Only one folder is open at a time.
		closeFolders();
		// The folder opens as a page among all folders of the desktop and hotseat.
		overviewFolders = new OverviewFolders(this, icon);
		overviewFolders.show();
		folder.animateOpen();
	}

	/** Closes the open folder; false when none was open. */
	private boolean closeFolders() {
		if (overviewFolders != null) {
			// The field is cleared before the folders close, so a re-entrant call finds no
			// overview.
			OverviewFolders shown = overviewFolders;
			overviewFolders = null;
			for (FolderIcon icon : shown.folderIcons) {
				if (icon.getFolder().isOpen()) {
					icon.getFolder().animateClose();
				}
			}
			shown.hide();
			return true;
		}
		// With no overview showing, a Folder opened directly in the drag layer is closed instead.
		for (int i = 0; i < dragLayer.getChildCount(); i++) {
			View v = dragLayer.getChildAt(i);
			if (v instanceof Folder && ((Folder) v).isOpen()) {
				((Folder) v).animateClose();
				return true;
			}
		}
		return false;
	}

	// ------------------------------------------------------------------ adding items

	/** Adds the app of the intent as a shortcut at the cell and saves it. */
	void completeAddApplication(Intent intent, long container, long screenId, int x, int y) {
		AppInfo2 info = new AppInfo2();
		info.intent = intent;
		AppInfo app = findApp(intent);
		if (app != null) {
			info.title = app.title;
			info.iconBitmap = app.iconBitmap;
		} else {
			// Without a matching installed app, the title comes from the shortcut-name extra and
			// no icon is set, so applyShortcut falls back to the default icon when the item is
			// shown.
			info.title = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
		}
		LauncherModel.addItemToDatabase(this, info, container, screenId, x, y);
		// The item is saved first and shown through deferredItem: at once when resumed, otherwise
		// on the next onResume.
		deferredItem = info;
		if (!paused) {
			new ClearPendingRunnable(this).run();
		}
	}

	/** A new folder named title holding the apps, at the cell of the page. */
	void addAllAppsFolder(ArrayList<AppInfo> apps, long screen, int x, int y, String title) {
		FolderInfo folder = new FolderInfo();
		folder.title = title;
		// The folder row is written before the children, which name folder.id as their container.
		LauncherModel.addItemToDatabase(this, folder, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, x, y);
		for (int i = 0; i < apps.size(); i++) {
			AppInfo app = apps.get(i);
			AppInfo2 item = new AppInfo2();
			item.intent = app.intent;
			item.title = app.title;
			// Each app takes the cell of its index: app 5 goes to column 1, row 1 of screen 0
			// inside the folder.
			LauncherModel.addItemToDatabase(this, item, folder.id, 0, i % Folder.COLUMNS, i / Folder.COLUMNS);
			folder.addItem(item);
		}
		deferredItem = folder;
		if (!paused) {
			new ClearPendingRunnable(this).run();
		}
	}

	/**
	 * The widget picked in the widget picker: an id from the launcher's widget host, bound to the
	 * provider, or the system's bind screen asks the user first (the answer comes to onActivityResult).
	 */
	void addAppWidget(PendingAddItemInfo info) {
		// An id is taken from the launcher's host before anything else; the paths that give up
		// free it again on a thread.
		pendingWidget = new AppWidgetInfo(appWidgetHost.allocateAppWidgetId());
		// With bind permission already granted, the widget is placed at once; otherwise the system
		// screen asks the user and onActivityResult finishes the job.
		if (appWidgetManager.bindAppWidgetIdIfAllowed(pendingWidget.appWidgetId, info.componentName)) {
			completeAddAppWidget();
			return;
		}
		Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
		bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingWidget.appWidgetId);
		bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
		startActivityForResult(bind, REQUEST_BIND_APPWIDGET);
	}

	/**
	 * Puts the bound widget at free cells of the current page, as many as its provider's minimum
	 * size needs (n cells hold 70n - 30 dp), saves its row and shows it; with no room its id is freed.
	 */
	private void completeAddAppWidget() {
		AppWidgetInfo item = pendingWidget;
		pendingWidget = null;
		AppWidgetProviderInfo provider = appWidgetManager.getAppWidgetInfo(item.appWidgetId);
		float density = getResources().getDisplayMetrics().density;
		DeviceProfile grid = getDeviceProfile();
		// Cells are derived from dp: a 110 dp minimum gives (110 + 30) / 70 = 2 cells, and 111 dp
		// rounds up to 3. Both spans are capped at the grid size.
		item.spanX = Math.min((int) grid.numColumns, (int) Math.ceil((provider.minWidth / density + 30) / 70));
		item.spanY = Math.min((int) grid.numRows, (int) Math.ceil((provider.minHeight / density + 30) / 70));
		int[] cell = new int[2];
		// With no free area, the id is freed and the widget is never saved.
		if (!getCurrentSpaceCell(cell, item.spanX, item.spanY)) {
			showOutOfSpaceMessage(false);
			new WidgetDeleteThread(this, "deleteAppWidgetId", appWidgetHost, item).start();
			return;
		}
		// The screen id saved is the current page index.
		LauncherModel.addItemToDatabase(this, item, LauncherSettings.Favorites.CONTAINER_DESKTOP,
				getCurrentPageScreenId(), cell[0], cell[1]);
		bindAppWidget(item);
	}

	/** Shows an item that was added (and saved) before, on its page. */
	void processDeferredItem(ItemInfo item) {
		if (item != null) {
			bindItem(item, true);
		}
	}

	/** A custom desktop view (type 32, 50 or 51) in its frame at the item's cells. */
	void addCustomView(LauncherCustomInfo info) {
		View content = createCustomContent(info.itemType);
		// Unknown custom types are dropped without a view.
		if (content == null) {
			return;
		}
		CustomLayout frame = new CustomLayout(this);
		frame.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		frame.setTag(info);
		frame.setOnLongClickListener(this);
		addToContainer(frame, info, false);
	}

	private View createCustomContent(int type) {
		switch (type) {
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_MEMORY:
			return new ClearMemeryWidgetView(this);
		// The weather service is started every time a weather tile is created.
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_WEATHER:
			// The tile redraws on the service's time and weather broadcasts.
			startService(new Intent(this, WeatherUpdateService.class));
			return new WeatherManager(this).getView();
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SEARCH:
			return new RecommendWidgetController(this).getView();
		case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SETTING:
			SettingFunction switches = new SettingFunction(this);
			// Kept so that onDestroy can unregister each widget's receiver.
			settingFunctions.add(switches);
			return switches.getView();
		default:
			return null;
		}
	}

	/** The current desktop page's free cells. */
	ArrayList<int[]> getCurrentPageTempSpace() {
		CellLayout layout = (CellLayout) workspace.getPageAt(workspace.getCurrentPage());
		// Null when there is no current page.
		return layout == null ? null : layout.getVacantCells();
	}

	/** Finds free cells of spanX by spanY on the current page; false when there are none. */
	boolean getCurrentSpaceCell(int[] out, int spanX, int spanY) {
		CellLayout layout = (CellLayout) workspace.getPageAt(workspace.getCurrentPage());
		return layout != null && layout.findCellForSpan(out, spanX, spanY);
	}

	long getCurrentPageScreenId() {
		return workspace.getCurrentPage();
	}

	void showOutOfSpaceMessage(boolean isHotseatLayout) {
		Setting.showToast(this, isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space);
	}

	/** Lets the user pick a size up to maxX by maxY for a custom view. */
	void showSpansSelectDialog(Launcher launcher, int maxX, int maxY, final SpansSelectCallback callback) {
		LinearLayout pickers = new LinearLayout(launcher);
		pickers.setGravity(Gravity.CENTER);
		final NumberPicker pickX = new NumberPicker(launcher);
		pickX.setMinValue(1);
		pickX.setMaxValue(maxX);
		// Both pickers start at the largest size allowed.
		pickX.setValue(maxX);
		final NumberPicker pickY = new NumberPicker(launcher);
		pickY.setMinValue(1);
		pickY.setMaxValue(maxY);
		pickY.setValue(maxY);
		pickers.addView(pickX);
		pickers.addView(pickY);
		new MessageDialog(launcher).setTitleText(launcher.getString(R.string.spans_select_title))
				.setCustomView(pickers)
				.setConfirmButton(launcher.getString(R.string.Confirm), new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						callback.onSelected(pickX.getValue(), pickY.getValue());
					}
				}).setCancelButton(launcher.getString(R.string.Cancel), new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}

	ArrayList<AppInfo> getAllApps() {
		return allApps;
	}

	/** The app list changed (hidden apps): the drawers show it again, without the hidden apps. */
	void refreshApps() {
		// Each drawer gets its own fresh list, since a drawer may sort its list in place.
		mainPanel.setApps(getVisibleApps());
		if (appsPanel != null) {
			appsPanel.updateApps(getVisibleApps());
		}
	}

	/** A new list of the apps not hidden (the drawer sorts its list in place). */
	private ArrayList<AppInfo> getVisibleApps() {
		ArrayList<AppInfo> visible = new ArrayList<AppInfo>();
		ArrayList<ComponentName> hidden = HideAppsPanel.getHiddenComponentList();
		for (AppInfo app : allApps) {
			if (!hidden.contains(app.componentName)) {
				visible.add(app);
			}
		}
		return visible;
	}

	/** Arranges the current page's icons and folders by name, row by row from the top left, and saves their cells. */
	void requstSortApp(boolean animate) {
		CellLayout layout = (CellLayout) workspace.getPageAt(workspace.getCurrentPage());
		if (layout == null) {
			return;
		}
		ArrayList<View> views = new ArrayList<View>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			Object tag = v.getTag();
			// Only 1 by 1 apps and folders are sorted; widgets and larger items keep their cells.
			if ((tag instanceof AppInfo2 || tag instanceof FolderInfo) && ((ItemInfo) tag).spanX <= 1
					&& ((ItemInfo) tag).spanY <= 1) {
				views.add(v);
			}
		}
		final PinyinConverter pinyin = PinyinConverter.getInstance();
		Collections.sort(views, new Comparator<View>() {
			public int compare(View a, View b) {
				return sortKey(a).compareToIgnoreCase(sortKey(b));
			}

			private String sortKey(View v) {
				CharSequence title = ((ItemInfo) v.getTag()).title;
				// Titles are compared through their pinyin form, ignoring case; an untitled item
				// sorts first.
				return title == null ? "" : pinyin.convert(title.toString().trim());
			}
		});
		for (View v : views) {
			// All the sorted views give up their cells first, so the search below can hand those
			// cells out again in name order.
			layout.markCellsAsUnoccupiedForView(v);
		}
		int[] cell = new int[2];
		for (View v : views) {
			if (!layout.findCellForSpan(cell, 1, 1)) {
				// Stops at the first view for which no free cell is found.
				break;
			}
			layout.animateChildToPosition(v, cell[0], cell[1], animate ? STATE_DURATION : 0, 0);
			ItemInfo info = (ItemInfo) v.getTag();
			info.cellX = cell[0];
			info.cellY = cell[1];
			// Each moved item's new cell is saved right away.
			LauncherModel.updateItemInDatabase(this, info);
		}
	}

	// ------------------------------------------------------------------ states

	Workspace getWorkspace() {
		return workspace;
	}

	Hotseat getHotseat() {
		return hotseat;
	}

	DragLayer getDragLayer() {
		return dragLayer;
	}

	View getDropTargetOverlay() {
		return dropTargetOverlay;
	}

	DeviceProfile getDeviceProfile() {
		return LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
	}

	Stats getStats() {
		return stats;
	}

	boolean isAppsShowing() {
		return state == State.APPS_CUSTOMIZE;
	}

	void setLaunchingDetail(boolean launching) {
		launchingDetail = launching;
	}

	void setCurrentSlipEffect(int index) {
		workspace.setCurrentSlipEffect(index);
		Setting.putInt(this, "SlipEffect", index);
	}

	void addOnThemeChangeListener(OnThemeChangeListener l) {
		themeChangeListeners.add(l);
	}

	void onClickAllAppsButton(View v) {
		if (isAppsShowing()) {
			showWorkspace(true);
		} else if (appsPanel != null && appsPanel.isShowVerticalPagedView()) {
			appsPanel.hideVerticalPagedView();
		} else {
			showAppsPanel();
		}
	}

	/** Opens the app drawer (the vertical grid) over the desktop. */
	void showAppsPanel() {
		closeFolders();
		if (workspace.isInOverviewMode()) {
			showDesktop(false, null);
		}
		if (appsPanel == null) {
			// The vertical drawer and its bottom bar are made the first time only and then kept in
			// the drag layer.
			appsPanel = new VerticalPagedViewController(this, getVisibleApps());
			new AllAppsBottom(appsPanel.getView().findViewById(R.id.apps_bottom), this);
			dragLayer.addView(appsPanel.getView(), new DragLayer.DragLayerParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT));
		}
		appsPanel.showVerticalPagedView();
	}

	/** Shows the app drawer with the given content over the desktop. */
	void showAllApps(boolean animated, AppsCustomizePagedView.ContentType type, boolean resetListToTop) {
		if (state != State.WORKSPACE) {
			return;
		}
		closeFolders();
		if (workspace.isInOverviewMode()) {
			workspace.exitOverviewMode(false);
		}
		appsCustomizeTabHost.setContentTypeImmediate(type);
		// The widget content is refreshed from the installed providers each time it is shown.
		if (type == AppsCustomizePagedView.ContentType.Widgets) {
			mainPanel.setWidgets(appWidgetManager.getInstalledProviders());
		}
		if (resetListToTop) {
			mainPanel.setCurrentPage(0);
		}
		showAppsCustomize(animated);
		// state is set only after the show has been started.
		state = State.APPS_CUSTOMIZE;
	}

	private void showAppsCustomize(boolean animated) {
		final View fromView = workspace;
		final AppsCustomizeTabHost toView = appsCustomizeTabHost;
		cancelTransition();
		// Both views are prepared before either is shown or started.
		dispatchTransitionPrepare(fromView, animated, false);
		dispatchTransitionPrepare(toView, animated, false);
		// Without animation, the views jump straight through start, a full step and end, and no
		// AnimatorSet is made.
		if (!animated) {
			toView.setTranslationX(0f);
			toView.setVisibility(View.VISIBLE);
			toView.bringToFront();
			dispatchTransitionStart(fromView, false, false);
			dispatchTransitionStart(toView, false, false);
			dispatchTransitionStep(fromView, 1f);
			dispatchTransitionStep(toView, 1f);
			dispatchTransitionEnd(fromView, false, false);
			dispatchTransitionEnd(toView, false, false);
			return;
		}
		stateAnimation = new AnimatorSet();
		// Progress runs from 1 to 0 over 250 ms and drives the alpha of both views.
		ValueAnimator progress = ValueAnimator.ofFloat(1f, 0f).setDuration(STATE_DURATION);
		progress.addUpdateListener(new TwoViewAlphaUpdater(this, fromView, toView));
		stateAnimation.play(progress);
		stateAnimation.addListener(new TabHostShowListener(this, toView, fromView, animated));
		Runnable start = new AnimationSetRunnable(this, stateAnimation, toView, 0f, fromView, animated);
		// A drawer that was never measured has a width of 0, so the start waits for its first
		// layout.
		if (toView.getMeasuredWidth() == 0) {
			// Not laid out yet: start once it is.
			toView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutOnceListener(this, start, toView));
			toView.requestLayout();
		} else {
			toView.post(start);
		}
	}

	/** Gets the drawer ready to slide in from translationX. */
	void prepareTransition(AppsCustomizeTabHost host, float translationX) {
		host.setTranslationX(translationX);
	}

	void showWorkspace(boolean animated) {
		// While the blur background shows, the hide is posted instead of switching directly.
		if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
			overlayView.post(new DeferredHideRunnable(this, true, null));
		} else {
			showDesktop(animated, null);
		}
	}

	/** Back to the desktop from the drawer or the overview; onEnd runs when it shows. */
	void showDesktop(boolean animated, Runnable onEnd) {
		if (workspace.isInOverviewMode()) {
			// exitOverviewMode is given the same animated flag.
			workspace.exitOverviewMode(animated);
		}
		if (overviewPanel != null) {
			overviewPanel.setVisibility(View.GONE);
		}
		if (appsPanel != null && appsPanel.isShowVerticalPagedView()) {
			appsPanel.hideVerticalPagedView();
		}
		if (state == State.APPS_CUSTOMIZE) {
			hideAppsCustomize(animated, onEnd);
		} else if (onEnd != null) {
			// Outside the drawer, onEnd runs at once.
			onEnd.run();
		}
		// state is set at once, even while the drawer's hide animation is still playing.
		state = State.WORKSPACE;
	}

	private void hideAppsCustomize(boolean animated, Runnable onEnd) {
		final AppsCustomizeTabHost fromView = appsCustomizeTabHost;
		final View toView = workspace;
		cancelTransition();
		dispatchTransitionPrepare(fromView, animated, true);
		dispatchTransitionPrepare(toView, animated, true);
		stateAnimation = new AnimatorSet();
		// A zero duration keeps the same listener path when not animated, so the end handling runs
		// either way.
		ValueAnimator progress = ValueAnimator.ofFloat(1f, 0f).setDuration(animated ? STATE_DURATION : 0);
		progress.addUpdateListener(new TwoViewAlphaUpdater(this, fromView, toView));
		stateAnimation.addListener(new HideAnimationListener(this, fromView, animated, toView, onEnd));
		ArrayList<Animator> animators = new ArrayList<Animator>();
		animators.add(progress);
		dispatchTransitionStart(fromView, animated, true);
		dispatchTransitionStart(toView, animated, true);
		new PlayAnimatorsRunnable(this, stateAnimation, (Collection) animators).run();
	}

	/** Stops a running drawer animation where it is and ends the transition. */
	void cancelTransition() {
		if (stateAnimation != null) {
			AnimatorSet set = stateAnimation;
			// Nulled before cancelling, so listeners that check whether their set is still current
			// find that it is not.
			stateAnimation = null;
			set.cancel();
		}
	}

	/** Hides the blurred background behind a panel, fading it out. */
	void hideBlurBackgroundImage() {
		if (overlayView == null || overlayView.getVisibility() != View.VISIBLE) {
			return;
		}
		// Fades to 0, then hides; the quick variant also resets alpha afterwards.
		overlayView.animate().alpha(0f).setDuration(STATE_DURATION).withEndAction(new Runnable() {
			public void run() {
				hideBlurBackgroundImageQuick();
			}
		}).start();
	}

	/** Shows the panel of hidden apps over the drag layer. */
	void showHideApp() {
		if (hideAppsPanel == null) {
			hideAppsPanel = new HideAppsPanel(this);
		}
		hideAppsPanel.showView();
	}

	void hideBlurBackgroundImageQuick() {
		if (overlayView != null) {
			overlayView.animate().cancel();
			overlayView.setVisibility(View.GONE);
			// Alpha goes back to 1 so the next show starts opaque.
			overlayView.setAlpha(1f);
		}
	}

	void dispatchTransitionPrepare(View v, boolean animated, boolean toWorkspace) {
		if (v instanceof LauncherTransitionable) {
			((LauncherTransitionable) v).onLauncherTransitionPrepare(this, animated, toWorkspace);
		}
	}

	void dispatchTransitionStart(View v, boolean animated, boolean toWorkspace) {
		if (v instanceof LauncherTransitionable) {
			((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
		}
		// Every start also sends step 0 and every end sends step 1, so views always receive the
		// boundary values.
		dispatchTransitionStep(v, 0f);
	}

	void dispatchTransitionStep(View v, float t) {
		if (v instanceof LauncherTransitionable) {
			((LauncherTransitionable) v).onLauncherTransitionStep(this, t);
		}
	}

	void dispatchTransitionEnd(View v, boolean animated, boolean toWorkspace) {
		if (v instanceof LauncherTransitionable) {
			((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
		}
		dispatchTransitionStep(v, 1f);
	}

	// ------------------------------------------------------------------ widgets

	void sendAdvanceMessage(long delay) {
		advanceHandler.removeMessages(ADVANCE_MSG);
		// Any earlier pending advance is dropped, so only one is ever scheduled.
		advanceHandler.sendMessageDelayed(advanceHandler.obtainMessage(ADVANCE_MSG), delay);
	}

	private void updateAutoAdvance() {
		if (!paused && !advanceableWidgets.isEmpty()) {
			// A pending advance is left as it is, so repeated calls do not push it back.
			if (!advanceHandler.hasMessages(ADVANCE_MSG)) {
				sendAdvanceMessage(ADVANCE_INTERVAL);
			}
		} else {
			advanceHandler.removeMessages(ADVANCE_MSG);
		}
	}

	// ------------------------------------------------------------------ menu

	/** The launcher menu: desktop menu, themes, wallpapers, fonts, settings, about. */
	void showMenu() {
		if (menuDialog == null) {
			menuDialog = new Dialog(this, R.style.LauncherMenuDialog);
			View content = LayoutInflater.from(this).inflate(R.layout.fos_launcher_menu, null);
			// Each item's tag is its index, from 0 for the desktop entry to 5 for about, and the
			// click listener receives that index.
			int[] ids = { R.id.menu_desktop, R.id.menu_theme, R.id.menu_wallpaper, R.id.menu_font,
					R.id.menu_settings, R.id.menu_about };
			MenuClickListener listener = new MenuClickListener(this);
			for (int i = 0; i < ids.length; i++) {
				View item = content.findViewById(ids[i]);
				item.setTag(Integer.valueOf(i));
				item.setOnClickListener(listener);
			}
			menuDialog.setContentView(content);
			menuDialog.setCanceledOnTouchOutside(true);
			menuDialog.setOnDismissListener(new MenuDismissListener(this));
			menuDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		// A second menu press closes the menu that is already open.
		if (menuDialog.isShowing()) {
			menuDialog.dismiss();
			return;
		}
		// The gravity is applied again on every show.
		menuDialog.getWindow().setGravity(barGravity);
		menuDialog.show();
	}

	/** Where the menu bar shows: Gravity.BOTTOM (80) unless set otherwise. */
	void setBarGravity(int gravity) {
		barGravity = gravity;
		if (menuDialog != null) {
			menuDialog.getWindow().setGravity(gravity);
		}
	}

	/** The desktop menu: the pages shrink so they can be arranged (overview). */
	void openDesktopMenu() {
		// Only works from the desktop state; while the drawer shows, this does nothing.
		if (state == State.WORKSPACE) {
			closeFolders();
			workspace.enterOverviewMode(true);
			showOverviewPanel();
		}
	}

	/** The overview's tabs at the bottom, made the first time the overview opens. */
	private void showOverviewPanel() {
		if (overviewPanel == null) {
			overviewPanel = LayoutInflater.from(this).inflate(R.layout.fos_overview_panel, dragLayer, false);
			dragLayer.addView(overviewPanel, new DragLayer.DragLayerParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			((FrameLayout.LayoutParams) overviewPanel.getLayoutParams()).gravity = Gravity.BOTTOM;
			// The overview tabs listen for theme changes, which onResume delivers after a theme
			// switch.
			overviewSub = new OverviewSub(overviewPanel, this, getSupportFragmentManager());
			addOnThemeChangeListener(overviewSub);
		} else {
			// On later openings, overview tabs 0 and 1 reload their data.
			overviewSub.updateData(0);
			overviewSub.updateData(1);
		}
		overviewPanel.setVisibility(View.VISIBLE);
		overviewPanel.bringToFront();
	}

	/** The decor center at the tab of type: "theme", "wallpaper" or "fonts". */
	void openOnlineResource(String type) {
		DecorCenterLauncher.openDecorCenter(this, type);
	}

	void openSettings() {
		startActivitySafely(null, new Intent(android.provider.Settings.ACTION_SETTINGS), null);
	}

	void showAbout() {
		// Stays empty when the package lookup fails.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// our own package is always there
		}
		new MessageDialog(this).setTitleText(getString(R.string.about_title))
				.setMessageText(getString(R.string.about_text, getString(R.string.app_name), version))
				.setConfirmButton(getString(R.string.Confirm), new android.content.DialogInterface.OnClickListener() {
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	// ------------------------------------------------------------------ wallpaper

	/** Applies the wallpaper chosen in the overview (Setting's current one). */
	void appWallpaper() {
		Setting.refreshWallpaper(this);
	}

	/** The system's wallpaper pickers. */
	void startWallpaperDialog() {
		Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
		startActivityForResult(Intent.createChooser(pick, getString(R.string.chooser_wallpaper)), CHOOSE_WALLPAPER);
	}

	/** The home screen's background: the custom wallpaper when there is one, else the default. */
	public static Bitmap getBackgroundImage(Context context) {
		if (Setting.initFlag == 0) {
			Setting.init(context);
		}
		// The custom wallpaper file is decoded scaled to the screen size; a missing or undecodable
		// file falls back to the default drawable.
		File custom = new File(Setting.wallpaperDir + "bg_v.jpg");
		if (custom.isFile()) {
			Bitmap b = Setting.decodeBitmap(custom.getPath(), Setting.screenWidth, Setting.screenHeight);
			if (b != null) {
				return b;
			}
		}
		return Setting.readBitMap(context, "fos_default_wallpaper");
	}

	/**
	 * Dims the window's system bars while nothing is dragged; a drag takes the full screen so the
	 * drop target bar at the top is not under the status bar.
	 */
	static void applyWindowDim(Window window, boolean dim) {
		// dim true clears full screen so the system bars show; false hides them.
		if (dim) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
