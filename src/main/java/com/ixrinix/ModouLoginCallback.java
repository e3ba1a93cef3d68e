/*
 * Login callback for the Modou fragment. A success shows the modou count from LoginActivity's
 * stored user info together with its unit string. The end of each request closes the
 * pull-to-refresh spinner.
 */
package com.ixrinix;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

class ModouLoginCallback implements LoginActivity.LoginCallback
{
	ModouLoginCallback(DecorTaskModouFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onLoginFail(LoginActivity.LoginFialEnum fail) {
		// Network error, null data and no network all show the same net_error toast; any other
		// reason shows nothing.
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
		fragment.refreshScroll.onRefreshComplete();
	}


	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
	}


	public void onSuccess(String data, String url) {
		fragment.setModouText(fragment.modouText, String.valueOf(LoginActivity.getUserInfo(fragment.context).modouCount), fragment.getString(R.string.new_task_modou_md));
		
	}

	final DecorTaskModouFrament fragment;
}
