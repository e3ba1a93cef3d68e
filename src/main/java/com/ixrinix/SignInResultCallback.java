/*
 * Handles the reply to a sign-in request: on success it hides the empty view and reloads the
 * recent list from page 0; otherwise it shows the empty view.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

/**
 * 签到结果回调
 */
class SignInResultCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskSignInActivity activity;

    SignInResultCallback(DecorTaskSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
        // 不处理
    }

    @Override
    public void onFinish(String errorMessage) {
        // 不处理
    }

    @Override
    public void onSuccess(XmlDom dom, String originalResponse) {
        handleResult(dom);
    }

    /**
     * 处理签到结果.
     */
    private void handleResult(XmlDom xmlDom) {
        if ("ok".equals(xmlDom.text("success"))) {
            activity.emptyView.setVisibility(View.GONE);
            if (activity.items != null && activity.adapter != null) {
                activity.items.clear();
                activity.adapter.notifyDataSetChanged();
            }
            // The page is reset after clearing, so loadRecent fetches the first page, and
            // SignInListCallback, seeing page 0, clears the list again before adding.
            activity.page = 0;
            activity.loadRecent(true);
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum netFailEnum, String content, String originalContent) {
        // A network failure hides the empty view rather than showing it.
        activity.emptyView.setVisibility(View.GONE);
    }
}
