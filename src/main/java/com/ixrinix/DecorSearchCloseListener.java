/*
 * Finishes the search activity when its close view is tapped.
 */
package com.ixrinix;

import android.view.View;

class DecorSearchCloseListener implements View.OnClickListener
{

    final DecorSearch search;

    DecorSearchCloseListener(final DecorSearch search)
    {
        this.search = search;
    }

    @Override
    public void onClick(final View view)
    {
        search.finish();
    }
}
