/*
 * Runnable posted by FavorDataManager's constructor that, when run, calls refresh on that manager.
 */
package com.miraria.control;

import com.miraria.control.LaunchAppManager.FavorDataManager;

class DataRefreshTask implements Runnable {
	final FavorDataManager owner;

	DataRefreshTask(FavorDataManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refresh();
	}
}
