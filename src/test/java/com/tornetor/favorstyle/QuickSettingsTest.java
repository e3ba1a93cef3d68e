/*
 * Robolectric tests for the quick-settings custom view on the desktop and for
 * SettingDetailActivity. Each toggle mirrors the live system state into Setting under its own
 * name, such as "wifi", "voice" or "timeout". "SettingFunctionConfig" keeps the toggle order as
 * names joined by underscores, which SettingFunction.createItems and the detail screen read back.
 * The widget is hosted through PanelsTest.start, so each one sits in a freshly built Launcher.
 */
package com.tornetor.favorstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.miraria.mobiletool.Setting;
import com.tornetor.R;
import com.tornetor.data.ActivityData2;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The desktop's quick-settings widget (custom view 37) and its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Setting.putBoolean(app, "hasShowedFlashWindow", true);
		Setting.init(app);
	}

	/** The widget placed on the desktop at row y, as the overview or a restart binds it. */
	private View addWidget(int y) throws InterruptedException {
		Launcher launcher = PanelsTest.start();
		launcher.addCustomView(LauncherModel.getCustomInfo(app, 0, 0, y, 4, 1, LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_SETTING));
		PanelsTest.idle();
		return ((CellLayout) launcher.getWorkspace().getPageAt(0)).getViewAt(0, y);
	}

	@Test
	public void aToggleWritesItsStateAndReadsItBack() throws Exception {
		View widget = addWidget(1);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// The starting Wi-Fi state is read rather than set, and every assertion is phrased in
		// terms of it, so the test holds for either state.
		boolean before = wifi.isWifiEnabled();
		// The widget stored the live state when it started.
		assertEquals(before ? "1" : "0", Setting.getString(app, "wifi", null));

		// ll_1 is the first toggle, and in the default order "wifi_gprs_voice_light" that is
		// Wi-Fi.
		widget.findViewById(R.id.ll_1).performClick();

		assertEquals(!before, wifi.isWifiEnabled());
		assertEquals(before ? "0" : "1", Setting.getString(app, "wifi", null));
		ActivityData2 read = SettingFunction.createItems(app, "SettingFunctionConfig", "wifi_gprs_voice_light").get(0);
		assertEquals("wifi", read.getName());
		// The item's position is the toggle's state code: 1 when Wi-Fi is now on, 0 when it is
		// off.
		assertEquals(before ? 0 : 1, read.getPosition());
	}

	@Test
	public void theSoundToggleCyclesSilentNormalVibrate() throws Exception {
		View widget = addWidget(0);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int[] modes = { AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_NORMAL };
		for (int i = 0; i < modes.length; i++) {
			// ll_3 is the third toggle, the sound one. The stored code follows (i + 2) % 3:
			// vibrate is stored as "2", silent as "0" and normal as "1".
			widget.findViewById(R.id.ll_3).performClick();
			assertEquals(modes[i], audio.getRingerMode());
			assertEquals(String.valueOf((i + 2) % 3), Setting.getString(app, "voice", null));
		}
	}

	@Test
	public void theSoundAndTimeoutTogglesShowThePhonesStateOnTheWidgetAndTheDetailScreen() throws Exception {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		// This order puts voice and timeout among the toggles. Starting the widget must store
		// vibrate as "2" and the 60000 ms timeout as "3".
		Setting.putString(app, "SettingFunctionConfig", "voice_timeout_wifi_light");
		addWidget(0);
		assertEquals("2", Setting.getString(app, "voice", null));
		assertEquals("3", Setting.getString(app, "timeout", null));

		SettingDetailActivity screen = Robolectric.buildActivity(SettingDetailActivity.class).setup().get();
		PanelsTest.idle();
		StringBuilder shown = new StringBuilder();
		for (ActivityData2 item : screen.functionItems) {
			shown.append(item.getName()).append(item.getPosition()).append(' ');
		}
		// Each item is written as name plus position, for example "voice2 ", so the detail screen
		// must show the same codes that the widget stored.
		assertTrue(shown.toString(), shown.toString().contains("voice2 ") && shown.toString().contains("timeout3 "));
	}

	private static void touch(View v, int action, View at) {
		// getLeft and getTop are relative to the parent, so the point is the centre of child at in
		// v's coordinates. The event is recycled once it has been dispatched.
		float x = at.getLeft() + at.getWidth() / 2f;
		float y = at.getTop() + at.getHeight() / 2f;
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/**
	 * Adds a trailing underscore after every name, which matches the stored config format, so the
	 * results compare directly.
	 */
	private static String names(ArrayList<ActivityData2> items) {
		StringBuilder s = new StringBuilder();
		for (ActivityData2 item : items) {
			s.append(item.getName()).append('_');
		}
		return s.toString();
	}

	@Test
	public void reorderedTogglesKeepTheirOrderWhenTheScreenOpensAgain() throws Exception {
		ActivityController<SettingDetailActivity> first = Robolectric.buildActivity(SettingDetailActivity.class).setup();
		PanelsTest.idle();
		SettingDetailActivity screen = first.get();
		DragGridView grid = screen.gridView;
		assertTrue(grid.getChildCount() > 3);

		screen.editButton.performClick();
		assertTrue(grid.isEditMode());
		// Pressing on child 0 (wifi) and dragging across children 1 and 2 moves wifi to index 2.
		// The first 22 characters are exactly the four reordered names.
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
		assertEquals("gprs_voice_wifi_light_", names(screen.functionItems).substring(0, 22));
		// Ending the screen saves the order. The first four names go to "SettingFunctionConfig",
		// and the full list, beginning with the reordered four, goes to
		// "SettingFunctionAllConfig".
		first.pause().stop().destroy();

		assertEquals("gprs_voice_wifi_light_", Setting.getString(app, "SettingFunctionConfig", null));
		SettingDetailActivity again = Robolectric.buildActivity(SettingDetailActivity.class).setup().get();
		PanelsTest.idle();
		assertEquals(Setting.getString(app, "SettingFunctionAllConfig", null), names(again.functionItems));
		assertTrue(names(again.functionItems).startsWith("gprs_voice_wifi_light_plane_"));
	}
}
