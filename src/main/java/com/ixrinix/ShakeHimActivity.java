/*
 * Shows which friend will be shaken and, when the send button is tapped, posts a message to that
 * friend. The user and talker extras are captured as finals for the click listener. The message
 * text is the shake_him string itself, and ShakeSendCallback handles the reply.
 */
package com.ixrinix;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.base.BaseTitleBar;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a shake to a friend (extras "user" = the logged-in user, "talker" = the friend,
 * "nickName" = the friend's nickname) as a message through SendMesssage.aspx.
 */
public class ShakeHimActivity extends BaseTitleBar {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.decorm_shake_him);
		final String user = getIntent().getStringExtra("user");
		final String talker = getIntent().getStringExtra("talker");
		String nickName = getIntent().getStringExtra("nickName");
		setTitle(R.string.shake_him);
		((TextView) findViewById(R.id.shake_name)).setText(TextUtils.isEmpty(nickName) ? talker : nickName);
		findViewById(R.id.shake_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("UserName", user);
				params.put("ToName", talker);
				// The content is the localized shake_him text, so what is sent depends on the
				// device language.
				params.put("ContentText", getString(R.string.shake_him));
				// true shows progress; each tap sends another request.
				NetworkUtils.request(ShakeHimActivity.this, ApiEndpoints.sendMessageUrl, params, XmlDom.class, true,
						new ShakeSendCallback(ShakeHimActivity.this));
			}
		});
	}

	@Override
	protected boolean isOverlay() {
		return false;
	}
}
