// Stand-in for ShareSDK (not available here): a share target and the content shared to it.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	/** The platform's name, such as "WechatMoments". */
	public abstract String getName();

	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}
	}
}
