/*
 * Runnable that hands four item lists to the launcher's bindItemChanges when run, so the call can
 * be posted and run later with the lists in the order they were given.
 */
package com.tornetor.favorstyle;

import java.util.ArrayList;

class BindItemsRunnable implements Runnable {
	final Launcher launcher;
	private final ArrayList firstList;
	private final ArrayList secondList;
	private final ArrayList thirdList;
	private final ArrayList fourthList;

	@Override
	public void run() {
		launcher.bindItemChanges(firstList, secondList, thirdList, fourthList);
	}

	BindItemsRunnable(Launcher launcher, ArrayList firstList,
			ArrayList secondList, ArrayList thirdList,
			ArrayList fourthList) {
		this.launcher = launcher;
		this.firstList = firstList;
		this.secondList = secondList;
		this.thirdList = thirdList;
		this.fourthList = fourthList;
	}
}
