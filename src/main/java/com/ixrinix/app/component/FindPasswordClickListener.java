/*
 * Validates the account name and email typed on FindPasswordActivity. When both pass, it posts
 * them to ApiEndpoints.findPasswordUrl with a fingerprint derived from the name, and
 * FindPasswordCallback handles the reply. The checks form an else-if chain, so only the first
 * problem is shown, as a centered toast.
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

class FindPasswordClickListener implements View.OnClickListener {
	final FindPasswordActivity activity;
	FindPasswordClickListener(FindPasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String loginName = activity.idInput.getText().toString();
		String email = activity.emailInput.getText().toString();
		if(TextUtils.isEmpty(loginName)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_id));
		}else if(TextUtils.isEmpty(email)){
			ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_email));
		}else if(loginName.length()>12||loginName.length()<2){
			ToastHelper.showShortToastCentered(activity.resources.getString(
					R.string.ctr_error_lenth,activity.resources.getString(R.string.comm_id)));
		}else if(!StringUtils.isValidName(loginName)){
			ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_abc));
		}else if(!StringUtils.isEmail(email)){
			ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_email));
		}else{
			// The fingerprint depends only on the login name. If it comes back empty, the click
			// ends with no toast and no request.
			String tfp = UserInfo.createFingerPrint(loginName);
			if(!TextUtils.isEmpty(tfp)){
				Map<String,Object> params = new HashMap<String,Object>();
				params.put("UserName", loginName);
				params.put("Email", email);
				params.put("FingerPrint", tfp);
				// The dialog is shown before the request is sent; FindPasswordCallback dismisses
				// it whatever status comes back.
				activity.showProgressDialog(activity.resources.getString(R.string.comm_waitting));
				// The callback keeps the same fingerprint, so handleFindResult receives exactly
				// the value that was posted.
				AjaxCallback<XmlDom> request = new FindPasswordCallback(this, tfp);
				request.expire(-1);
				activity.query.ajax(ApiEndpoints.findPasswordUrl, 
						params, XmlDom.class, request);
			}
		}
	}
}
