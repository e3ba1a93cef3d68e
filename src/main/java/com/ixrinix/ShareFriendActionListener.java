/*
 * Click handler that asks the share-friend activity to show its invite code dialog.
 */
package com.ixrinix;

import android.view.View;

class ShareFriendActionListener implements View.OnClickListener
{
	ShareFriendActionListener(DecorTaskShareFriendActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showInviteCodeDialog();
	}


	final DecorTaskShareFriendActivity activity;

}
