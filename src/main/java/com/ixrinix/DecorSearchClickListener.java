/*
 * Calls switchPage on the search activity when the view is tapped.
 */
package com.ixrinix;

import android.view.View;

class DecorSearchClickListener implements View.OnClickListener
{
    final DecorSearch search;

    DecorSearchClickListener(final DecorSearch search)
    {
        this.search = search;
    }

    @Override
    public void onClick(final View view)
    {
		//界面切换
        search.switchPage();
    }
}
