/*
 * Upgrade button handler that opens a PayDialog with its flag set to true only while the user's
 * level is below 5. At level 5 or higher the click does nothing.
 */
package com.ixrinix;

import android.view.View;

import com.miraria.data.UserInfo;

class TaskInfoUpgradeClickListener implements  android.view.View.OnClickListener
{

	TaskInfoUpgradeClickListener(DecorTaskInfoFragment decortaskinfofragment, UserInfo userinfo)
	{
		this.fragment = decortaskinfofragment;
		info = userinfo;
	}

	public void onClick(View view) {
		if (info.level < 5)
		{
			PayDialog dialog = new PayDialog(fragment.context, true);
			dialog.show();
		}

	}
	
	final DecorTaskInfoFragment fragment;
	
	private final UserInfo info;
}
