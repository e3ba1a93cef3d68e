/*
 * Reports the result of an app task request. A response is handled only when its FingerPrint
 * matches the detail screen's own. If success is "ok", a success toast is shown and the returned
 * Modou count is stored in the user info; otherwise a failure toast is shown. Any network failure
 * also shows the failure toast.
 */
package com.miraria.control;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class RecommendDetailNetworkCallback implements NetworkUtils.NetworkCallback<XmlDom>
{
	final RecommendDetail detail;

	RecommendDetailNetworkCallback(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onStart(String tag) {
	}

	@Override
	public void onFinish(String tag) {
	}

	@Override
	public void onSuccess(XmlDom response, String tag) {
		String fingerPrint = response.text("FingerPrint");
		String success = response.text("success");
		String modou = response.text("Modou");
		if (fingerPrint.equals(detail.fingerPrint)) {
			if (success.equals("ok")) {
				ToastHelper.showShortToast(R.string.new_task_app_success);
				LoginActivity.getUserInfo(detail.context).modou = Integer.parseInt(modou);
			} else {
				ToastHelper.showShortToast(R.string.new_task_app_fail);
			}
		}
	}

	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type, String tag, String errMsg) {
		ToastHelper.showShortToast(R.string.new_task_app_fail);
	}
}
