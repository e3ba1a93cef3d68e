/*
 * Forwards every SMS SDK event to LoginActivity's handler as a what 1 message, with the event in
 * arg1, the result in arg2 and the data in obj. LoginHandler can then act on the event on its own
 * thread.
 */
package com.ixrinix.app.component;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler {
	final LoginActivity activity;
	SmsEventHandler(LoginActivity activity){
		this.activity = activity;
	}
	@Override
	public void afterEvent(int event, int result, Object data) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		activity.handler.sendMessage(msg);
		// The message is sent before the superclass's afterEvent runs.
		super.afterEvent(event, result, data);
	}
	@Override
	public void a() {
		super.a();
	}
	@Override
	public void b() {
		super.b();
	}
}
