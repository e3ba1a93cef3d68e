/*
 * Sends one label to whichever loading layouts were added, in the order they were added. An empty
 * proxy does nothing.
 */
package com.miraria.pulltorefresh.library;

import com.miraria.pulltorefresh.library.loading.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes a label to each of the loading layouts it holds (header, footer or both).
 */
public class LoadingLayoutProxy {

	private final List<LoadingLayout> layouts = new ArrayList<LoadingLayout>();

	/**
	 * Package-private, so only the owning view decides which layouts join. A layout added twice
	 * gets each label twice.
	 */
	void addLayout(LoadingLayout layout) {
		layouts.add(layout);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts) {
			layout.setLastUpdatedLabel(label);
		}
	}
}
