/*
 * Checks that ClearMemeryWidgetView shows the share of memory in use, and what it reports after a
 * tap when nothing can be freed. The shadow ActivityManager is given a fixed amount of free memory
 * before the view is built, so the percentage is known in advance.
 */
package com.miraria.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClearMemeryWidgetViewTest {

	@Test
	public void ringShowsMemoryInUseAndTapReportsResult() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Setting.init(app);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// A quarter of the total free means 75 percent in use: (total - total/4) / total = 3/4.
		info.availMem = Setting.getTotalMemory(app) / 4;
		shadowOf(am).setMemoryInfo(info);

		ClearMemeryWidgetView view = new ClearMemeryWidgetView(app);
		// The percentage text is checked only after idling, so anything the view posted from its
		// constructor has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("75%", view.percentText.getText().toString());

		view.performClick();
		// Polls while isCleaning is true, at most 50 rounds of 20 ms each.
		for (int i = 0; i < 50 && view.isCleaning; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Nothing could be freed here, so the widget says memory is already at its best.
		assertEquals(app.getString(R.string.clear_memery_best), ShadowToast.getTextOfLatestToast());
	}
}
