/*
 * Dialog button listener that buys a theme with modou. It builds a GET URL from the server base,
 * the user name, the theme code and its modou price, then sends an asynchronous XML request;
 * BuyThemeCallback hands the result to ThemePurchaseDialog.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;

class BuyThemeClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final DecorCenter.ThemeDetail theme;
    private final AQuery query;

    BuyThemeClickListener(Context context, DecorCenter.ThemeDetail theme, AQuery query) {
        this.context = context;
        this.theme = theme;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String buyUrl = Setting.serverUrl + "tools/BuyTheme.aspx?username="
                + LoginActivity.getUserInfo(context).userName + "&themeid=" + theme.code + "&modou=" + theme.modou;
        // The theme travels with the callback, so the result handler knows which theme the reply
        // is for.
        query.ajax(buyUrl, XmlDom.class, -1L, new BuyThemeCallback(this, context, theme));
    }
}
