/*
 * Click handler for the info fragment's friend button that branches on info.isFriend. A non-friend
 * gets an immediate sendGiftTask request answered by AddFriendCallback. A friend first gets a
 * confirmation dialog whose confirm button sends the remove request and whose cancel button just
 * closes it. The callbacks flip isFriend, so repeated taps alternate.
 */
package com.ixrinix;

import android.view.View;

import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.data.UserInfo;

class FriendToggleClickListener implements android.view.View.OnClickListener
{
	FriendToggleClickListener(DecorTaskInfoFragment fragment, UserInfo info)
	{
		this.fragment = fragment;
		this.info = info;
	}

	public void onClick(View view) {
		if (!info.isFriend)
		{
			DecorCenter.sendGiftTask(fragment.context, info.userName, new AddFriendCallback(this, info));
			return;
		} else
		{
			
			MessageDialog message = new MessageDialog(fragment.context);
			 message.setTitleText(fragment.context.getString(R.string.Tips)).setMessageText(fragment.getString(R.string.decor_delete_friend))
			 .setConfirmButton(fragment.context.getString(R.string.Confirm), new DeleteFriendConfirmListener(this, info)).setCancelButton(fragment.context.getString(R.string.Cancel), new DeleteFriendCancelListener(this)).show();
			return;
		}
	}
	
	final DecorTaskInfoFragment fragment;
	private final UserInfo info;
}
