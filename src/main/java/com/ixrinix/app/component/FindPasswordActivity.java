/*
 * Lets a user request password recovery by entering an account id and an email address. Both
 * fields are blocks of the same included layout, so each block's title and input are looked up
 * inside prompt0 and prompt1. The button hands off to FindPasswordClickListener, and
 * handleFindResult turns the server's XML reply into a toast or a message.
 */
package com.ixrinix.app.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.androidquery.util.XmlDom;
import com.ixrinix.Setting;
import com.ixrinix.app.base.BaseTitleBar;
import com.miraria.R;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

import java.util.Locale;

public class FindPasswordActivity extends BaseTitleBar {
	
	EditText 			idInput, emailInput;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_find);
		
		setTitleLeftIcon(R.drawable.fos_dc_back);
	
		View prompt0= findViewById(R.id.p_0);
		// recycle points the query at prompt0, so the shared title id below resolves to this
		// block's label rather than to the first match on the screen.
		query.recycle(prompt0);
		
		((AQuery) query.id(R.id.title)).text(R.string.comm_id);
	
		idInput= (EditText) prompt0.findViewById(R.id.input);
		idInput.setHint(R.string.ctr_hint_id);
		
		View prompt1= findViewById(R.id.p_1);
		query.recycle(prompt1);
		((AQuery) query.id(R.id.title)).text(R.string.comm_email);
		
		emailInput= (EditText) prompt1.findViewById(R.id.input);
		emailInput.setHint(StringUtils.getString(context, R.string.comm_email));
		
		((AQuery) query.id(findViewById(R.id.button))).clicked(new FindPasswordClickListener(this));
	}

	
	/**
	 * A missing FingerPrint returns without any feedback. After a fingerprint match, "1" finishes
	 * the screen with a success toast, and "3" and "4" show their own messages. Any other code, or
	 * a mismatch, falls through to the generic error because error starts as true.
	 */
	final void handleFindResult(XmlDom result, String _fingerPrint){
		
		String tempFinder= result.text("FingerPrint"), success= result.text("success").trim();
		
		if(TextUtils.isEmpty(tempFinder)) return;
		
		boolean canFind= _fingerPrint.equals(tempFinder.toLowerCase(Locale.getDefault())), error= true;
		if(canFind){
			
			if(success.equals("1")){
				error= false;
				ToastHelper.showShortToastCentered(resources.getString(R.string.ctr_success, resources.getString(R.string.comm_find_password)));
				
				this.finish();
			} else if(success.equals("3")) { //用户名不能为空或不存在
				Setting.showMessage(activity, resources.getString(R.string.ctr_error_unexist));
				error= false;
			} else if(success.equals("4")) {
				Setting.showMessage(activity, resources.getString(R.string.ctr_error_unbind));
				error= false;
			}
		}
		
		if(error)
			Setting.showMessage(activity, resources.getString(R.string.ctr_error_unknow, resources.getString(R.string.comm_regirster)));
	}
	
	@Override
	protected boolean isOverlay() {
		return false;
	}
	
}
