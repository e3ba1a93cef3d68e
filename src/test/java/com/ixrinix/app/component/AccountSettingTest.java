/*
 * Tests the profile screens against a ServerRule server. A user is registered and the
 * AccountSetting list is opened; a row click launches InfoModifyActivity for one field. That
 * activity's result is passed back with receiveResult, and closing the settings screen uploads the
 * profile; a fresh login then confirms the server kept the change. Other tests cover the logout
 * dialog, which restarts the app, and the phone and email checks of InfoModifyActivity, run by
 * building it with a chosen field type.
 */
package com.ixrinix.app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.miraria.R;
import com.miraria.data.ActivityData;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The profile screens: edit a field and upload the profile, the field checks, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Starting logged out means each test's register call creates its own user.
		LoginActivity.clearUserInfo(app);
	}

	private void register(String user, String pwd, String email) throws InterruptedException {
		RegirsterActivity reg = Robolectric.setupActivity(RegirsterActivity.class);
		reg.idInput.setText(user);
		reg.passwordInput.setText(pwd);
		reg.confirmInput.setText(pwd);
		reg.emailInput.setText(email);
		reg.findViewById(R.id.button).performClick();
		// Uses AccountTest's waitFor, which idles the main looper until the register screen
		// finishes or about 4 seconds pass.
		AccountTest.waitFor(reg::isFinishing);
	}

	private String s(int id) {
		return app.getString(id);
	}

	/**
	 * The row is built from the adapter and passed to performItemClick, so the list's item
	 * listener runs with position and id equal.
	 */
	private View clickRow(AccountSetting setting, int position) {
		ListView list = (ListView) setting.findViewById(R.id.list);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	@Test
	public void editNicknameAndUpload() throws Exception {
		register("dora", "secret1", "dora@example.com");
		AccountSetting setting = Robolectric.setupActivity(AccountSetting.class);
		clickRow(setting, 2); // nickname

		// The intent the settings screen sent is taken off the queue and reused, so
		// InfoModifyActivity gets the same extras as on a real launch.
		Intent edit = shadowOf(setting).getNextStartedActivityForResult().intent;
		InfoModifyActivity info = Robolectric.buildActivity(InfoModifyActivity.class, edit).setup().get();
		((EditText) info.findViewById(R.id.commeditInput)).setText("Dora D");
		info.findViewById(R.id.title_right).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
		// Hands InfoModifyActivity's result back to the settings screen, as the system would when
		// the child closes.
		shadowOf(setting).receiveResult(edit, Activity.RESULT_OK, shadowOf(info).getResultIntent());

		// Pressing back is what sends the edited profile; the screen finishes once the upload is
		// done.
		setting.onBackPressed();
		AccountTest.waitFor(setting::isFinishing);
		assertTrue(setting.isFinishing());

		// Logging out and in again loads the profile from the server, so the nickname below proves
		// it was stored there.
		LoginActivity.clearUserInfo(app);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.accountInput.setText("dora");
		login.passwordInput.setText("secret1");
		shadowOf(login).setCurrentFocus(login.passwordInput);
		login.findViewById(R.id.login_button).performClick();
		AccountTest.waitFor(login::isFinishing);
		assertEquals("Dora D", LoginActivity.getUserInfo(app).nickName);
	}

	@Test
	public void logOutRestartsTheApp() throws Exception {
		register("eve", "secret1", "eve@example.com");
		AccountSetting setting = Robolectric.setupActivity(AccountSetting.class);
		clickRow(setting, 22); // log out
		assertTrue(setting.exitDialog.isShowing());
		// The restart listener is built directly and given the positive button, the same call a
		// click on the dialog's OK button makes.
		new RestartAppListener(setting).onClick(setting.exitDialog, DialogInterface.BUTTON_POSITIVE);

		assertFalse(LoginActivity.isLoggedIn(app));
		Intent restart = shadowOf(setting).getNextStartedActivity();
		assertNotNull(restart);
		// The restart targets the package's launch activity.
		assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
				restart.getComponent());
	}

	private InfoModifyActivity editField(int type, String value) {
		// The ActivityData type selects which field the screen edits: the test uses 2 for the
		// phone and 1 for the email.
		ActivityData data = new ActivityData();
		data.type = type;
		Intent intent = new Intent(app, InfoModifyActivity.class).putExtra("data", data);
		InfoModifyActivity info = Robolectric.buildActivity(InfoModifyActivity.class, intent).setup().get();
		((EditText) info.findViewById(R.id.commeditInput)).setText(value);
		info.findViewById(R.id.title_right).performClick();
		return info;
	}

	@Test
	public void phoneAndEmailFieldsAreChecked() {
		// The stored phone starts blank, so a saved number can only come from the accepted edit.
		LoginActivity.getUserInfo(app).phone = "";
		// Five digits are refused: a toast appears and the screen stays open.
		InfoModifyActivity bad = editField(2, "12345");
		assertEquals(s(R.string.input_phone_error), ShadowToast.getTextOfLatestToast());
		assertTrue(!bad.isFinishing());

		// An 11-digit number is accepted, stored on the user, and returned with RESULT_OK.
		InfoModifyActivity good = editField(2, "13812345678");
		assertTrue(good.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(good).getResultCode());
		assertEquals("13812345678", LoginActivity.getUserInfo(app).phone);

		// Type 1 runs the email check, which refuses an address without "@".
		editField(1, "not-an-email");
		assertEquals(s(R.string.ctr_error_email), ShadowToast.getTextOfLatestToast());
	}
}
