/*
 * Checks the local input rules of the register, login, find-password and sex screens by filling
 * fields, clicking submit and reading the toast. No server rule is installed, so every case here
 * is decided on the device. Each register case breaks one rule while the other fields hold values
 * that pass, so the toast names that one rule.
 */
package com.ixrinix.app.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.miraria.R;
import com.miraria.mobiletool.Setting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The input checks of the account forms and the message each one shows. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Setting.init runs before any activity of the test is built.
		Setting.init(app);
	}

	/**
	 * Resolves a string and fills its format arguments, for example tools_empty_tip with the
	 * comm_id label to make the empty-account message.
	 */
	private String s(int id, Object... args) {
		return app.getString(id, args);
	}

	private String register(String id, String pwd, String confirm, String email) {
		RegirsterActivity reg = Robolectric.setupActivity(RegirsterActivity.class);
		reg.idInput.setText(id);
		reg.passwordInput.setText(pwd);
		reg.confirmInput.setText(confirm);
		reg.emailInput.setText(email);
		// Resetting right before the click means the returned text belongs to this click, and is
		// null if the click showed no toast.
		ShadowToast.reset();
		reg.findViewById(R.id.button).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerChecksAccountPasswordAndEmail() {
		assertEquals(s(R.string.tools_empty_tip, s(R.string.comm_id)), register("", "secret1", "secret1", "a@b.cn"));
		// The two password fields differ, secret1 against secret2.
		assertEquals(s(R.string.ctr_error_dif_password), register("anna", "secret1", "secret2", "a@b.cn"));
		// A one-letter account fails the length check that "anna" passes.
		assertEquals(s(R.string.ctr_error_lenth, s(R.string.comm_id)), register("a", "secret1", "secret1", "a@b.cn"));
		// A five-character password, "short", fails the length check that the seven-character
		// "secret1" passes.
		assertEquals(s(R.string.ctr_error_lenth, s(R.string.comm_password)), register("anna", "short", "short", "a@b.cn"));
		// The hyphen in "an-na" breaks the allowed-character rule for accounts.
		assertEquals(s(R.string.ctr_error_abc), register("an-na", "secret1", "secret1", "a@b.cn"));
		// Chinese characters in the password are refused with their own message.
		assertEquals(s(R.string.ctr_error_ch_password), register("anna", "密码secret", "密码secret", "a@b.cn"));
		// An address without "@" is refused.
		assertEquals(s(R.string.ctr_error_email), register("anna", "secret1", "secret1", "anna.example.com"));
	}

	@Test
	public void loginAndFindPasswordCheckTheirFields() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		login.accountInput.setText("anna");
		login.passwordInput.setText("");
		shadowOf(login).setCurrentFocus(login.passwordInput); // the field the user typed in
		login.findViewById(R.id.login_button).performClick();
		assertEquals(s(R.string.tools_empty_tip, s(R.string.comm_password)), ShadowToast.getTextOfLatestToast());

		FindPasswordActivity find = Robolectric.setupActivity(FindPasswordActivity.class);
		// A 17-character account fails the same length check on the find-password screen.
		find.idInput.setText("averyverylongname");
		find.emailInput.setText("a@b.cn");
		find.findViewById(R.id.button).performClick();
		assertEquals(s(R.string.ctr_error_lenth, s(R.string.comm_id)), ShadowToast.getTextOfLatestToast());
		find.idInput.setText("anna");
		find.emailInput.setText("a@b");
		find.findViewById(R.id.button).performClick();
		assertEquals(s(R.string.ctr_error_email), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sexChoiceIsSavedAsItsNumber() {
		LoginActivity.getUserInfo(app).sex = "1";
		SexModifyActivity sex = Robolectric.setupActivity(SexModifyActivity.class);
		ListView list = (ListView) sex.findViewById(R.id.list);
		// The rows include cut lines, so item 2 (Female) sits at list position 4.
		int female = 2; // rows: Secret, cut line, Male, cut line, Female
		// The item click runs the list's listener with position and id both 4; title_right then
		// saves the choice.
		list.performItemClick(list.getAdapter().getView(female * 2, null, list), female * 2, female * 2);
		sex.findViewById(R.id.title_right).performClick();
		// The sex is stored as the item number "2", replacing the "1" set before.
		assertEquals("2", LoginActivity.getUserInfo(app).sex);
		// The result intent carries 6 under "data", a different value from the stored item number.
		assertEquals(6, shadowOf(sex).getResultIntent().getIntExtra("data", -1));
	}
}
