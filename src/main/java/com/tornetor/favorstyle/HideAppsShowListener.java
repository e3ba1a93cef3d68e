/*
 * Holds the panel and writes its view's alpha directly. Because an Android Animator also calls
 * onAnimationEnd after onAnimationCancel, a cancelled fade sets full opacity twice.
 */
package com.tornetor.favorstyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the hidden-apps panel's fade-in: the panel is left fully opaque, also when the fade was
 * cancelled half way.
 */
class HideAppsShowListener extends AnimatorListenerAdapter {
	final HideAppsPanel owner;

	HideAppsShowListener(HideAppsPanel panel) {
		owner = panel;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		owner.view.setAlpha(1f);
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.view.setAlpha(1f);
	}
}
