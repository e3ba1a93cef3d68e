/*
 * Handles the reply to the download-count request sent by WallpaperDownloadCallback and shows the
 * returned count text on the detail screen. The library calls callback, which forwards to
 * onDingLoaded.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;

class DingCountCallback extends AjaxCallback<XmlDom> {

    final WallpaperDownloadCallback owner;

    DingCountCallback(WallpaperDownloadCallback wallpaperDownloadCallback) {
        this.owner = wallpaperDownloadCallback;
    }

    public void callback(String url, XmlDom object, AjaxStatus status) {
        onDingLoaded(url, object, status);
    }

    public void onDingLoaded(String url, XmlDom object, AjaxStatus status) {
        // Only an HTTP 200 with a parsed XML body is used; any other status, or a reply without
        // text, leaves the count view unchanged.
        if (status.getCode() == 200 && object != null) {
            DecorCenter.TextResult textResult = new DecorCenter.TextResult();
            DecorCenter.DecorHelper.parseText(object, textResult);
            if (textResult.text != null) {
                ((AQuery) this.owner.detail.aq.id(R.id.detail_dingcount)).visibility(View.VISIBLE);
                ((AQuery) this.owner.detail.aq.id(R.id.detail_dingcount)).text(textResult.text);
            }
        }
    }
}
