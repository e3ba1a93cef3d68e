/*
 * Dialog button listener that sends a font purchase for the logged-in user. It builds a GET URL
 * from the user name, the font title and a fingerprint of the two, then sends an asynchronous XML
 * request whose reply goes to BuyFontCallback.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;
import com.miraria.data.UserInfo;

class BuyFontClickListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final DecorCenter.PurchaseInfo font;
    private final AQuery query;

    BuyFontClickListener(Context context, DecorCenter.PurchaseInfo font, AQuery query) {
        this.context = context;
        this.font = font;
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fingerprint input is the user name followed directly by the font title, so user "u1"
        // buying "Serif" fingerprints "u1Serif".
        String buyUrl = Setting.serverUrl + "tools/BuyFont.aspx?username="
                + LoginActivity.getUserInfo(context).userName + "&FontName=" + font.title
                + "&FingerPrint=" + UserInfo.createFingerPrint(LoginActivity.getUserInfo(context).userName + font.title);
        // Passes -1L as the expiry argument of AQuery's ajax call.
        query.ajax(buyUrl, XmlDom.class, -1L, new BuyFontCallback(this, context));
    }
}
