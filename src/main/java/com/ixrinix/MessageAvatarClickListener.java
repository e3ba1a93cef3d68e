/*
 * Click handler for a message avatar. It reads the signed-in user's info through the adapter's
 * context, then opens the page of the message's sender by nickname and passes the signed-in user's
 * name along.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.data.UserInfo;

class MessageAvatarClickListener implements View.OnClickListener {
    final SignInMessageAdapter adapter;
    private final com.ixrinix.SignInMessage SignInMessage;

    MessageAvatarClickListener(SignInMessageAdapter adapter, SignInMessage SignInMessage) {
        this.adapter = adapter;
        this.SignInMessage = SignInMessage;
    }

    @Override
    public void onClick(View view) {
        UserInfo myinfo = LoginActivity.getUserInfo(adapter.context);
        DecorTaskFriends.openUserPage(adapter.activity, SignInMessage.getNickname(), myinfo.userName);
    }
}
