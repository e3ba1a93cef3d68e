// Stand-in for ShareSDK's one-key-share helper (not available here).
package com.ixrinix.onekeyshare;

import cn.sharesdk.framework.Platform;

/** Changes the shared content for one platform just before it is shared. */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
