package com.ixrinix;

import android.content.DialogInterface;

class DeleteFriendCancelListener implements android.content.DialogInterface.OnClickListener
{
	
	DeleteFriendCancelListener(FriendToggleClickListener friendtoggleclicklistener)
	{
		this.owner = friendtoggleclicklistener;
	}

	/**
	 * Dismisses the confirm dialog without sending any request.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
	final FriendToggleClickListener owner;
}
