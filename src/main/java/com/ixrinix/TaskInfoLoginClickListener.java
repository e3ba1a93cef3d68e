/*
 * Click handler for the info fragment's login button that launches LoginActivity through
 * ActivityLauncher.
 */
package com.ixrinix;

import com.ixrinix.dialog.ActivityLauncher;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;

class TaskInfoLoginClickListener implements  View.OnClickListener
{	
	TaskInfoLoginClickListener(DecorTaskInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view) {
		ActivityLauncher.startActivity(fragment.context, LoginActivity.class);

	}

	final DecorTaskInfoFragment fragment;
}
