/*
 * Cancel button of the remove-friend dialog: it cancels the dialog, so no remove request is sent
 * and isFriend stays unchanged.
 */
package com.ixrinix;

import android.content.DialogInterface;

class DeleteFriendCancelListener implements android.content.DialogInterface.OnClickListener
{
	
	DeleteFriendCancelListener(FriendToggleClickListener owner)
	{
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
	final FriendToggleClickListener owner;
}
