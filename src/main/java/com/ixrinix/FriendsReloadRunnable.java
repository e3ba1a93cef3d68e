/*
 * Runnable that reloads the profile through loadFriendInfo, using the friend name and user name
 * kept in the activity's query.
 */
package com.ixrinix;

class FriendsReloadRunnable implements Runnable {
    final DecorTaskFriends friends;
    
    FriendsReloadRunnable(DecorTaskFriends taskFriends) {
        this.friends = taskFriends;
    }

    @Override
    public void run() {
        this.friends.loadFriendInfo(this.friends, this.friends.query.friendName, this.friends.query.userName);
    }
}
