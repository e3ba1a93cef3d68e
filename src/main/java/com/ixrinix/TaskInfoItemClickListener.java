/*
 * Item click handler for the info fragment's list that opens DecorMineMainActivity on the settings
 * fragment, passing isSelf and the user name; clicks before user info is loaded are ignored.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TaskInfoItemClickListener implements  AdapterView.OnItemClickListener
{

	TaskInfoItemClickListener(DecorTaskInfoFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.userInfo == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("isSelf", fragment.isSelf);
		intent.putExtra("username", fragment.userInfo.userName);
		intent.setClass(fragment.context, com.ixrinix.DecorMineMainActivity.class);
		// Only the first row starts the activity; other rows build the intent and drop it.
		if(position == 0)
		{
			intent.putExtra("fragment", "SettingFragment");
			fragment.startActivity(intent);
		}

	}
	
	final DecorTaskInfoFragment fragment;
	
}
