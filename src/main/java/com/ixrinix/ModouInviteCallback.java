/*
 * Response handler that refills the Modou fragment's task list after an invite request. A success
 * refills only when XML came back, and any failure refills as well.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

class ModouInviteCallback implements  NetworkUtils.NetworkCallback<XmlDom>
{
	
	ModouInviteCallback(DecorTaskModouFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onStart(String error) {
	}

	public void onFinish(String error) {
		
	}

	public void onSuccess(XmlDom xml, String source) {
		if (xml != null)
		{
			fragment.fillTasks();
		}
		

	}

	public void onFailure(NetworkUtils.NetworkFialEnum fail, String message, String args) {
		fragment.fillTasks();
	}
	final DecorTaskModouFrament fragment;
}
