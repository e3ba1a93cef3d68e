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
        styleDiy.resetButtons();
        // msg.what is the page's panel (JsBridge.showSource): 1 selects the wallpaper button, 2 and 8
        // the icon button, any other value the package button.
        if (msg.what == 1) {
            //相册
            styleDiy.setButtonSelected(styleDiy.wallpaperButton, true);
        } else if (msg.what == 2) {
            //拍照
            styleDiy.setButtonSelected(styleDiy.iconButton, true);
        } else if (msg.what == 8) {
            styleDiy.setButtonSelected(styleDiy.iconButton, true);
        } else {
            //完成
            styleDiy.setButtonSelected(styleDiy.packageButton, true);
        }
    }
}
