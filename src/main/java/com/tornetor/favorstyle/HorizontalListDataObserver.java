/*
 * Reacts to adapter changes on a HorizontalListView by resetting its end notification, refreshing
 * its state and scheduling a redraw and relayout.
 */
package com.tornetor.favorstyle;

import android.database.DataSetObserver;

class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView owner;
    
	HorizontalListDataObserver(HorizontalListView listView)
	{
		owner = listView;
	}

	public void onChanged()
    {
		owner.dataChanged = true;
        owner.endNotified = false;
        owner.refreshState();
        owner.invalidate();
        owner.requestLayout();
    }

    public void onInvalidated()
    {
    	owner.endNotified = false;
    	owner.refreshState();
    	// An invalidated data set resets the list rather than flagging dataChanged.
    	owner.reset();
    	owner.invalidate();
    	owner.requestLayout();
    }
}
