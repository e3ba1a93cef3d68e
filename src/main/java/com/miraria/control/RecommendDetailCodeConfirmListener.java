/*
 * Handles the confirm button of the code dialog; its click method takes no action.
 */
package com.miraria.control;

import android.content.DialogInterface;

class RecommendDetailCodeConfirmListener implements DialogInterface.OnClickListener
{
	final RecommendDetailCodeClickListener parent;

	RecommendDetailCodeConfirmListener(RecommendDetailCodeClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
