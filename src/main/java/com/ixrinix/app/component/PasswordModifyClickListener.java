/*
 * Validates the three password fields on PasswordModifyActivity. When all pass, it sends the
 * account name, both passwords encrypted with DesCipher, and a fingerprint to
 * ApiEndpoints.updatePasswordUrl; ModifyPasswordCallback handles the reply. The checks run in
 * else-if order, so only the first problem is toasted. After validation, an empty encryption
 * result, an empty stored user name or an empty fingerprint ends the click with no message and no
 * request.
 */
package com.ixrinix.app.component;

import android.text.TextUtils;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.XmlDom;
import com.ixrinix.ApiEndpoints;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

import java.util.HashMap;
import java.util.Map;

class PasswordModifyClickListener implements View.OnClickListener {
	final PasswordModifyActivity activity;
	PasswordModifyClickListener(PasswordModifyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String oldPassword = activity.oldPasswordInput.getText().toString();
		String newPassword = activity.newPasswordInput.getText().toString();
		String cfPassword = activity.confirmPasswordInput.getText().toString();
		if(TextUtils.isEmpty(oldPassword)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_old_password));
		}else if(TextUtils.isEmpty(newPassword)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_new_password));
		}else if(TextUtils.isEmpty(cfPassword)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_confirm_password));
		}else if(!newPassword.equals(cfPassword)){
			ToastHelper.showShortToast(R.string.ctr_error_dif_password);
		}else if(newPassword.length()>10||newPassword.length()<6){
			ToastHelper.showShortToastCentered(activity.resources.getString(
					R.string.ctr_error_lenth,activity.resources.getString(R.string.comm_new_password)));
		}else if(cfPassword.length()>10||cfPassword.length()<6){
			ToastHelper.showShortToastCentered(activity.resources.getString(
					R.string.ctr_error_lenth,activity.resources.getString(R.string.comm_confirm_password)));
		}else if(StringUtils.containsChinese(newPassword) || StringUtils.containsChinese(oldPassword)){
			ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_ch_password));
		}else{
			String encOldPassword = com.miraria.mobiletool.DesCipher.encryptPassword(oldPassword);
			String encNewPassword = com.miraria.mobiletool.DesCipher.encryptPassword(newPassword);
			if(!TextUtils.isEmpty(encOldPassword) && !TextUtils.isEmpty(encNewPassword)){
				UserInfo ui = LoginActivity.getUserInfo(activity.context);
				// The account name comes from the cached UserInfo, not from an input field.
				String loginName = ui.userName;
				if(!TextUtils.isEmpty(loginName)){
					// The fingerprint input is the name and plain old password joined, e.g. "amy"
					// and "pass12" give "amypass12".
					String tfp = UserInfo.createFingerPrint(loginName+oldPassword);
					if(!TextUtils.isEmpty(tfp)){
						Map<String,Object> params = new HashMap<String,Object>();
						params.put("UserName", loginName);
						params.put("OldPassword", encOldPassword);
						params.put("NewPassword", encNewPassword);
						params.put("FingerPrint", tfp);
						activity.showProgressDialog(activity.resources.getString(R.string.comm_waitting));
						// ModifyPasswordCallback receives the fingerprint and the plain new
						// password along with this listener.
						AjaxCallback<XmlDom> request = new ModifyPasswordCallback(this, tfp, newPassword);
						request.expire(-1);
						activity.query.ajax(ApiEndpoints.updatePasswordUrl, 
								params, XmlDom.class, request);
					}
				}
			}
		}
	}
}
