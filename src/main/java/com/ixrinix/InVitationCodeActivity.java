/*
 * Lets the logged-in user send an invitation code: the typed code, trimmed, is posted with the
 * user's name and a fingerprint to ApiEndpoints.setInvitationUrl. The fingerprint is kept in a
 * field so InvitationCodeCallback can match the reply against this activity's last request.
 */
package com.ixrinix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Entering another user's invitation code (SetInvitation.aspx); the reply is handled by
 * {@link InvitationCodeCallback}, which acts only on a reply echoing this request's fingerprint.
 */
public class InVitationCodeActivity extends BaseTitleBar {
	UserInfo userInfo;
	String fingerPrint;
	private EditText codeEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decorm_invitation_code);
		setTitle(R.string.invite_code_tip);
		// submit reads userName from this object, so it must be set before the button is used.
		userInfo = LoginActivity.getUserInfo(this);
		codeEdit = (EditText) findViewById(R.id.invitation_code);
		findViewById(R.id.invitation_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so leading and trailing spaces are not sent; an empty code is still
				// submitted.
				submit(codeEdit.getText().toString().trim());
			}
		});
	}

	void submit(String code) {
		// Built from userName followed by the code; for example, "user1" and "X1" give "user1X1".
		// Each submit replaces the previous fingerprint.
		fingerPrint = UserInfo.createFingerPrint(userInfo.userName + code);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("UserName", userInfo.userName);
		params.put("InvitationCode", code);
		params.put("FingerPrint", fingerPrint);
		NetworkUtils.request(this, ApiEndpoints.setInvitationUrl, params, XmlDom.class, true,
				new InvitationCodeCallback(this));
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
