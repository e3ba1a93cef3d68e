/*
 * Adapts the network layer's XML callback to a LoginActivity.LoginCallback. Start and finish are
 * forwarded unchanged, and three network failure types map one-to-one onto login failure types. A
 * successful body goes, with the stored username, password and pin, to
 * LoginActivity.handleLoginResponse.
 */
package com.ixrinix.app.component;

import android.content.Context;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

class LoginRequestCallback implements NetworkUtils.NetworkCallback<XmlDom> {
	private final LoginActivity.LoginCallback listener;
	private final Context context;
	private final String username;
	private final String password;
	private final String pin;
	LoginRequestCallback(LoginActivity.LoginCallback callback, Context context, 
			String username, String password, String pin){
		this.listener = callback;
		this.context = context;
		this.username = username;
		this.password = password;
		this.pin = pin;
	}
	@Override
	public void onFinish(String msg) {
		listener.onFinish(msg);
	}
	@Override
	public void onStart(String msg) {
		listener.onStart(msg);
	}
	@Override
	public void onFailure(NetworkUtils.NetworkFialEnum type,String msg,String data) {
		// Failure types other than the three listed produce no callback at all.
		switch(type){
		case DATA_NULL:
			listener.onLoginFail(LoginActivity.LoginFialEnum.DATA_NULL);
			break;
		case NETWORK_ERROR:
			listener.onLoginFail(LoginActivity.LoginFialEnum.NETWORK_ERROR);
			break;
		case NO_NETWORK:
			listener.onLoginFail(LoginActivity.LoginFialEnum.NO_NETWORK);
			break;
		}
	}
	@Override
	public void onSuccess(XmlDom data, String urlMd5) {
		// requestTimeout changes only when handleLoginResponse returns true; 1000*60*60*4 equals
		// 14,400,000 ms.
		if(LoginActivity.handleLoginResponse(context, data,username, password, pin, listener, urlMd5)){
			LoginActivity.requestTimeout = 1000*60*60*4;// 4小时
		}
	}
}
