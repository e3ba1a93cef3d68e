/*
 * Drives the register, login, password-change and password-recovery screens under Robolectric
 * against the HTTP server that ServerRule runs for each test, and checks that the decor center
 * opens the login screen only once. Each test first registers a fresh user through the register
 * screen, which leaves that user logged in. It then clears the saved user info before moving to
 * the next screen. Replies come back asynchronously, so every button click is followed by waitFor.
 * waitFor keeps draining the main looper until the screen finishes or a toast appears.
 */
package com.ixrinix.app.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixrinix.DecorCenter;
import com.miraria.R;
import com.tornetor.standin.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** The account jobs through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * JUnit applies the rule around setUp and each test, so the server is running before any
	 * screen is created.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the saved user here makes isLoggedIn start false, whatever an earlier test left
		// in the shared application.
		LoginActivity.clearUserInfo(app);
	}

	/**
	 * Polls at most 400 rounds, draining the main looper and sleeping 10 ms each round, so it
	 * waits at least about 4 seconds before giving up. It never fails on timeout, which leaves the
	 * caller's assertion to report it. The final idle runs whatever the last completed reply
	 * posted, so follow-up UI work is applied even when the condition turned true mid-loop.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Both password boxes get the same value so the confirmation check passes. The method then
	 * waits until the screen finishes; if it never does, waitFor just returns after its limit.
	 */
	private void register(String user, String pwd, String email) throws InterruptedException {
		RegirsterActivity reg = Robolectric.setupActivity(RegirsterActivity.class);
		reg.idInput.setText(user);
		reg.passwordInput.setText(pwd);
		reg.confirmInput.setText(pwd);
		reg.emailInput.setText(email);
		reg.findViewById(R.id.button).performClick();
		waitFor(reg::isFinishing);
	}

	private LoginActivity logIn(String user, String pwd) throws InterruptedException {
		return attempt(Robolectric.setupActivity(LoginActivity.class), user, pwd);
	}

	/**
	 * Takes an existing login screen so that repeated attempts happen on one activity. The toast
	 * counter is reset before the click so the wait ends on this attempt's toast, not an earlier
	 * one. The wait stops on either outcome: the screen finishing on success, or a toast on
	 * refusal.
	 */
	private LoginActivity attempt(LoginActivity login, String user, String pwd) throws InterruptedException {
		login.accountInput.setText(user);
		login.passwordInput.setText(pwd);
		shadowOf(login).setCurrentFocus(login.passwordInput); // the field the user typed in
		ShadowToast.reset();
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
		return login;
	}

	/**
	 * Gives the action of the most recent broadcast sent through the application, or null when
	 * none was sent.
	 */
	private String lastBroadcast() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.isEmpty() ? null : sent.get(sent.size() - 1).getAction();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		register("anna", "secret1", "anna@example.com");
		assertTrue(LoginActivity.isLoggedIn(app));
		assertEquals("login", lastBroadcast());

		// Logging out by hand and clearing the recorded broadcasts lets the login below prove that
		// it sends its own "login" broadcast.
		LoginActivity.clearUserInfo(app);
		assertFalse(LoginActivity.isLoggedIn(app));
		shadowOf(app).clearBroadcastIntents();

		LoginActivity login = logIn("anna", "secret1");
		assertTrue(login.isFinishing());
		assertTrue(LoginActivity.isLoggedIn(app));
		assertEquals("anna@example.com", LoginActivity.getUserInfo(app).email);
		assertEquals("login", lastBroadcast());
		// The user is remembered for the next start of the login screen.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("anna", again.accountInput.getText().toString());
	}

	@Test
	public void wrongPasswordIsRefusedAndCaptchaFollows() throws Exception {
		register("bob", "secret1", "bob@example.com");
		LoginActivity.clearUserInfo(app);

		String refused = app.getString(R.string.ctr_error_id);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Three refused attempts on the same screen; each must leave it open and show the refusal
		// text.
		for (int i = 0; i < 3; i++) {
			attempt(login, "bob", "wrong12");
			assertFalse(login.isFinishing());
			assertEquals(refused, ShadowToast.getTextOfLatestToast());
		}
		assertFalse(LoginActivity.isLoggedIn(app));
		// After three refusals the captcha row is shown and a wrong code stops the login.
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_code_row).getVisibility());
		// No wait follows this click: the captcha message is expected at once, so the code is
		// checked on the click itself.
		login.codeInput.setText("x");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(app.getString(R.string.input_code_again), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void modifyPassword() throws Exception {
		register("carl", "secret1", "carl@example.com");
		PasswordModifyActivity modify = Robolectric.setupActivity(PasswordModifyActivity.class);
		modify.oldPasswordInput.setText("secret1");
		modify.newPasswordInput.setText("secret2");
		modify.confirmPasswordInput.setText("secret2");
		modify.findViewById(R.id.button).performClick();
		waitFor(modify::isFinishing);
		assertTrue(modify.isFinishing());

		LoginActivity.clearUserInfo(app);
		// The old password must now be refused and the new one accepted; each call opens a fresh
		// login screen.
		assertFalse(logIn("carl", "secret1").isFinishing());
		assertTrue(logIn("carl", "secret2").isFinishing());
	}

	@Test
	public void findPasswordNeedsTheUsersEmail() throws Exception {
		register("finn", "secret1", "finn@example.com");
		FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
		find.idInput.setText("finn");
		// An email other than the registered one must be refused with the unbind message, leaving
		// the screen open for the retry below.
		find.emailInput.setText("other@example.com");
		ShadowToast.reset();
		find.findViewById(R.id.button).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(app.getString(R.string.ctr_error_unbind), ShadowToast.getTextOfLatestToast());

		// The first toast is still counted, so the wait after this click watches only for the
		// screen finishing.
		find.emailInput.setText("finn@example.com");
		find.findViewById(R.id.button).performClick();
		waitFor(find::isFinishing);
		assertTrue(find.isFinishing());
	}

	@Test
	public void decorCenterOpensTheLoginItIsAskedForOnce() throws Exception {
		// The "Para" extra set to "android_login" asks the decor center to start the login screen
		// during setup.
		Intent intent = new Intent(app, DecorCenter.class).putExtra("Para", "android_login");
		ActivityController<DecorCenter> center = Robolectric.buildActivity(DecorCenter.class, intent).setup();
		Intent login = shadowOf(center.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Back from the login screen without logging in: the decor center stays.
		center.pause().resume();
		// After pause and resume, no second start is queued, so the request is acted on once.
		assertNull(shadowOf(center.get()).getNextStartedActivity());
	}
}
