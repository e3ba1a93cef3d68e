/*
 * Callback that receives a page together with its loaded page data.
 */
package com.tornetor.favorstyle;

interface PageLoadCallback {
	void onPageLoaded(PageData page, AsyncTaskPageData loadedPageData);
}
