/*
 * Deferred start of an animator set: when run, it sets the stored animators to play together and
 * then starts the set.
 */
package com.tornetor.favorstyle;

import android.animation.AnimatorSet;

import java.util.Collection;

class PlayAnimatorsRunnable implements Runnable {
	final Launcher launcher;
	private final Collection animators;
	private final AnimatorSet set;

	@Override
	public void run() {
		set.playTogether(animators);
		set.start();
	}

	PlayAnimatorsRunnable(Launcher launcher, AnimatorSet set,
			Collection animators) {
		this.launcher = launcher;
		this.set = set;
		this.animators = animators;
	}
}
