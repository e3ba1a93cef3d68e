/*
 * Handles the XML reply to the find-password request. It always closes the progress dialog first.
 * On HTTP 200 it passes a non-null body, with the fingerprint that was sent, to handleFindResult.
 * Any other status shows an unknown-error toast built from two resource strings.
 */
package com.ixrinix.app.component;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.miraria.R;

import java.net.HttpURLConnection;

class FindPasswordCallback extends AjaxCallback {
	final FindPasswordClickListener owner;
	private final String fingerPrint;
	FindPasswordCallback(FindPasswordClickListener owner, String fingerPrint){
		this.owner = owner;
		this.fingerPrint = fingerPrint;
	}
	@Override
	public void callback(String url, Object object, AjaxStatus status) {
		// The cast holds because FindPasswordClickListener requests the reply as XmlDom.class.
		handleResponse(url,(XmlDom)object, status);
	}
	public void handleResponse(String url, XmlDom xml, AjaxStatus status){
		// Runs AjaxCallback's own handling before any UI work.
		super.callback(url, xml,status);
		owner.activity.dismissProgressDialog();
		if(status.getCode() == HttpURLConnection.HTTP_OK){
			// A 200 reply with a null body does nothing beyond closing the dialog.
			if(xml != null){
				owner.activity.handleFindResult(xml, fingerPrint);
			}
		}else{
			Setting.showToast(owner.activity.context, owner.activity.resources.getString(R.string.ctr_error_unknow, 
				owner.activity.resources.getString(R.string.comm_regirster)));
		}
	}
}
