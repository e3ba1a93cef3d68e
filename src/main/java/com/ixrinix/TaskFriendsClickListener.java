/*
 * Click handler that opens the task-friends screen with the detail theme's author name and the
 * logged-in user's name from LoginActivity's stored user info.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;

class TaskFriendsClickListener implements View.OnClickListener {
    final DecorDetail detail;

    TaskFriendsClickListener(DecorDetail decorDetail) {
        detail = decorDetail;
    }

    @Override
    public void onClick(View v) {
        DecorTaskFriends.launch(detail, DecorDetail.themeInfo.userName, LoginActivity.getUserInfo(detail.context).userName);
    }
}
