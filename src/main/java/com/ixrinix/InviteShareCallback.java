/*
 * Sets the share parameters for an invite, per platform. The platform named by the literal gets
 * the caller's share title and others get the generic share string, while all three URL fields get
 * the same invite link.
 */
package com.ixrinix;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

import com.ixrinix.onekeyshare.ShareContentCustomizeCallback;
import com.miraria.R;

class InviteShareCallback implements ShareContentCustomizeCallback
{

	InviteShareCallback(DecorTaskShareFriendActivity shareFriendActivity, String shareTitle, Activity hostActivity, String inviteId)
	{
		activity = shareFriendActivity;
		this.shareTitle = shareTitle;
		this.hostActivity = hostActivity;
		this.inviteId = inviteId;
	}

	public void onShare(Platform platform, Platform.ShareParams sp) {

		 if("WechatMoments".equals(platform.getName()))
	        {
	            sp.setTitle(shareTitle);
	        } else
	        {
	            sp.setTitle(hostActivity.getString(R.string.share));
	        }
	        // The link is webBaseUrl + invite.aspx?id=<inviteId>&type=<platform name>; for
	        // inviteId 42 shared to a platform named QQ it ends in invite.aspx?id=42&type=QQ.
	        sp.setUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
	        sp.setSiteUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
	        sp.setTitleUrl((new StringBuilder(String.valueOf(Setting.webBaseUrl))).append("invite.aspx").append("?id=").append(inviteId).append("&type=").append(platform.getName()).toString());
		
	}
	
	final DecorTaskShareFriendActivity activity;
	
	private final String shareTitle;
	
	private final Activity hostActivity;
	private final String inviteId;

}
