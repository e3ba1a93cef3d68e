/*
 * Connects a network request started from AccountSetting to its screen. A progress dialog is shown
 * from onStart until onFinish. A successful body is parsed as XML and passed to
 * handleModifyResponse. A parse error, or a DATA_NULL or NETWORK_ERROR failure, shows the
 * network-error toast.
 */
package com.ixrinix.app.component;

import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

import org.xml.sax.SAXException;

class AccountRequestCallback implements NetworkUtils.NetworkCallback<String> {
	final AccountSetting setting;
	AccountRequestCallback(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onStart(String msg) {
		setting.showProgressDialog(setting.resources.getString(R.string.im_waitting));
	}
	@Override
	public void onFinish(String msg) {
		setting.dismissProgressDialog();
	}
	@Override
	public void onSuccess(String data, String urlMd5) {
		// Resets the shared login request timeout on every successful reply. This happens before
		// parsing, so the reset holds even when the body fails to parse.
		LoginActivity.requestTimeout = -1;
		try {
			setting.handleModifyResponse(new XmlDom(data));
		} catch (SAXException e) {
			Setting.showToast(setting.context, setting.resources.getString(R.string.comm_error_network));
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type,String msg,String data) {
		switch(type){
		case DATA_NULL:
		case NETWORK_ERROR:
			// Only these two failure types produce a toast; any other type is ignored.
			Setting.showToast(setting.context, setting.resources.getString(R.string.comm_error_network));
			break;
		}
	}
}
