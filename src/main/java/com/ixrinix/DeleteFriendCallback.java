/*
 * Callback for the remove request sent after the delete dialog is confirmed, reaching the fragment
 * through the confirm listener's own owner. Success gives the panel, label and icon the add-friend
 * look and clears isFriend. Failure puts back the delete look and sets isFriend again, so the
 * toggle stays in step with what is shown.
 */
package com.ixrinix;

import com.androidquery.AQuery;
import com.miraria.R;
import com.miraria.data.UserInfo;

class DeleteFriendCallback implements DecorCenter.ThemeCallback
{

	DeleteFriendCallback(DeleteFriendConfirmListener owner, UserInfo info)
	{
		this.owner = owner;
		this.info = info;
	}

	public void onSuccess() {
		((AQuery)owner.owner.fragment.aq.id(R.id.add_panel)).background(R.drawable.fos_recom_btn_normal);
		((AQuery)owner.owner.fragment.aq.id(R.id.add_friend_label)).text(R.string.new_task_app_addfriend1);
		((AQuery)owner.owner.fragment.aq.id(R.id.add_friend)).background(R.drawable.fos_dc_addfriend);
		info.isFriend = false;
	}

	public void onFailure() {
		((AQuery)owner.owner.fragment.aq.id(R.id.add_panel)).background(R.drawable.fos_recom_btn_disable);
		((AQuery)owner.owner.fragment.aq.id(R.id.add_friend_label)).text(R.string.new_task_app_addfriend2);
		((AQuery)owner.owner.fragment.aq.id(R.id.add_friend)).background(R.drawable.fos_dc_deletefriend);
		info.isFriend = true;
	}

	final DeleteFriendConfirmListener owner;
	private final UserInfo info;
}
