package com.ixrinix;

import android.view.View;

class ShareFriendActionListener implements View.OnClickListener
{
	ShareFriendActionListener(DecorTaskShareFriendActivity decortaskfriendactivity)
	{
		this.activity = decortaskfriendactivity;
	}

	public void onClick(View v) {
		// Opens the invite code dialog.
		activity.showInviteCodeDialog();
	}


	final DecorTaskShareFriendActivity activity;

}
