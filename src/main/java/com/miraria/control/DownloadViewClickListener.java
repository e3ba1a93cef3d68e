/*
 * Click handler installed on DownloadView whose onClick takes no action.
 */
package com.miraria.control;

import android.view.View;

class DownloadViewClickListener implements View.OnClickListener {
	final DownloadView downloadView;

	DownloadViewClickListener(DownloadView qrpanel) {
		downloadView = qrpanel;
	}

	@Override
	public void onClick(View v) {
	}
}
