/*
 * Click handler for the purchase dialog's tip text: unless the logged-in user's vipLevel is 5, it
 * dismisses the given purchase dialog and opens a PayDialog in its place.
 */
package com.ixrinix;

import android.view.View;

import com.ixrinix.app.component.LoginActivity;
import com.miraria.control.MessageDialog;

class MembershipUpgradeClickListener implements View.OnClickListener {
	
	private final MessageDialog dialog;
	final  ThemePurchaseDialog owner;
	MembershipUpgradeClickListener(ThemePurchaseDialog owner,MessageDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		if(LoginActivity.getUserInfo(owner.context).vipLevel != 5){ //非砖石VIP特权
			dialog.dismiss();
			new PayDialog(owner.context, true).show();
		}
		
	}
}
