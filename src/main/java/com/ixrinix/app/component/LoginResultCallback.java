/*
 * Reports the outcome of a login started by LoginClickListener on its LoginActivity. It shows a
 * progress dialog between onStart and onFinish and a toast for each failure type. On success it
 * shows a toast, sends a "login" broadcast and closes the activity. Wrong-account failures are
 * counted to decide when the captcha input appears.
 */
package com.ixrinix.app.component;

import android.content.Intent;

import com.miraria.R;
import com.miraria.mobiletool.CaptchaImage;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.ToastHelper;

class LoginResultCallback implements LoginActivity.LoginCallback {
	final LoginClickListener owner;
	LoginResultCallback(LoginClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onLoginFail(LoginActivity.LoginFialEnum type) {
		switch(type){
		case NETWORK_ERROR:
			Setting.showToast(owner.activity.context, owner.activity.resources.getString(R.string.comm_error_network));
			break;
		case DATA_NULL:
			Setting.showToast(owner.activity.context, owner.activity.resources.getString(R.string.comm_error_datanull));
			break;
		case ID_ERROR:// 登錄失敗（帳號不存在或密碼錯誤）
			Setting.showToast(owner.activity.context, owner.activity.resources.getString(R.string.ctr_error_id));
			// Tracing the count: failures one and two leave attemptCount at 1 and 2. The third
			// makes it 3, shows the captcha row and resets it to 0, so the next three failures
			// count again from zero.
			owner.activity.attemptCount++; // 多次密碼錯誤後輸入驗證碼
			// While the captcha row is visible, each failure also draws a fresh image.
			if(owner.activity.codeVisible){
				owner.activity.codeImage.setImageBitmap(CaptchaImage.getInstance()
						.createCaptchaBitmap(owner.activity));
			}
			if(owner.activity.attemptCount >= 3){
				owner.activity.showCodeInput();
				owner.activity.attemptCount = 0;
			}
			break;
		case UNKNOW_ERROR:
			Setting.showToast(owner.activity.context, owner.activity.resources.getString(R.string.ctr_error_unknow, 
					owner.activity.resources.getString(R.string.comm_login)));
			break;
		}
	}
	@Override
	public void onStart(String msg) {
		owner.activity.showProgressDialog(owner.activity.resources.getString(R.string.comm_waitting));
	}
	@Override
	public void onFinish(String msg) {
		owner.activity.dismissProgressDialog();
	}
	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type,String msg,String data) {

	}
	@Override
	public void onSuccess(String data, String urlMd5) {
		ToastHelper.showShortToastCentered(owner.activity.resources.getString(R.string.ctr_success, 
				owner.activity.resources.getString(R.string.comm_login)));
		Intent intent = new Intent("login");
		owner.activity.context.sendBroadcast(intent);
		// The activity closes only after the broadcast has been sent.
		owner.activity.finish();
	}

}
