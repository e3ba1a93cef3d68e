/*
 * Receives the XML reply to a modou theme purchase. It runs the base AjaxCallback handling, then
 * passes the reply and the purchased theme to ThemePurchaseDialog.handleModouPayResult.
 */
package com.ixrinix;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

class BuyThemeCallback extends AjaxCallback {
    final BuyThemeClickListener owner;
    private final Context context;
    private final DecorCenter.ThemeDetail theme;

    BuyThemeCallback(BuyThemeClickListener owner, Context context, DecorCenter.ThemeDetail theme) {
        this.owner = owner;
        this.context = context;
        this.theme = theme;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status) {
        // The request asked for XmlDom.class, so the cast matches the response type.
        this.handleResult(url, (XmlDom) object, status);
    }

    public void handleResult(String url, XmlDom xmlDom, AjaxStatus status) {
        super.callback(url, xmlDom, status);
        ThemePurchaseDialog.handleModouPayResult(context, url, xmlDom, status, theme);
    }
}
