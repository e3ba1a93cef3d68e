/*
 * Click handler for the Modou fragment that opens the VIP and Modou introduction screen.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;

class VipIntroClickListener implements View.OnClickListener
{
	VipIntroClickListener(DecorTaskModouFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view) {
		Intent intent = new Intent(fragment.context, com.ixrinix.VIPAndModouIntroduce.class);
		fragment.startActivity(intent);
	}
	
	final DecorTaskModouFrament fragment;
}
