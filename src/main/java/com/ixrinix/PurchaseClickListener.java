/*
 * Handles the purchase dialog's confirm button by starting the WeChat, Alipay, PayPal or modou
 * payment named by the owner's payMethod, then cancelling the dialog. An unrecognised payMethod
 * starts no payment, but the dialog is still cancelled.
 */
package com.ixrinix;

import android.app.Activity;
import android.content.DialogInterface;

class PurchaseClickListener implements DialogInterface.OnClickListener {
	final  ThemePurchaseDialog owner;
	PurchaseClickListener(ThemePurchaseDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		if(owner.payMethod.equals("pay_weichat")){
			owner.payWechat();
		}
		else if(owner.payMethod.equals("pay_alipay")){
			owner.payAlipay();
		}
		else if(owner.payMethod.equals("pay_paypal")){
			owner.openPaypalPage();
		}
		else if(owner.payMethod.equals("pay_modou")){
			// A font is paid from the static pendingItem, which only the ThemeInfo constructor
			// sets to a ThemeInfo.
			if(ThemePurchaseDialog.isFontPurchase(owner.item.status)){
				ThemePurchaseDialog.purchaseFont((Activity) owner.context, (DecorCenter.ThemeInfo) ThemePurchaseDialog.pendingItem);
			}
			else{
				ThemePurchaseDialog.purchaseTheme((Activity) owner.context, owner.item);
			}
		}
		dialog.cancel();
	}
}
