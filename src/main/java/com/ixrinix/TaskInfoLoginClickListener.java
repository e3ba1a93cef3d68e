package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.mobiletool.LauncherUtils;

class TaskInfoLoginClickListener implements  View.OnClickListener
{	
	/**
	 * Opens the login screen; the result comes back through the login callbacks, not through this
	 * listener.
	 */
	TaskInfoLoginClickListener(DecorTaskInfoFragment decortaskinfofragment)
	{
		this.fragment = decortaskinfofragment;
	}

	public void onClick(View view) {
		LauncherUtils.startActivity(fragment.context, LoginActivity.class);

	}

	final DecorTaskInfoFragment fragment;
}
