/*
 * Receives payment results posted to the purchase dialog's handler. For messages whose what is 1,
 * it parses the result string and applies the bought item only when the status equals "9000".
 * Fonts are applied from the static pendingItem, and themes from the owner's item.
 */
package com.ixrinix;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.mobiletool.PayResult;

class PayResultHandler2 extends Handler {
	final  ThemePurchaseDialog owner;
	PayResultHandler2(ThemePurchaseDialog owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.getResult();
			if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
				// Before a font is applied, modou and price are cleared on the pending ThemeInfo,
				// and any exception is swallowed.
				if(ThemePurchaseDialog.isFontPurchase(owner.item.status)){
					try{
						((DecorCenter.ThemeInfo)ThemePurchaseDialog.pendingItem).modou = 0;
						((DecorCenter.ThemeInfo)ThemePurchaseDialog.pendingItem).price = "";
						ActivityLauncher.applyFont(owner.context, (DecorCenter.ThemeInfo)ThemePurchaseDialog.pendingItem);
			            
			        }catch(Exception c){}
				}
				else{
					DecorCenter.applyThemeDetail(owner.context, owner.item);
				}
				
			}
			break;
		}
		default:
			break;
		}
	}
	
}
