/*
 * Hands a package change to the model's worker, so applyPackageChange runs there and the caller
 * does not wait for it.
 */
package com.tornetor.favorstyle;

/**
 * Queues a package change on the model's worker thread.
 */
class PackageUpdater {
	static void updatePackage(final LauncherModel model, final String packageName) {
		model.worker.post(new Runnable() {
			public void run() {
				model.applyPackageChange(packageName);
			}
		});
	}
}
