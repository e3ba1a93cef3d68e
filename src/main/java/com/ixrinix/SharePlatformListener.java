/*
 * Sets the share content for each platform just before a theme detail is shared, choosing the
 * title and tagging every link with the target platform.
 */
package com.ixrinix;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.ixrinix.onekeyshare.ShareContentCustomizeCallback;
import com.miraria.R;

class SharePlatformListener implements ShareContentCustomizeCallback {
    final DecorDetail detail;
    private final String shareText;
    private final Activity activity;

    SharePlatformListener(DecorDetail decorDetail, String shareText, Activity activity) {
        detail = decorDetail;
        this.shareText = shareText;
        this.activity = activity;
    }

    @Override
    public void onShare(final Platform platform, final Platform.ShareParams shareParams) {
        // Only the WechatMoments platform gets the caller's share text as its title; every other
        // platform gets the generic share string.
        if ("WechatMoments".equals(platform.getName())) {
            shareParams.setTitle(shareText);
        } else {
            shareParams.setTitle(activity.getString(R.string.share));
        }

        // All three URL fields get the detail share URL with the platform name appended, so a
        // platform named Email gives "...&type=Email".
        shareParams.setUrl(detail.getShareUrl() + "&type=" + platform.getName());
        shareParams.setSiteUrl(detail.getShareUrl() + "&type=" + platform.getName());
        shareParams.setTitleUrl(detail.getShareUrl() + "&type=" + platform.getName());
    }
}
