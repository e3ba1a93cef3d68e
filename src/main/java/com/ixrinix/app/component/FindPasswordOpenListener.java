package com.ixrinix.app.component;

import android.view.View;

import com.miraria.mobiletool.LauncherUtils;

class FindPasswordOpenListener implements View.OnClickListener {
	final LoginActivity activity;
	FindPasswordOpenListener(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		LauncherUtils.startActivity(activity.context, FindPasswordActivity.class);
	}
}
