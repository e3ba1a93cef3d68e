/*
 * Sends every touch on the list to its gesture detector. The detector's result decides whether the
 * touch is consumed.
 */
package com.tornetor.favorstyle;

import android.view.MotionEvent;
import android.view.View;

class HorizontalListTouchListener implements View.OnTouchListener{
    final HorizontalListView owner;

	HorizontalListTouchListener(HorizontalListView view)
	{
		owner = view;
	}

	public boolean onTouch(View view, MotionEvent event)
    {
        return owner.gestureDetector.onTouchEvent(event);
    }
}
