/*
 * Takes an AQuery reply for AjaxLayout and sends the body, passed through Setting.toSafeString, to
 * the layout's listener through a fresh EventDispatcher.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.miraria.mobiletool.Setting;

class StringAjaxCallback extends AjaxCallback {
    public void onAjaxResult(String url, String html, AjaxStatus status) {
        super.callback(url, html, status);

        EventPool.EventDispatcher dispatcher = new EventPool().new EventDispatcher();
        dispatcher.setCallback(owner.listener);
        dispatcher.dispatch(Setting.toSafeString(html));
    }

    final AjaxLayout owner;

    StringAjaxCallback(AjaxLayout layout) {
        super();
        owner = layout;
    }

    /**
     * AQuery passes Object, and the cast relies on fetchUrl requesting String.class.
     */
    public void callback(String url, Object html, AjaxStatus status) {
        onAjaxResult(url, (String) html, status);
    }
}
