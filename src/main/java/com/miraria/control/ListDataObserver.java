package com.miraria.control;

import android.database.DataSetObserver;

/**
 * Observes changes in the data set in the adapter and redraws the affected views.
 */
class ListDataObserver extends DataSetObserver {

	final HorizontalListView view;

	ListDataObserver(HorizontalListView view) {
		this.view = view;
	}

	@Override
	public void onChanged() {
		// dataChanged tells the view to keep its scroll position, while onInvalidated resets the
		// view.
		view.dataChanged = true;
		view.dataHandled = false;
		view.onDataSetUpdated();
		view.invalidate();
		view.requestLayout();
	}

	@Override
	public void onInvalidated() {
		view.dataHandled = false;
		view.onDataSetUpdated();
		view.reset();
		view.invalidate();
		view.requestLayout();
	}
}
