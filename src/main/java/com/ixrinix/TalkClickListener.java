/*
 * Click handler that opens a chat with the user shown in the info fragment. Logged-out users get a
 * login prompt wired to LoginDialogConfirmListener and DismissDialogListener instead. For
 * logged-in users, emoji data is loaded first, then DecorTaskChatActivity starts with the talker's
 * name, nickname and head image plus the user's own name.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.data.UserInfo;

class TalkClickListener implements View.OnClickListener {
    final DecorTaskInfoFragment fragment;
    private final UserInfo info;
    
    TalkClickListener(DecorTaskInfoFragment infoFragment, UserInfo userInfo) {
        this.fragment = infoFragment;
        this.info = userInfo;
    }

    @Override
    public void onClick(View view) {
        if (!LoginActivity.isLoggedIn(this.fragment.context)) {
            new MessageDialog(
                    this.fragment.context)
                    .setTitleText(this.fragment.context
                            .getString(R.string.Tips))
                    .setMessageText(
                            this.fragment.context
                                    .getString(R.string.ex_task_need_login))
                    .setIconId(R.drawable.icon_question)
                    .setConfirmButton(
                            this.fragment.context
                                    .getString(R.string.Confirm),
                            new LoginDialogConfirmListener(this))
                    .setCancelButton(
                            this.fragment.context
                                    .getString(R.string.Cancel),
                            new DismissDialogListener(this)).show();
            return;
        }
        // Emoji setup from Setting.emojiConfig runs on every click, before the chat screen is
        // started.
        EmojiManager.getInstance().loadFromString(this.fragment.context, 18, false, Setting.emojiConfig);
        Intent intent = new Intent(this.fragment.context,
                DecorTaskChatActivity.class);
        // talkerName is the viewed profile's user name, while userName comes from the login state
        // at click time.
        intent.putExtra("talkerName", this.info.userName);
        intent.putExtra("userName",
                LoginActivity.getUserInfo(this.fragment.context).getUserName());
        intent.putExtra("talkerNickName", this.info.nickName);
        intent.putExtra("filePath",
                this.info.headImage);
        this.fragment.startActivity(intent);
    }
}
