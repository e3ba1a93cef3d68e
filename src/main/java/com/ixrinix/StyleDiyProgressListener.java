/*
 * When the event fires, marks the style editor as loaded, which lets the menu-4 popup open, and
 * hides its progress view.
 */
package com.ixrinix;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.control.EventPool;

class StyleDiyProgressListener extends EventPool.EventCallback {
    final StyleDiy styleDiy;

    StyleDiyProgressListener(StyleDiy styleDiy, EventPool eventPool) {
        // A qualified super call is needed because EventCallback is an inner class of EventPool.
        eventPool.super();
        this.styleDiy = styleDiy;
    }

    @Override
    public void onEvent(EventPool.OperateEvent event) {
        styleDiy.loaded = true;
        ((AQuery) styleDiy.aq.id(R.id.progress)).gone();
    }
}
