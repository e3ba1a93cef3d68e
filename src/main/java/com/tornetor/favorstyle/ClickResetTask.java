/*
 * Clears the detail-launch flag on both the given SettingFunction and its launcher, since either
 * flag left set keeps that side from opening screens.
 */
package com.tornetor.favorstyle;

/** Lets the widget's "more" row and the launcher open screens again after the detail screen started. */
class ClickResetTask implements Runnable {
	final SettingFunction function;

	ClickResetTask(SettingFunction function) {
		this.function = function;
	}

	@Override
	public void run() {
		function.detailLaunching = false;
		function.launcher.setLaunchingDetail(false);
	}
}
