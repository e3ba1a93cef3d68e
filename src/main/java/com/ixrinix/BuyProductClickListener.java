/*
 * Click handler for a product's buy button on ProductDetail. A user who is not logged in gets a
 * confirm dialog whose buttons open the login screen or cancel. A logged-in user triggers an
 * exchange only when the remaining count string is non-empty and not "0"; otherwise a short toast
 * appears.
 */
package com.ixrinix;

import android.text.TextUtils;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.mobiletool.ToastHelper;

class BuyProductClickListener implements View.OnClickListener {
    final ProductDetail detail;
    private final String remainNum;

    BuyProductClickListener(ProductDetail detail, String remainNum) {
        this.detail = detail;
        this.remainNum = remainNum;
    }

    @Override
    public void onClick(View v) {
        if (!LoginActivity.isLoggedIn(detail.context)) {
            new MessageDialog(detail.context)
                    .setTitleText(detail.context.getString(R.string.Tips))
                    .setMessageText(detail.context.getString(R.string.ex_task_need_login))
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(detail.context.getString(R.string.Confirm),
                            new LoginConfirmClickListener(this))
                    .setCancelButton(detail.context.getString(R.string.Cancel),
                            new LoginCancelClickListener(this))
                    .show();
            // Returning here means no exchange starts from this click, even if the user logs in
            // from the dialog.
            return;
        }

        // Only the exact string "0" or an empty or null value blocks the exchange; "00" still goes
        // on to detail.exchange.
        if (!TextUtils.isEmpty(remainNum) && !remainNum.equals("0")) {
            String userName = LoginActivity.getUserInfo(detail.context).userName;
            detail.exchange(detail, userName);
        } else {
            ToastHelper.showShortToast(R.string.no_remain);
        }
    }
}
