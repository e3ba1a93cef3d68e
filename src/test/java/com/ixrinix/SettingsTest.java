/*
 * Runs the settings list of DecorMineMainActivity, the NotifyService that its switches start and
 * stop, and the invitation-code screen, each against the local server that ServerRule provides,
 * with "ivy" logged in before every test. Row clicks write flags to the Setting preferences, and
 * the shadow application's queues of started and stopped services show what each click did. The
 * service test calls onStartCommand and then checkNewTheme on one instance, so the second check
 * runs after the first notification. The invitation test submits the same code twice: the first
 * submission closes the screen, the second shows a refusal toast.
 */
package com.ixrinix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The decor settings page, the notify service its switches run, and the invitation code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Logs in through the server, which the switch test needs because the message switch only
		// responds to a logged-in user.
		DecorUsers.logIn(app, server, "ivy");
	}

	@Test
	public void switchesAreStoredAndRunTheNotifyService() {
		// The "fragment" extra selects which page the activity shows, here the settings list.
		Intent intent = new Intent(app, DecorMineMainActivity.class).putExtra("fragment", "SettingFragment");
		DecorMineMainActivity page = Robolectric.buildActivity(DecorMineMainActivity.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.setting_list);
		// The row is built from the adapter and clicked directly, so the row view's own click
		// handler toggles the switch.
		list.getAdapter().getView(1, null, list).performClick(); // new themes: off
		// The getBoolean default is true, so this passes only if the click actually wrote false
		// under "isCheckNewTheme".
		assertFalse(app.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE).getBoolean("isCheckNewTheme", true));
		// Message checking is still on at this point, so the service is started even though theme
		// checking was just turned off.
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		list.getAdapter().getView(0, null, list).performClick(); // messages: off, so nothing to check
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		// After logout, a click on the message row must leave the stored flag as it was.
		LoginActivity.clearUserInfo(app);
		list.getAdapter().getView(0, null, list).performClick(); // needs a login: nothing changes
		// The flag is still false from the earlier click, so a click that ignored the missing
		// login would have written true here.
		assertFalse(app.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE).getBoolean("isCheckMessage", true));
	}

	@Test
	public void notifyServiceShowsANewThemeOnce() throws Exception {
		NotifyService service = Robolectric.setupService(NotifyService.class);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The call passes a null intent, flags 0 and start id 1, as the system would on a first
		// start.
		service.onStartCommand(null, 0, 1);
		DecorUsers.waitFor(() -> shadowOf(notifications).size() == 1);
		assertEquals(1, shadowOf(notifications).size());

		// Emptying the notification list means any notification counted below can only come from
		// the second check.
		notifications.cancelAll();
		service.checkNewTheme();
		// The test expects nothing to appear, so there is no condition to wait on; it gives 50
		// rounds of idling and 10 ms sleeps instead.
		for (int i = 0; i < 50; i++) { // the stand-in answers on loopback within this
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(0, shadowOf(notifications).size()); // the same theme is told once
	}

	@Test
	public void anInvitationCodeIsTakenOnce() throws Exception {
		InVitationCodeActivity code = Robolectric.setupActivity(InVitationCodeActivity.class);
		((EditText) code.findViewById(R.id.invitation_code)).setText("D100"); // the designer's code
		code.findViewById(R.id.invitation_submit).performClick();
		DecorUsers.waitFor(code::isFinishing);
		// One accepted code leaves heartNum at 1.
		assertEquals(1, LoginActivity.getUserInfo(app).heartNum);

		InVitationCodeActivity again = Robolectric.setupActivity(InVitationCodeActivity.class);
		((EditText) again.findViewById(R.id.invitation_code)).setText("D100");
		again.findViewById(R.id.invitation_submit).performClick();
		// The expected text is read from resources, so the comparison holds in whatever locale the
		// test runs.
		String refused = app.getString(R.string.comm_invitioncode_fail);
		DecorUsers.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// A refused code keeps the screen open.
		assertTrue(!again.isFinishing());
	}
}
