/*
 * Shows the invite screen with a share button and an invite-code button, each handled by a
 * listener that holds this activity. shareInvite builds a one-key share whose links point to the
 * server's invite page for the given code. showInviteCodeDialog shows the user's code with a copy
 * button. userInfo is read once in onCreate, so the dialog uses the code cached when the screen
 * opened.
 */
package com.ixrinix;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ixrinix.app.base.BaseTitleBar;
import com.ixrinix.app.component.LoginActivity;
import com.ixrinix.onekeyshare.OnekeyShare;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.StringUtils;

public class DecorTaskShareFriendActivity extends BaseTitleBar{
    private Button shareButton,codeOneKeyButton;     
    
    UserInfo userInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
        setContentView(R.layout.fos_share_layout_main);
        userInfo=LoginActivity.getUserInfo(this);
        initViews();
        

    }

	private void initViews() {
		this.setTitle(R.string.share_friend_title);
		this.setTitleLeftIcon(R.drawable.fos_dc_back);
	    shareButton=(Button) findViewById(R.id.btn_share);
	    codeOneKeyButton=(Button) findViewById(R.id.btn_code_onekey);
	    
	    shareButton.setOnClickListener(new ShareFriendClickListener(this));
	    codeOneKeyButton.setOnClickListener(new ShareFriendActionListener(this));
	}
	
	@Override
	protected boolean isOverlay() {
		return false;
	}
	
	
	public void shareInvite(Activity activity,String invitationCode) { 
		// ShareSDK is initialized on every call, before the share is built.
		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.notify_icon, activity.getString(R.string.ProductName));
		oks.setTitle(activity.getString(R.string.share));           
		// The title URL, link and site URL all use the same invite address built from serverUrl
		// and the code.
		oks.setTitleUrl(Setting.serverUrl+"invite.aspx?id="+invitationCode);
		String shareMsg= StringUtils.getString(activity, R.string.invite_code_msg, invitationCode);
		oks.setText(shareMsg);          
		oks.setImageUrl(Setting.serverUrl+"img/pic01.png");
		oks.setUrl(Setting.serverUrl+"invite.aspx?id="+invitationCode);
		// The same invite message serves as both the share text and the comment.
		oks.setComment(shareMsg);         
		oks.setSite(activity.getString(R.string.ProductName));
		oks.setSiteUrl(Setting.serverUrl+"invite.aspx?id="+invitationCode);
		// The callback is given the message, the activity and the code, which ShareSDK's customize
		// hook uses to adjust content per platform.
		InviteShareCallback shareCallback=new InviteShareCallback(DecorTaskShareFriendActivity.this,shareMsg,activity,invitationCode);
		oks.setShareContentCustomizeCallback(shareCallback);
		oks.show(activity);
   } 
	
	final void showInviteCodeDialog(){
		// A null or empty invite code shows a failure toast and returns without a dialog.
		if (userInfo.inviteCode==null || userInfo.inviteCode.equals("")) {
			Toast.makeText(this, R.string.invite_code_fail, Toast.LENGTH_LONG).show();
			return;
		}
		

		// The code is formatted into the dialog message, and the copy button's listener holds this
		// activity.
		new MessageDialog(this).setTitleText(getString(R.string.invite_code_tip)).setMessageText(String.format(getString(R.string.invite_code_comment),userInfo.inviteCode))
		 .setConfirmButton(getString(R.string.invitecode_copy), new InviteCodeCopyListener(this))
		 .show();
	
	}
}
