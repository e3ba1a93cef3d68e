/*
 * Builds the registration form from four reused prompt rows and judges the server's reply.
 * onCreate sets each row's title, a hint on the id row, and masked or e-mail input types.
 * RegisterClickListener sends the form, and handleRegisterResponse shows a toast or a failure
 * message and returns whether registration succeeded.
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
 * Registration form: user id, password twice and e-mail, each in a reused prompt row.
 */
public class RegirsterActivity extends BaseTitleBar {

	EditText idInput, passwordInput, confirmInput, emailInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_register);
		setTitle(R.string.comm_regirster);

		idInput = promptInput(R.id.p_0, R.string.comm_id);
		idInput.setHint(R.string.ctr_hint_id);
		passwordInput = promptInput(R.id.p_1, R.string.comm_password);
		// Input types are set on the returned field, so promptInput itself leaves each row's
		// default type in place.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmInput = promptInput(R.id.p_2, R.string.comm_confirm_password);
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		emailInput = promptInput(R.id.p_3, R.string.comm_email);
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

		findViewById(R.id.button).setOnClickListener(new RegisterClickListener(this));
	}

	private EditText promptInput(int rowId, int titleId) {
		View row = findViewById(rowId);
		((TextView) row.findViewById(R.id.title)).setText(titleId);
		// Each row must contain both R.id.title and R.id.input, or the lookups give null and the
		// caller throws.
		return (EditText) row.findViewById(R.id.input);
	}

	/**
	 * True when the reply carries our fingerprint and success "1"; otherwise the failure is shown.
	 * A reply without a fingerprint shows nothing.
	 */
	boolean handleRegisterResponse(XmlDom result, String fingerPrint) {
		String replyPrint = result.text("FingerPrint"), success = result.text("success");
		// An empty or missing fingerprint returns false before any message is shown.
		if (TextUtils.isEmpty(replyPrint)) return false;

		// Both checks must pass, e.g. a matching fingerprint with success "2" still shows the
		// general failure.
		if (fingerPrint.equals(replyPrint.trim().toLowerCase(Locale.getDefault()))
				&& success != null && success.trim().equals("1")) {
			ToastHelper.showShortToastCentered(resources.getString(R.string.ctr_success, resources.getString(R.string.comm_regirster)));
			return true;
		}
		Setting.showMessage(activity, resources.getString(R.string.ctr_error_unknow, resources.getString(R.string.comm_regirster)));
		return false;
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
