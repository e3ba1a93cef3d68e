package com.ixrinix;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.ixrinix.onekeyshare.ShareContentCustomizeCallback;
import com.miraria.R;

class InviteShareCallback implements ShareContentCustomizeCallback
{

	/**
	 * The title is used only for WechatMoments; every other platform gets the generic share
	 * string.
	 */
	InviteShareCallback(DecorTaskShareFriendActivity decortaskfriendactivity, String s, Activity activity1, String s1)
	{
		activity = decortaskfriendactivity;
		shareTitle = s;
		activity2 = activity1;
		inviteId = s1;
	}

	public void onShare(Platform platform, Platform.ShareParams sp) {

		 if("WechatMoments".equals(platform.getName()))
	        {
	            sp.setTitle(shareTitle);
	        } else
	        {
	            sp.setTitle(activity2.getString(R.string.share));
	        }
	        // The URL, site URL and title URL are all the same: the invite page with the id and
	        // the platform name as type.
	        sp.setUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
	        sp.setSiteUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
	        sp.setTitleUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
		
	}
	
	final DecorTaskShareFriendActivity activity;
	
	private final String shareTitle;
	
	private final Activity activity2;
	private final String inviteId;

}
