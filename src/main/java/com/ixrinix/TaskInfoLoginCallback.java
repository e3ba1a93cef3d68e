/*
 * Login callback for the info fragment. Success rebinds the fragment to the user info stored by
 * LoginActivity, and the end of each attempt closes the refresh scroll view's spinner.
 */
package com.ixrinix;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class TaskInfoLoginCallback implements  LoginActivity.LoginCallback
{
	
	TaskInfoLoginCallback(DecorTaskInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onLoginFail(LoginActivity.LoginFialEnum fail) {
		// Network error, null data and no network each show the net_error toast; other reasons are
		// silent.
		switch(fail)
		{
		default:
			break;
		case NETWORK_ERROR:
			ToastHelper.showShortToast(R.string.net_error);
			break;
		case DATA_NULL:
			ToastHelper.showShortToast(R.string.net_error);
			break;
		case NO_NETWORK:
			ToastHelper.showShortToast(R.string.net_error);
			break;			 
		}
	}

	public void onStart(String message) {
	}

	public void onFinish(String message) {
		fragment.refreshScrollView.onRefreshComplete();
	}


	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
	}
	
	final DecorTaskInfoFragment fragment;

	@Override
	public void onSuccess(String data, String url) {
		// 登录成功
		fragment.bindUserInfo(LoginActivity.getUserInfo(fragment.context));
	
	}
}
