/*
 * Opens a PayDialog with false as its flag when the Modou action is tapped; the upgrade listener
 * passes true.
 */
package com.ixrinix;

import android.view.View;

class ModouActionClickListener implements View.OnClickListener
{
	
	ModouActionClickListener(DecorTaskModouFrament fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view) {
		PayDialog dialog = new PayDialog(fragment.context, false);
		dialog.show();

	}

	final DecorTaskModouFrament fragment;
}
