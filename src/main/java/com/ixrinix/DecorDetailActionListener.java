/*
 * Handles the detail page's action button: a logged-in user triggers a request on the detail
 * activity, and a logged-out user gets a dialog offering a login.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;

class DecorDetailActionListener implements android.view.View.OnClickListener {
	
	final DecorDetail detail;

	DecorDetailActionListener(DecorDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onClick(View view) {
		// While the static themeInfo is null, taps do nothing.
		if (com.ixrinix.DecorDetail.themeInfo != null) {
			if (LoginActivity.isLoggedIn(detail.context)) {
				// An isFavorite of 0 calls requestDing; any other value calls requestFavor.
				if (com.ixrinix.DecorDetail.themeInfo.isFavorite == 0) {
					detail.requestDing();
				} else {
					detail.requestFavor();
				}
			} else {
				MessageDialog messagedialog = new MessageDialog(detail.context);
				messagedialog.setTitleText(detail.context.getString(R.string.Tips));
				messagedialog.setMessageText(detail.context.getResources().getString(R.string.ex_task_need_login));
				// The confirm button's listener reaches the detail's context through this listener
				// when it starts the login screen.
				messagedialog.setConfirmButton(detail.context.getString(R.string.Confirm), new DecorDetailLoginConfirmListener(this));
				messagedialog.setCancelButton(detail.context.getString(R.string.Cancel), new DecorDetailLoginCancelListener(this));
				messagedialog.show();
			}
		}
	}
}
