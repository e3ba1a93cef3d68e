/*
 * Cancels the recommend center's exit dialog, leaving the screen open.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RecommendExitCancelListener implements DialogInterface.OnClickListener
{
	final RecommendCenter center;

	RecommendExitCancelListener(RecommendCenter center) {
		this.center = center;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
