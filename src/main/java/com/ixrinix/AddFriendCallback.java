/*
 * Callback for the request sent when a non-friend's toggle is tapped. On success it gives the info
 * fragment's add panel, icon and label the delete look and marks the user as a friend. On failure
 * it restores the add look and clears the flag, so the next tap takes the matching branch.
 */
package com.ixrinix;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.data.UserInfo;

class AddFriendCallback implements DecorCenter.ThemeCallback
{
	
	AddFriendCallback(FriendToggleClickListener owner, UserInfo info)
	{
		this.owner = owner;
		this.info = info;
	}

	public void onSuccess() {
		((AQuery)owner.fragment.aq.id(R.id.add_panel)).background(R.drawable.fos_recom_btn_disable);
		((AQuery)owner.fragment.aq.id(R.id.add_friend)).background(R.drawable.fos_dc_deletefriend);
		((AQuery)owner.fragment.aq.id(R.id.add_friend_label)).text(R.string.new_task_app_addfriend2);
		info.isFriend = true;
	}

	public void onFailure() {
		((AQuery)owner.fragment.aq.id(R.id.add_panel)).background(R.drawable.fos_recom_btn_normal);
		((AQuery)owner.fragment.aq.id(R.id.add_friend)).background(R.drawable.fos_dc_addfriend);
		((AQuery)owner.fragment.aq.id(R.id.add_friend_label)).text(R.string.new_task_app_addfriend1);
		info.isFriend = false;
	}

	final FriendToggleClickListener owner;
	private final UserInfo info;
}
