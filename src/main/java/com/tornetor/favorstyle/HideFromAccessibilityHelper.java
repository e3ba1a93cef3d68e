/*
 * Holds accessibility hiding state: a hide flag, an all-apps-only flag and a per-view integer map.
 */
package com.tornetor.favorstyle;

import android.view.View;

import java.util.HashMap;

public class HideFromAccessibilityHelper {
	// Used for accessibility.
	boolean mHide = false;
	boolean mOnlyAllApps;
	private HashMap<View, Integer> mPreviousValues = new HashMap<View, Integer>();

}
