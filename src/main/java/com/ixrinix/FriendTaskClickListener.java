/*
 * Click handler on a chat item that opens the friend task screen. It reads the task id from the
 * item's extra value and passes it, with the logged-in user name, to DecorTaskFriends.start.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;

class FriendTaskClickListener implements View.OnClickListener {
    final ChatAdapter holder;
    private final TextItem data;

    FriendTaskClickListener(ChatAdapter holder, TextItem data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        String taskId = data.getExtra();
        DecorTaskFriends.start(holder.context, taskId,
                LoginActivity.getUserInfo(holder.context).userName);
    }
}
