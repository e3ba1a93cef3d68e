/*
 * Runs after normal message handling. A what of 0 tells the web page to go to its review page
 * through goReview with the page's reviewUrl. A what of 1 opens the image viewer on the list
 * carried in obj.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class StyleDiyReviewHandler extends Handler {
    final StyleDiy styleDiy;

    StyleDiyReviewHandler(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        if (msg.what == 0) {
            //异步跳转预览页
            styleDiy.web.webView.loadUrl("javascript:window.local_obj.goReview(reviewUrl);");
        } else if (msg.what == 1) {
            //可以预览多张照片
            ImageReview.open(styleDiy.context, (ArrayList) msg.obj);
        }
    }
}
