/*
 * Runnable that, when run, asks the owning HorizontalListView for a new layout pass.
 */
package com.tornetor.favorstyle;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView owner;
    
    HorizontalListLayoutRunnable(HorizontalListView listView)
    {
    	owner = listView;
    }

    public void run()
    {
    	owner.requestLayout();
    }
}
