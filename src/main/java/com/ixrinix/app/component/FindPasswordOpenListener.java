/*
 * Opens FindPasswordActivity from the login screen; LoginActivity is not finished, so it stays on
 * the back stack.
 */
package com.ixrinix.app.component;

import android.content.Intent;
import android.view.View;


class FindPasswordOpenListener implements View.OnClickListener {
	final LoginActivity activity;
	FindPasswordOpenListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, FindPasswordActivity.class));
	}
}
