/*
 * Handles the login button. When the captcha row is visible, it first checks the typed code. It
 * then hides the keyboard and validates the account and password. Finally it calls
 * LoginActivity.login with a LoginResultCallback that reports the outcome. The checks form an
 * else-if chain, so only the first problem is toasted.
 */
package com.ixrinix.app.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.miraria.R;
import com.miraria.mobiletool.CaptchaImage;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	LoginClickListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if(activity.codeVisible){//验证输入验证码正确性
			String captcha = CaptchaImage.getInstance().getCaptchaText();
			String codes = activity.codeInput.getText().toString();
			// The comparison is exact and case-sensitive. A wrong or empty code also regenerates
			// the image, so the old code no longer matches on the next try.
			if(TextUtils.isEmpty(codes) || !captcha.equals(codes)){
				ToastHelper.showShortToast(R.string.input_code_again);
				activity.codeImage.setImageBitmap(CaptchaImage.getInstance()
						.createCaptchaBitmap(activity));
				// Returning here skips hiding the keyboard and all account checks.
				return;
			}
		}
		//隐藏文本输入法
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS);
		//如果输入账号密码不合法，将提示
		String loginName = activity.accountInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		if(TextUtils.isEmpty(loginName)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_id));
		}else if(TextUtils.isEmpty(password)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_password));
		}else if(loginName.length()>20||loginName.length()<2){
			ToastHelper.showShortToastCentered(activity.resources.getString(
					R.string.ctr_error_lenth,activity.resources.getString(R.string.comm_id)));
		}else if(password.length()>20||password.length()<2){
			ToastHelper.showShortToastCentered(activity.resources.getString(
					R.string.ctr_error_lenth,activity.resources.getString(R.string.comm_password)));
		}else if(!StringUtils.isValidName(loginName)){
			ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_abc));
		}else if(StringUtils.containsChinese(password)){
			ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_ch_password));
		}else if(!TextUtils.isEmpty(com.miraria.mobiletool.DesCipher.encryptPassword(password))){
			LoginActivity.login(activity.context,loginName, password, new LoginResultCallback(this));
		}
	}
}
