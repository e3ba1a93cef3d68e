/*
 * Builds one DeviceProfile at construction and returns that same instance on every call, so every
 * caller shares it.
 */
package com.tornetor.favorstyle;

import android.content.Context;

/**
 * Holds the device profile the home screen lays itself out by.
 */
class DynamicGrid {
	private final DeviceProfile profile;

	DynamicGrid(Context context) {
		profile = new DeviceProfile(context);
	}

	DeviceProfile getDeviceProfile() {
		return profile;
	}
}
