/*
 * Runnable that calls requestLayout on its HorizontalListView when run.
 */
package com.miraria.control;

class LayoutRequestTask implements Runnable {
	final HorizontalListView view;

	LayoutRequestTask(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.requestLayout();
	}
}
