/*
 * Click handler that shares an invite carrying the invite code of the activity's current user.
 */
package com.ixrinix;

import android.view.View;

class ShareFriendClickListener implements View.OnClickListener
{
	ShareFriendClickListener(DecorTaskShareFriendActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.shareInvite(activity, activity.userInfo.inviteCode);

	}

	final DecorTaskShareFriendActivity activity;
}
