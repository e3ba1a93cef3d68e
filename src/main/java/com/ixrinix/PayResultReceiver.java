/*
 * Receives payment broadcasts and switches on the intent action. A theme payment applies the
 * pending purchase saved in ThemePurchaseDialog. Member and modou payments both start
 * LoginActivity.autoLogin. Handling is synchronized on the context.
 */
package com.ixrinix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.dialog.ActivityLauncher;

class PayResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        synchronized (context) {

            if (intent.getAction().equals("WEICHAT_PAY_THEME_ACTION")) {
                // A theme payment does nothing unless a pending theme detail was stored
                // beforehand; its status tells a font purchase from a theme purchase.
                if (ThemePurchaseDialog.pendingThemeDetail != null) {
                    // For a font, the pending item's modou is set to zero and its price cleared
                    // before applyFont. A failed cast or an exception from applyFont is caught,
                    // and nothing further happens.
                    if(ThemePurchaseDialog.isFontPurchase(ThemePurchaseDialog.pendingThemeDetail.status)){
                        //如果是购买字体
                        try {
                            ((DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem).modou = 0;
                            ((DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem).price = "";
                            ActivityLauncher.applyFont(context, (DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem);

                        }catch (Exception e){

                        }
                    }else{
                        //微信支付主题，开始直接购买模式
                        DecorCenter.applyThemeDetail(context, ThemePurchaseDialog.pendingThemeDetail);
                    }
                }

            } else if (intent.getAction().equals("WEICHAT_PAY_MEMBER_ACTION")) {
                //微信支付会员，开始去自动登录
                LoginActivity.autoLogin(context);

            } else if (intent.getAction().equals("WEICHAT_PAY_MODOU_ACTION")) {
                //微信支付魔豆，开始去自动登录
                LoginActivity.autoLogin(context);
            }
        }
    }

}
