/*
 * Login callback whose only effect is on success: it sends an implicit broadcast with action
 * "login" through the stored context. Failure, start and finish do nothing.
 */
package com.ixrinix.app.component;

import android.content.Context;
import android.content.Intent;

import com.miraria.mobiletool.NetworkUtils;

class LoginBroadcastCallback implements LoginActivity.LoginCallback {
	private final Context context;
	LoginBroadcastCallback(Context context){
		this.context = context;
	}
	@Override
	public void onLoginFail(LoginActivity.LoginFialEnum type) {
	}
	@Override
	public void onStart(String msg) {
	}
	@Override
	public void onFinish(String msg) {
	}
	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type,String msg,String data) {
	}
	@Override
	public void onSuccess(String data, String urlMd5) {
		/**
		 * 登入成功后發出广播
		 */
		Intent intent = new Intent("login");
		// Any receiver registered for the "login" action gets this broadcast.
		context.sendBroadcast(intent);
	}
}
