/*
 * Handles the detail fragment's XML response. If the fragment cannot parse it, the same page is
 * requested once more with a retry callback; otherwise the fragment is told that loading has
 * finished. The refresh flag reaches onLoadFinished unchanged, either directly or through the
 * retry.
 */
package com.miraria.control;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.XmlDom;

/**
 * 推荐详情加载回调
 */
class RecommendDetailLoadCallback extends AjaxCallback
{
	final RecommendDetailFragment fragment;
	private final boolean refresh;

	RecommendDetailLoadCallback(RecommendDetailFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void callback(String url, Object o, AjaxStatus status) {
		handleResponse(url, (XmlDom) o, status);
	}

	public void handleResponse(String url, XmlDom xml, AjaxStatus status) {
		super.callback(url, xml, status);
		// 解析失败时重新请求一次
		if (!fragment.parseResponse(url, xml, status)) {
			// The URL is built from the fragment's list type, item id and page index, so the retry
			// fetches the same page.
			this.fragment.aq.ajax(
					((RecommendCenter.UrlResolver) null).buildUrl(
							fragment.listType, fragment.itemId,
							fragment.pageIndex),
					XmlDom.class, 0L, new RecommendDetailRetryCallback(this,
							this.refresh));
		} else {
			fragment.onLoadFinished(Boolean.valueOf(this.refresh));
		}
	}
}
