/*
 * Main-thread handler that finishes the clear-data flow after ClearDataThread posts message 0. It
 * stops NotifyService, shows a toast and hides the fragment's progress dialog. It then writes the
 * current user's name and password, each Base64-encoded, into the Setting.prefsName preferences.
 */
package com.ixrinix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.Base64;
import com.miraria.mobiletool.ToastHelper;

class ClearCacheHandler extends Handler {
    final SettingFragment fragment;

    ClearCacheHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message code 0 is acted on; any other code is ignored.
        if (msg.what == 0) {
            Intent intentNotify = new Intent(fragment.context, NotifyService.class);
            fragment.context.stopService(intentNotify);
            ToastHelper.showShortToast(R.string.clear_memorry);
            // The dialog is hidden rather than dismissed, so ClearDataClickListener can show the
            // same instance on a later click.
            if (fragment.progressDialog != null) {
                fragment.progressDialog.hide();
            }
            SharedPreferences preferences = fragment.context.getSharedPreferences(Setting.prefsName, Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    // getUserInfo must return non-null userName and password, since getBytes is
                    // called on both; getBytes uses the platform default charset.
                    editor.putString("UserName", Base64.encode(LoginActivity.getUserInfo(fragment.context).userName.getBytes()));
                    editor.putString("Password", Base64.encode(LoginActivity.getUserInfo(fragment.context).password.getBytes()));
                    try {
                        editor.apply();
                    } catch (Error e) {}
                    editor.commit();
                }
            }
        }
    }
}
