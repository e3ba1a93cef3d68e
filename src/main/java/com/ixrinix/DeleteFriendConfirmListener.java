/*
 * Confirm button of the remove-friend dialog: it calls DecorCenter.sendGiftOther with the user's
 * name and a DeleteFriendCallback, which updates the view and isFriend when the request answers.
 */
package com.ixrinix;

import android.content.DialogInterface;

import com.miraria.data.UserInfo;

class DeleteFriendConfirmListener implements android.content.DialogInterface.OnClickListener
{

	DeleteFriendConfirmListener(FriendToggleClickListener owner, UserInfo info)
	{
		this.owner = owner;
		this.info = info;
	}

	public void onClick(DialogInterface dialog, int which) {
		DecorCenter.sendGiftOther(owner.fragment.context, info.userName, new DeleteFriendCallback(this, info));

	}

	final FriendToggleClickListener owner;
	private final UserInfo info;
}
