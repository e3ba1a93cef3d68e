package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;

/**
 * 好友按钮点击监听器
 */
class FriendsButtonClickListener implements View.OnClickListener {
    final DecorThemeMasterFrament.MasterThemeItem holder;
    private final EmojiInfo data;

    FriendsButtonClickListener(DecorThemeMasterFrament.MasterThemeItem holder, EmojiInfo data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
        // Reads the viewer's user name from LoginActivity at click time, not when the listener is created.
        DecorTaskFriends.start(holder.fragment.getActivity(), data.getLabel(),
                LoginActivity.getUserInfo(holder.fragment.context).userName);
    }
}
