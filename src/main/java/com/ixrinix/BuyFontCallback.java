/*
 * Handles the server's XML reply to a font purchase sent by BuyFontClickListener. A Success code
 * of 3 marks the pending item in ThemePurchaseDialog as free, with zero modou and an empty price,
 * and applies the font. Any other code shows a toast, and a null response body is ignored.
 */
package com.ixrinix;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

class BuyFontCallback extends AjaxCallback {
    final BuyFontClickListener owner;
    private final Context context;

    BuyFontCallback(BuyFontClickListener owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        // The request was made with XmlDom.class, so the response object is cast to XmlDom before
        // the typed handler runs.
        this.handleResult(url, (XmlDom) object, status);
    }

    public void handleResult(String url, XmlDom xmlDom, AjaxStatus status) {
        // The base AjaxCallback handling runs first, before the result is read.
        super.callback(url, xmlDom, status);
        if (xmlDom != null) {
            String success = xmlDom.text("Success");
            int result = StringUtils.parseInt(success);
            // The casts require ThemePurchaseDialog.pendingItem to hold a DecorCenter.ThemeInfo at
            // this point; any other type throws ClassCastException.
            if (result == 3) {
                ((DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem).modou = 0;
                ((DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem).price = "";
                ActivityLauncher.applyFont(context, (DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem);
            } else {
                String errorMsg = "";
                ToastHelper.showLongToastCentered(context, errorMsg);
            }
        }
    }
}
