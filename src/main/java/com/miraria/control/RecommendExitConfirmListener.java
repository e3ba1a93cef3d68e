/*
 * Finishes the recommend center when its exit dialog is confirmed.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RecommendExitConfirmListener implements DialogInterface.OnClickListener
{
	final RecommendCenter center;

	RecommendExitConfirmListener(RecommendCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		center.finish();
	}
}
