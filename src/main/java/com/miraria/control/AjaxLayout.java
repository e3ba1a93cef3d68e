/*
 * Fetches a network URL as text through AQuery and delivers the response to the listener set by
 * setListener. The callback reads the listener when the reply arrives, so setting it after
 * fetchUrl but before the reply still works.
 */
package com.miraria.control;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.AbsoluteLayout;

import com.androidquery.AQuery;

public class AjaxLayout extends AbsoluteLayout {
    public void setListener(EventPool.EventCallback listener) {
        this.listener = listener;
    }

    public void setUrlHint(String hint) {
    }

    public void fetchUrl(String url) {
        try {
            // A non-network URL starts no request, so the listener is never called.
            if (URLUtil.isNetworkUrl(url)) {
                query.ajax(url, String.class, new StringAjaxCallback(AjaxLayout.this));
            }
        } catch (Exception e) {
        }
    }

    EventPool.EventCallback listener;
    private AQuery query;

    public AjaxLayout(Context context, String placetips) {
        super(context);
        LayoutParams params = new LayoutParams(0, 0, 0, 0);
        setLayoutParams(params);
        query = new AQuery(context);
    }
}
