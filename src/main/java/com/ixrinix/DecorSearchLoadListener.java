/*
 * Asks the search fragment to load more results when the view is tapped.
 */
package com.ixrinix;

import android.view.View;

class DecorSearchLoadListener implements View.OnClickListener
{
    final DecorSearchFragment fragment;

    DecorSearchLoadListener(final DecorSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view)
    {
        fragment.loadMore();
    }
}
