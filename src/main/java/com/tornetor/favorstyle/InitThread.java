/*
 * Runs function.loadItems on its own thread with fixed config and key names. It then sends empty
 * message 0 to function's uiHandler, so the redraw happens on that handler's thread.
 */
package com.tornetor.favorstyle;

/**
 * Reads the live state of the widget's four toggles (which stores it under each toggle's name) off
 * the UI thread, then has the widget redraw from what was stored.
 */
class InitThread extends Thread {
	final SettingFunction function;

	InitThread(SettingFunction function) {
		this.function = function;
	}

	@Override
	public void run() {
		function.loadItems(function.context, "SettingFunctionConfig", "wifi_gprs_voice_light");
		function.uiHandler.sendEmptyMessage(0);
	}
}
