/*
 * Handles the server reply to a password change. It closes the progress dialog first. On HTTP 200,
 * if handleRegisterResponse accepts the reply for this user name, it stores the new password in
 * the saved UserInfo and finishes the activity. Any other status shows a generic error naming the
 * modify password action.
 */
package com.ixrinix.app.component;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.miraria.R;
import com.miraria.data.UserInfo;

class ModifyPasswordCallback extends AjaxCallback {
    final PasswordModifyClickListener owner;
    private final String userName;
    private final String newPassword;

    ModifyPasswordCallback(PasswordModifyClickListener outer, String user, String newPwd) {
        owner = outer;
        userName = user;
        newPassword = newPwd;
    }

    @Override
    public void callback(String url, Object obj, AjaxStatus status) {
        // The result is cast to XmlDom, so the request must ask for XmlDom results or this throws
        // ClassCastException.
        onResult(url, (XmlDom) obj, status);
    }

    public void onResult(String url, XmlDom xml, AjaxStatus status) {
        super.callback(url, xml, status);
        owner.activity.dismissProgressDialog();
        if (status.getCode() == 200) {
            if (xml != null && owner.activity.handleRegisterResponse(xml, userName)) {
                UserInfo user = LoginActivity.getUserInfo(owner.activity.context);
                user.password = newPassword;
                LoginActivity.saveUserInfo(owner.activity.context, user);
                owner.activity.finish();
                return;
            }
            // A 200 reply that is null or rejected by handleRegisterResponse ends here with no
            // message from this class.
            return;
        }
        Setting.showMessage(owner.activity.activity, owner.activity.resources.getString(R.string.ctr_error_unknow, owner.activity.resources.getString(R.string.comm_modify_password)));
    }
}
