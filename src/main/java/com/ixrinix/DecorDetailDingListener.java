/*
 * Sends a ding request for the current theme: +1 when canDing is true and -1 otherwise. The
 * submitting flag set here blocks further taps until DecorDetailDingCallback clears it.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.ixrinix.app.component.LoginActivity;

/**
 * 皮肤详情页，顶功能点击，修改顶状态
 */
class DecorDetailDingListener implements View.OnClickListener
{
    final DecorDetail detail;

    DecorDetailDingListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

    @Override
    public void onClick(View view)
    {
        // 防止连续多次点击
        if (!detail.submitting)
        {
            boolean add = detail.canDing;
            int upValue;
            if (add)
            {
                upValue = 1;
            }
            else
            {
                upValue = -1;
            }

            // The URL carries the function name, the theme id, the +1/-1 value and the URL-encoded
            // user name, so LoginActivity.getUserInfo must return a non-null user here.
            String dingUrl = DecorCenter.DecorHelper.buildFunctionUrl("AddThemeSurpportNum",
                    detail.decorId,
                    String.valueOf(upValue),
                    null,
                    Setting.urlEncode(LoginActivity.getUserInfo(detail).getUserName()));
            detail.aq.ajax(dingUrl, XmlDom.class, -1, new DecorDetailDingCallback(this));
            detail.submitting = true;
        }
    }
}
