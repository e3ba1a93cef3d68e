package com.tornetor.favorstyle;

class HorizontalListLayoutRunnable implements Runnable {
    final HorizontalListView owner;
    
    HorizontalListLayoutRunnable(HorizontalListView hlistview)
    {
    	owner = hlistview;
    }

    /**
     * Wraps requestLayout so it can be posted and run later.
     */
    public void run()
    {
    	owner.requestLayout();
    }
}
