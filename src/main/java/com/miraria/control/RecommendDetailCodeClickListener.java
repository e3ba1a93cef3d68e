/*
 * Builds and shows a dialog holding the code image for the app on the detail screen. The image is
 * loaded from the app info's code image URL into a view with a progress indicator. The dialog gets
 * confirm and cancel handlers from the companion listener classes.
 */
package com.miraria.control;

import android.view.LayoutInflater;
import android.view.View;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.mobiletool.AppListManager;
import com.miraria.mobiletool.Setting;

class RecommendDetailCodeClickListener implements View.OnClickListener
{
	final RecommendDetail detail;

	RecommendDetailCodeClickListener(RecommendDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View v) {
		// No dialog opens until the detail fragment has loaded its app info, because the image URL
		// comes from it.
		if (detail.detailFragment == null || detail.detailFragment.appInfo == null) {
			return;
		}
		View layout = LayoutInflater.from(detail.getApplicationContext())
				.inflate(R.layout.fos_recom_detail_code, null);
		AQuery aq = new AQuery(layout);
		// The target width is 200 dp converted to pixels; when the load fails, the callback shows
		// a placeholder instead.
		aq.id(R.id.img).progress(R.id.progress).image(detail.detailFragment.appInfo.codeImageUrl, false, true,
				ServerHelper
						.dpToPx(200.0F, detail.getResources().getDisplayMetrics()),
				0, new RecommendDetailCodeImageCallback(this));
		MessageDialog dialog = new MessageDialog(detail).setCustomView(layout)
				.setTitleText(detail.getString(R.string.Tips))
				.setConfirmButton(detail.getString(R.string.Confirm),
						new RecommendDetailCodeConfirmListener(this))
				.setCancelButton(detail.getString(R.string.Cancel),
						new RecommendDetailCodeCancelListener(this));
		// The dialog width is fixed at 400 scaled units only on screens that are not small.
		if (!AppListManager.isSmallScreen()) {
			dialog.setWidth(Setting.scale(400));
		}
		dialog.show();
	}
}
