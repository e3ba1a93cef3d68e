/*
 * Click handler for a row in the friends adapter that opens the DecorTaskFriends screen for the
 * row's label, passing along the logged-in user's name.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;

class AddFriendClickListener implements View.OnClickListener {
    final DecorTaskFriendsFrament.FriendsAdapter adapter;
    private final EmojiInfo item;
    
    AddFriendClickListener(DecorTaskFriendsFrament.FriendsAdapter friendsAdapter, EmojiInfo friendItem) {
        this.adapter = friendsAdapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        // The user name is read from LoginActivity at click time, not when the listener is built.
        DecorTaskFriends.start(this.adapter.fragment.context,
                this.item.getLabel(), LoginActivity.getUserInfo(adapter.fragment.context).userName);
    }
}
