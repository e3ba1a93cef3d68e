/*
 * Handles the server reply to a ding request. It first clears the detail page's submitting lock.
 * On success it shows the new count and flips canDing; otherwise it shows a failure toast. The
 * wording of each message depends on canDing, which is read before the flip.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;
import com.miraria.R;

/**
 * 顶皮肤请求的结果回调
 */
class DecorDetailDingCallback extends AjaxCallback
{
    final DecorDetailDingListener listener;

    DecorDetailDingCallback(DecorDetailDingListener decorDetailDingListener)
    {
        listener = decorDetailDingListener;
    }

    @Override
    public void callback(String url, Object object, AjaxStatus status)
    {
        // The request asks for XmlDom.class, so the reply object is cast to XmlDom; any other type
        // would throw ClassCastException here.
        handleDingResult(url, (XmlDom) object, status);
    }

    public void handleDingResult(String url, XmlDom xml, AjaxStatus status)
    {
        //解锁
        listener.detail.submitting = false;
        // Success needs HTTP 200, a parsed document and non-null text from parseText; anything
        // else falls through to the failure toast below.
        if (status.getCode() == 200 && xml != null)
        {
            DecorCenter.TextResult ding = new DecorCenter.TextResult();
            DecorCenter.DecorHelper.parseText(xml, ding);
            if (ding.text != null)
            {
                ((AQuery) listener.detail.aq.id(R.id.detail_dingcount)).visibility(View.VISIBLE);
                ((AQuery) listener.detail.aq.id(R.id.detail_dingcount)).text(ding.text);
                String DingMsg;
                // A true canDing means this was an add, so the plain success text is shown. A
                // false one means a removal, shown as the Cancel string followed by the success
                // text.
                if (listener.detail.canDing)
                {
                    DingMsg = listener.detail.context.getString(R.string.decor_detail_ding_success);
                }
                else
                {
                    DingMsg = listener.detail.context.getString(R.string.Cancel)
                            + listener.detail.context.getString(R.string.decor_detail_ding_success);
                }
                Setting.showToast(listener.detail.context, DingMsg);
                // canDing flips only on success, so after a failed request the next tap sends the
                // same +1 or -1 again.
                listener.detail.canDing = !listener.detail.canDing;
                if (DecorDetail.themeInfo != null)
                {
                    // The returned count is stored in downloadNum on the shared static themeInfo.
                    DecorDetail.themeInfo.downloadNum = ding.text;
                }
                return;
            }
        }
        String DingMsg;
        if (listener.detail.canDing)
        {
            DingMsg = listener.detail.context.getString(R.string.decor_detail_ding_fail);
        }
        else
        {
            DingMsg = listener.detail.context.getString(R.string.Cancel)
                    + listener.detail.context.getString(R.string.decor_detail_ding_fail);
        }
        Setting.showToast(listener.detail.context, DingMsg);
    }
}
