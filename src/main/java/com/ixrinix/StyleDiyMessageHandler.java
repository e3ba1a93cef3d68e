package com.ixrinix;

import android.os.Handler;
import android.os.Message;

/**
 * Marks the StyleDiy tab that matches msg.what after clearing all tabs.
 */
class StyleDiyMessageHandler extends Handler {
    final StyleDiy styleDiy;

    StyleDiyMessageHandler(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        styleDiy.clearTabs();
        // 1 selects album; 2 and 8 select camera; any other value selects done.
        if (msg.what == 1) {
            //相册
            styleDiy.setTabSelected(styleDiy.albumTab, true);
        } else if (msg.what == 2) {
            //拍照
            styleDiy.setTabSelected(styleDiy.cameraTab, true);
        } else if (msg.what == 8) {
            styleDiy.setTabSelected(styleDiy.cameraTab, true);
        } else {
            //完成
            styleDiy.setTabSelected(styleDiy.doneTab, true);
        }
    }
}
