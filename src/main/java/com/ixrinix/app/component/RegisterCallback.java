/*
 * Handles the server reply to a registration request. After closing the progress dialog, it checks
 * a 200 reply with handleRegisterResponse against the fingerprint. If accepted, the reply is
 * parsed into the stored user info with the typed name and password, a "login" broadcast is sent
 * and the activity finishes. Other status codes show a generic error naming the register action.
 */
package com.ixrinix.app.component;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.miraria.R;

class RegisterCallback extends AjaxCallback {
    final RegisterClickListener owner;
    private final String fingerPrint;
    private final String userName;
    private final String password;

    RegisterCallback(RegisterClickListener outer, String finger, String user, String pwd) {
        owner = outer;
        fingerPrint = finger;
        userName = user;
        password = pwd;
    }

    @Override
    public void callback(String url, Object obj, AjaxStatus status) {
        onResult(url, (XmlDom) obj, status);
    }

    public void onResult(String url, XmlDom xml, AjaxStatus status) {
        super.callback(url, xml, status);
        owner.activity.dismissProgressDialog();
        if (status.getCode() == 200) {
            // The fingerprint, not the user name, is checked here; it is the same value
            // RegisterClickListener sent as the FingerPrint field.
            if (xml != null && owner.activity.handleRegisterResponse(xml, fingerPrint)) {
                LoginActivity.parseUserInfo(owner.activity.activity, xml, userName, password);
                Intent intent = new Intent("login");
                owner.activity.context.sendBroadcast(intent);
                owner.activity.finish();
                return;
            }
            return;
        }
        Setting.showMessage(owner.activity.activity, owner.activity.resources.getString(R.string.ctr_error_unknow, owner.activity.resources.getString(R.string.comm_regirster)));
    }
}
