/*
 * Opens the friends screen for a message row, passing the message label and the user name of the
 * logged-in user read from LoginActivity's stored info.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;

class MessageFriendClickListener implements  View.OnClickListener
{
	MessageFriendClickListener(DecorTaskMessageFrament.MessageAdapter adapter, FaceInfo2 message)
	{
		holder = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		DecorTaskFriends.start(holder.fragment.context, message.getLabel(), LoginActivity.getUserInfo(holder.fragment.context).userName);

	}
	
	final DecorTaskMessageFrament.MessageAdapter holder;
	private final FaceInfo2 message;
}
