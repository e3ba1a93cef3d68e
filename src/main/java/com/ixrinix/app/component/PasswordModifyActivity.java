/*
 * Lays out the three password rows and judges the server's reply to a change request. onCreate
 * gives each reused prompt row its title and a masked input. PasswordModifyClickListener sends the
 * request, and handleRegisterResponse reads the reply, shows a toast or a message, and tells the
 * caller whether the change went through.
 */
package com.ixrinix.app.component;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.ixrinix.app.base.BaseTitleBar;
import com.miraria.R;
import com.miraria.mobiletool.ToastHelper;

import java.util.Locale;

/**
 * Password change form: old password, new password and its confirmation.
 */
public class PasswordModifyActivity extends BaseTitleBar {

	EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_password_modify);
		setTitle(R.string.comm_modify_password);

		oldPasswordInput = promptInput(R.id.p_0, R.string.comm_old_password);
		newPasswordInput = promptInput(R.id.p_1, R.string.comm_new_password);
		confirmPasswordInput = promptInput(R.id.p_2, R.string.comm_confirm_password);

		findViewById(R.id.button).setOnClickListener(new PasswordModifyClickListener(this));
	}

	private EditText promptInput(int rowId, int titleId) {
		View row = findViewById(rowId);
		((TextView) row.findViewById(R.id.title)).setText(titleId);
		EditText input = (EditText) row.findViewById(R.id.input);
		// Every row is a masked text input, since all three hold passwords.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return input;
	}

	/**
	 * True when the reply carries our fingerprint and success "1". Success "2" means the old
	 * password was wrong; anything else is shown as a general failure. A reply without a
	 * fingerprint shows nothing.
	 */
	boolean handleRegisterResponse(XmlDom result, String fingerPrint) {
		String replyPrint = result.text("FingerPrint"), success = result.text("success");
		if (TextUtils.isEmpty(replyPrint)) return false;
		// A missing success value is treated as "", which falls through to the general failure.
		success = success == null ? "" : success.trim();

		// The reply's fingerprint is trimmed and lowercased first, so the fingerprint passed in
		// must be lowercase to match.
		if (fingerPrint.equals(replyPrint.trim().toLowerCase(Locale.getDefault()))) {
			if (success.equals("1")) {
				ToastHelper.showShortToastCentered(resources.getString(R.string.ctr_success, resources.getString(R.string.comm_modify_password)));
				return true;
			} else if (success.equals("2")) {
				Setting.showMessage(activity, resources.getString(R.string.ctr_error_id));
				return false;
			}
		}
		// Also reached when the fingerprint does not match, whatever the success code.
		Setting.showMessage(activity, resources.getString(R.string.ctr_error_unknow, resources.getString(R.string.comm_modify_password)));
		return false;
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
