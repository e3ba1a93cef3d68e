/*
 * Edits one profile field of the signed-in user, chosen by the type code in the ActivityData
 * passed under "data": 0 nickName, 1 email, 2 phone, 3 weiXin, 4 qq, 5 signature. onCreate fills
 * the input and sets the keyboard type from UserInfo, and onTitleRightClick validates the text.
 * saveValue then writes the text into UserInfo and returns the type code with RESULT_OK only when
 * the value changed.
 */
package com.ixrinix.app.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.ixrinix.Setting;
import com.ixrinix.app.base.BaseInputEditText;
import com.miraria.R;
import com.miraria.control.MessageDialog;
import com.miraria.data.ActivityData;
import com.miraria.data.UserInfo;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

import java.util.regex.Pattern;

public class InfoModifyActivity extends BaseInputEditText {
	
	ActivityData activityData;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		Intent data= getIntent();
		// Without the intent, its extra or a logged-in user, the screen closes at once, so later
		// code can rely on activityData and the user info being present.
		if(data== null) {
			finish();
			return;
		} else {
			activityData= data.getParcelableExtra("data");
			if(activityData== null) {
				finish();
				return;
			}
		}
		
		setTitleLeftIcon(R.drawable.fos_dc_back);
		setTitleRightText(R.string.comm_save);
		
		UserInfo info= LoginActivity.getUserInfo(context);
		if(info==null) {
			finish();
			return;
		}
		
		// A type outside 0-5 leaves the title and the text unset; saving then changes nothing and
		// just finishes.
		switch(activityData.type){
		case 0:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_nickname)));
			setInputText((CharSequence) info.nickName);
			break;
		case 1:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_email)));
			editInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			setInputText((CharSequence) info.email);
			break;
		case 2:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_phone)));
			editInput.setInputType(InputType.TYPE_CLASS_PHONE);
			setInputText((CharSequence) info.phone);
			break;
		case 3:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_weixin)));
			setInputText((CharSequence) info.weiXin);
			break;
		case 4:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_qq)));
			editInput.setInputType(InputType.TYPE_CLASS_NUMBER);
			setInputText((CharSequence) info.qq);
			break;
		case 5:
			setTitle(resources.getString(R.string.im_modify_info, resources.getString(R.string.comm_sign)));
			setInputText((CharSequence) info.signature);
			break;
		}
	}
	
	//修改保存
	@Override
	protected void onTitleRightClick(){
		super.onTitleRightClick();
		
		final String data= getInputText();
		// Empty text is rejected before any type-specific check. Email also needs a valid format
		// and a confirmation dialog whose confirm listener carries the text, while the other
		// fields go straight to saveValue.
		if(TextUtils.isEmpty(data)){
			Setting.showMessage(activity, resources.getString(R.string.comm_data_null));
			return;
		} else {
			
			if(activityData.type== 1 ){
				if(!StringUtils.isEmail(data)){
					Setting.showMessage(activity, resources.getString(R.string.ctr_error_email));
					return;
				} else {
					new MessageDialog(activity)
					.setTitleText(activity.getString(R.string.Tips))
					.setMessageText(activity.getString(R.string.modify_account_email_hint))
					.setIconId(R.drawable.icon_question)
					.setConfirmButton(activity.getString(R.string.Confirm), new ModifyConfirmListener(this, data))
					.setCancelButton(activity.getString(R.string.Cancel), new DialogCancelListener(this)).show();
				}
			} else {
				saveValue(data);
			}
		}	
	}
	
	/**
	 * 保存
	 */
	void saveValue(String data){
		UserInfo info= LoginActivity.getUserInfo(context);
		// A field that is currently null is updated too, because every branch compares the new
		// value against the stored one.
		if(info==null || activityData== null) return;
		
		boolean modified= false;
		switch(activityData.type){
		case 0:
			if(!data.equals(info.nickName)) {
				info.nickName= data;
				modified= true;
			}
			break;
		case 1:
			if(!data.equals(info.email)) {
				info.email= data;
				modified= true;
			}
			break;
		case 2:
			// Phone format is checked only at this point, so an invalid number keeps the screen
			// open after showing a toast.
			if(!isValidPhone(data)) {
				ToastHelper.showShortToast(R.string.input_phone_error);
				return;
			}
			
			if(!data.equals(info.phone)) {
				info.phone= data;
				modified= true;
			}
			break;
		case 3:
			if(!data.equals(info.weiXin)) {
				info.weiXin= data;
				modified= true;
			}
			break;
		case 4:
			if(!data.equals(info.qq)) {
				info.qq= data;
				modified= true;
			}
			break;
		case 5:
			if(!data.equals(info.signature)) {
				info.signature= data;
				modified= true;
			}
			break;
		}
		
		// With no change the screen finishes without setting a result, so the caller receives
		// RESULT_CANCELED and does not mark itself modified.
		if(modified) {
			Intent ret= new Intent();
			ret.putExtra("data", this.activityData.type);
			setResult(Activity.RESULT_OK, ret);
		}
		
		finish();
	}
	
	/**
	 * 检查是否是1开头的11位数字号码
	 */
	private boolean isValidPhone(String phone){
		// Accepts exactly 11 digits starting with 13, 15 or 18, where any digit except 4 may
		// follow 15; for example, 13812345678 matches and 15412345678 does not.
		Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		return pattern.matcher(phone).matches();
	}
	
	@Override
	protected boolean isOverlay() {
		return false;
	}
	
}
