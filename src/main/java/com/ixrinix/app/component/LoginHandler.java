/*
 * Turns coded messages into toasts on the handler's thread. A what of 1 carries SMS verification
 * events from SmsEventHandler, with the event in arg1 and the result in arg2. Whats 2, 3 and 4
 * report authorization cancelled, failed and completed.
 */
package com.ixrinix.app.component;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.miraria.R;

import java.util.HashMap;

class LoginHandler extends Handler {
	final LoginActivity activity;
	LoginHandler(LoginActivity activity){
		this.activity = activity;
	}
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			if(msg.arg1 == 2){// 请求验证码返回
				Toast.makeText(activity.context, activity.getString(R.string.send_verification_code), Toast.LENGTH_SHORT).show();
			}else{
				// Only results -1 and 0 are handled; any other result shows nothing.
				switch(msg.arg2){// 提交验证码返回
				case -1:
					if(activity.dialog != null && activity.dialog.isShowing()){
						activity.dialog.dismiss();
					}
					Toast.makeText(activity.context, activity.getString(R.string.verificate_success), Toast.LENGTH_SHORT).show();
					// On success, the SMS data is repackaged as {"SMSSDK", map} under what 4 and
					// sent to activity.handler. If that is this handler, case 4 then shows the
					// completion toast.
					Message m2 = new Message();
					m2.what = 4;
					m2.obj = new Object[]{"SMSSDK",(HashMap<String,String>)msg.obj};
					activity.handler.sendMessage(m2);
					break;
				case 0:
					Toast.makeText(activity.context, activity.getString(R.string.verificate_fail), Toast.LENGTH_SHORT).show();
					break;
				}
			}
			break;
		case 2:
			Toast.makeText(activity.context, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity.context, R.string.auth_error, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity.context, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
