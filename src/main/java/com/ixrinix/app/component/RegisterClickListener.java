/*
 * Validates the registration form and, if every check passes, sends the registration request whose
 * reply RegisterCallback handles. Checks run in a fixed order and stop at the first failure with a
 * toast: empty fields, password mismatch, lengths, account characters, Chinese in the password,
 * then e-mail format. The password is converted with DesCipher.encryptPassword and a fingerprint
 * is built from account, password and e-mail; if either comes back empty, the click ends with no
 * message. The typed account and password are also written into the stored UserInfo right after
 * the request is queued.
 */
package com.ixrinix.app.component;

import android.text.TextUtils;
import android.view.View;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.XmlDom;
import com.ixrinix.ApiEndpoints;
import com.miraria.R;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.DesCipher;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

import java.util.HashMap;
import java.util.Map;

class RegisterClickListener implements View.OnClickListener {
    final RegirsterActivity activity;

    RegisterClickListener(RegirsterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String acc = activity.idInput.getText().toString();
        String pwd = activity.passwordInput.getText().toString();
        String repwd = activity.confirmInput.getText().toString();
        final String email = activity.emailInput.getText().toString();

        // Empty checks go field by field in form order, so only the first empty field is reported.
        if (TextUtils.isEmpty(acc)) {
            ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_id));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_password));
            return;
        }
        if (TextUtils.isEmpty(repwd)) {
            ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_confirm_password));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            ToastHelper.showShortToastCentered(StringUtils.getEmptyTip(activity.context, R.string.comm_email));
            return;
        }
        if (!pwd.equals(repwd)) {
            ToastHelper.showShortToast(R.string.ctr_error_dif_password);
            return;
        }
        // The account must be 2 to 16 characters inclusive: 1 or 17 characters are rejected, while
        // 2 and 16 pass.
        int count = acc.length();
        if (count > 16 || count < 2) {
            ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_lenth, activity.resources.getString(R.string.comm_id)));
            return;
        }
        // The password must be 6 to 10 characters: for example 5 or 11 fail, and 6 through 10
        // pass.
        int pwdCount = pwd.length();
        if (pwdCount > 10 || pwdCount < 6) {
            ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_lenth, activity.resources.getString(R.string.comm_password)));
            return;
        }
        if (!StringUtils.isValidName(acc)) {
            ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_abc));
            return;
        }
        if (StringUtils.containsChinese(pwd)) {
            ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_ch_password));
            return;
        }
        if (!StringUtils.isEmail(email)) {
            ToastHelper.showShortToastCentered(activity.resources.getString(R.string.ctr_error_email));
            return;
        }

        String desPwd = DesCipher.encryptPassword(pwd);
        if (TextUtils.isEmpty(desPwd)) {
            return;
        }
        // fingerprint over account, password and e-mail
        String crypt = UserInfo.createFingerPrint(acc + pwd + email);
        if (TextUtils.isEmpty(crypt)) {
            return;
        }

        // These are the request fields sent to registerUrl; the password goes as the DesCipher
        // output, the other fields as typed.
        Map<String, String> params = new HashMap<>();
        params.put("UserName", acc);
        params.put("Password", desPwd);
        params.put("Email", email);
        params.put("FingerPrint", crypt);

        activity.showProgressDialog(activity.resources.getString(R.string.comm_waitting));

        // RegisterCallback receives these final copies; it later uses the fingerprint to check the
        // reply and the plain name and password to store the user.
        final String finalAcc = acc;
        final String finalCrypt = crypt;
        final String finalPwd = pwd;
        AjaxCallback callback = new RegisterCallback(this, finalCrypt, finalAcc, finalPwd);
        callback.expire(-1L);
        activity.query.ajax(ApiEndpoints.registerUrl, params, XmlDom.class, callback);

        // This runs right after the request is queued, without waiting for the reply, and sets
        // userId to the account name as well.
        UserInfo userInfo = LoginActivity.getUserInfo(activity.context);
        userInfo.userName = acc;
        userInfo.password = pwd;
        userInfo.userId = acc;
        LoginActivity.saveUserInfo(activity.context, userInfo);
    }
}
