/*
 * Builds a FrameLayout that holds a BrowserView on the server's icon list page, with
 * OnlineIconEventHandler attached as its command listener. downloadIcon adds a zero-size
 * DownloadView to the same container. The view saves into the icons/download folder under
 * Setting.dataPath and reports to OnlineIconDownloadHandler. The host activity must be an
 * EditIconActivity, because onAttach casts it.
 */
package com.miraria.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.miraria.mobiletool.Setting;

/**
 * Icon editor tab: the server's icon pages in a BrowserView; a page's "cmd:" title names an icon
 * URL, which is downloaded and offered to the editor.
 */
public class OnlineIconFragment extends Fragment {

	Context context;
	ViewGroup iconContainer;
	EditIconActivity iconEditor;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// Any other host activity fails here with a ClassCastException.
		iconEditor = (EditIconActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		iconContainer = new FrameLayout(context);
		BrowserView browser = new BrowserView(context, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0),
				Setting.serverUrl + "tools/IconList.aspx");
		browser.setOnCommand(new OnlineIconEventHandler(this, new EventPool()));
		iconContainer.addView(browser, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return iconContainer;
	}

	/** Downloads the icon at url; the handler gets its saved path (or "CloseEvent"). */
	void downloadIcon(String url) {
		// The file keeps the URL's last path segment, so ".../a/b.png" is saved as b.png; a URL
		// with no slash is used whole.
		String name = url.substring(url.lastIndexOf('/') + 1);
		// Zero-size layout params keep the download view from taking any space in the container,
		// and the tag marks it for lookup by that string.
		DownloadView view = new DownloadView(context, url, Setting.dataPath + "icons/download/" + name,
				new AbsoluteLayout.LayoutParams(0, 0, 0, 0), true);
		view.setTag("DownloadProcessBar");
		view.setCallback(new OnlineIconDownloadHandler(this, new EventPool()));
		iconContainer.addView(view);
	}
}
