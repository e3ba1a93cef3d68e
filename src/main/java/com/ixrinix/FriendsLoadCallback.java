/*
 * Network callback for loading a page of friends into DecorTaskFriendsFrament. On page 0 it clears
 * the list before parseFriends fills it, and the empty view appears only if the list ends up null
 * or empty. A failure shows the empty view only when nothing is listed yet. onFinish always stops
 * the pull-to-refresh.
 */
package com.ixrinix;

import android.view.View;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

class FriendsLoadCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskFriendsFrament fragment;
    
    FriendsLoadCallback(DecorTaskFriendsFrament friendsFragment) {
        this.fragment = friendsFragment;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) {
        if (this.fragment.emptyView != null) {
            if ((this.fragment.friendList != null) && (this.fragment.friendList.size() != 0))
                return;
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(XmlDom dom, String url) {
        // Page 0 means a fresh load, so old entries are dropped; other pages keep them.
        if (this.fragment.page == 0) {
            if (this.fragment.friendList != null) {
                this.fragment.friendList.clear();
            }
        }
        this.fragment.parseFriends(dom);
        if (this.fragment.emptyView != null) {
            if ((this.fragment.friendList != null)
                    && (this.fragment.friendList.size() != 0))
                this.fragment.emptyView.setVisibility(View.GONE);
            else
                this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish(String url) {
        this.fragment.pullListView.onRefreshComplete();
    }
}
