/*
 * Pull handler for the friends list where both directions hide the keyboard and call
 * loadFriends(false). Pulling down first resets page to 0, so FriendsLoadCallback clears the list.
 */
package com.ixrinix;

import android.widget.ListView;

import com.miraria.pulltorefresh.library.PullToRefreshBase;

class FriendsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final DecorTaskFriendsFrament fragment;
    
    FriendsRefreshListener(DecorTaskFriendsFrament friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        Setting.hideInputMethod(this.fragment.context);
        this.fragment.page = 0;
        this.fragment.loadFriends(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        Setting.hideInputMethod(this.fragment.context);
        // page is left unchanged here, so the fragment's own page tracking decides what is loaded.
        this.fragment.loadFriends(false);
    }
}
