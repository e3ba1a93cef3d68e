/*
 * Cancels the code dialog opened by RecommendDetailCodeClickListener when its cancel button is
 * pressed.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RecommendDetailCodeCancelListener implements DialogInterface.OnClickListener
{
	final RecommendDetailCodeClickListener parent;

	RecommendDetailCodeCancelListener(RecommendDetailCodeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
