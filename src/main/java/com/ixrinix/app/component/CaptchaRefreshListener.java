/*
 * Replaces the login screen's captcha image with a newly generated one. The new image comes from
 * the shared CaptchaImage instance, whose text LoginClickListener later checks the typed code
 * against.
 */
package com.ixrinix.app.component;

import android.view.View;

import com.miraria.mobiletool.CaptchaImage;

class CaptchaRefreshListener implements View.OnClickListener {
	final LoginActivity activity;
	CaptchaRefreshListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.codeImage.setImageBitmap(CaptchaImage.getInstance()
				.createCaptchaBitmap(activity));
	}
}
