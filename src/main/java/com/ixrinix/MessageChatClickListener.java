/*
 * Opens the chat screen for a message row, loading the emoji set from the emoji config before the
 * chat activity starts. It passes the current user's name, plus the message's label, resource name
 * and group as the talker name, nickname and file path.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;

class MessageChatClickListener implements View.OnClickListener
{
	MessageChatClickListener(DecorTaskMessageFrament.MessageAdapter adapter, FaceInfo2 message)
	{
		holder = adapter;
		this.message = message;
	}

	public void onClick(View v) {
		EmojiManager.getInstance().loadFromString(holder.fragment.context, 18, false, Setting.emojiConfig);
        Intent intent = new Intent(holder.fragment.context, DecorTaskChatActivity.class);
        intent.putExtra("userName", holder.fragment.userInfo.getUserName());
        intent.putExtra("talkerName", message.getLabel());
        intent.putExtra("talkerNickName", message.getResourceName());
        intent.putExtra("filePath", message.getGroup());
        holder.fragment.startActivity(intent);

	}
	
	final DecorTaskMessageFrament.MessageAdapter holder;
	
	private final FaceInfo2 message;
}
