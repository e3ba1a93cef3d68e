/*
 * Click handler on a friends-list row that opens ShakeHimActivity with three extras. user is the
 * logged-in name, talker is the row's label and nickName is its resource name.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;

class ShakeHimClickListener implements View.OnClickListener {
    final DecorTaskFriendsFrament.FriendsAdapter adapter;
    private final EmojiInfo item;
    
    ShakeHimClickListener(DecorTaskFriendsFrament.FriendsAdapter friendsAdapter, EmojiInfo friendItem) {
        this.adapter = friendsAdapter;
        this.item = friendItem;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.fragment.context, ShakeHimActivity.class);
        intent.putExtra("user", adapter.fragment.loginUser.getUserName());
        intent.putExtra("talker", this.item.getLabel());
        intent.putExtra("nickName", this.item.getResourceName());
        adapter.fragment.startActivity(intent);
    }
}
