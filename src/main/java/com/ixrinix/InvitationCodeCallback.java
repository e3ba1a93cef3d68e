/*
 * Handles the server reply to an invitation-code submission. A reply counts only when it is for
 * setInvitationUrl and its FingerPrint equals the activity's fingerPrint. Status "1" stores the
 * new heart count, confirms, opens DecorCenter and closes the activity, while any other status or
 * a network failure shows the failure toast.
 */
package com.ixrinix;

import android.widget.Toast;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;

class InvitationCodeCallback implements NetworkUtils.NetworkCallback<XmlDom> {

    final InVitationCodeActivity activity;

    InvitationCodeCallback(InVitationCodeActivity iVitationCodeActivity) {
        this.activity = iVitationCodeActivity;
    }

    public void onStart(String url) {
    }

    public void onFinish(String url) {
        if (url.equals(ApiEndpoints.setInvitationUrl)) {
        }
    }

    public void onSuccess(XmlDom dom, String url) {
        // A reply missing any of these fields leaves it null, and the checks below then treat
        // it as not matching or as a failure.
        String key = dom.text("FingerPrint");
        String value = dom.text("CurrentHeartNum");
        String status = dom.text("Status");
        // Replies whose fingerprint differs from this activity's are dropped silently, with no
        // toast.
        if (url.equals(ApiEndpoints.setInvitationUrl) && key != null && key.equals(this.activity.fingerPrint)) {
            if ("1".equals(status)) {
                // Integer.valueOf throws NumberFormatException on a null or non-numeric
                // CurrentHeartNum, so a status-1 reply must carry a numeric count.
                this.activity.userInfo.heartNum = Integer.valueOf(value).intValue();
                Toast.makeText(this.activity.context, this.activity.getString(R.string.comm_invitioncode_success), Toast.LENGTH_SHORT).show();
                DecorCenter.start(this.activity, 5, "success");
                // DecorCenter is started before finish, so the next screen opens as this one
                // closes.
                this.activity.finish();
            } else if ("2".equals(status)) {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.comm_invitioncode_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity.context, this.activity.getString(R.string.comm_invitioncode_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onFailure(NetworkUtils.NetworkFialEnum networkFialEnum, String actionType, String url) {
        if (url.equals(ApiEndpoints.setInvitationUrl)) {
            Toast.makeText(this.activity.context, this.activity.getString(R.string.comm_invitioncode_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
