// Stand-in for ShareSDK's one-key-share helper (not available here): it collects the content to
// share, but no share platform can be reached, so show() only tells the user that nothing was
// shared.
package com.ixrinix.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import com.miraria.R;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private ShareContentCustomizeCallback customizeCallback;
	private boolean disableSSO;

	/** Authorize through the web page rather than a platform's app. */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setNotification(int icon, String title) {
		shareParams.put("notifyIcon", icon);
		shareParams.put("notifyTitle", title);
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setImagePath(String imagePath) {
		shareParams.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		shareParams.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	public void setComment(String comment) {
		shareParams.put("comment", comment);
	}

	public void setSite(String site) {
		shareParams.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParams.put("siteUrl", siteUrl);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	/** Would offer the share platforms; none is available, so nothing is shared. */
	public void show(Context context) {
		// The collected parameters, the customize callback and disableSSO are all ignored; only a
		// toast appears, unlike OnekeyShare, which opens its list of platforms.
		Toast.makeText(context, R.string.share_not_available, Toast.LENGTH_SHORT).show();
	}
}
