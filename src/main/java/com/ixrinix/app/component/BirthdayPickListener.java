/*
 * On a dialog click, reads the DatePicker's date and stores it as the cached user's birthday. It
 * then flags AccountSetting as modified and refreshes row 7 of its adapter.
 */
package com.ixrinix.app.component;

import android.content.DialogInterface;

import com.widget.datepicker.DatePicker;
import com.miraria.data.UserInfo;

class BirthdayPickListener implements DialogInterface.OnClickListener {
	final AccountSetting setting;
	BirthdayPickListener(AccountSetting setting){
		this.setting = setting;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DatePicker dp = (DatePicker)dialog;
		// Month and day are zero-padded to two digits, so year 1990, month 3, day 7 gives
		// "1990-03-07".
		String birthday = dp.getYear()+"-"+String.format("%02d", dp.getMonth())+
				"-"+String.format("%02d", dp.getDay());
		UserInfo userInfo = LoginActivity.getUserInfo(setting.context);
		userInfo.birthday = birthday;
		setting.modified = true;
		setting.adapter.updateItem(7, null, userInfo.birthday, null);
	}
}
