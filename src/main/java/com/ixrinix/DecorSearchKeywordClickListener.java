/*
 * Starts a new search for the fragment's type, passing args[1] as the last argument, so args needs
 * at least two elements.
 */
package com.ixrinix;

import android.view.View;

class DecorSearchKeywordClickListener implements View.OnClickListener
{
    final DecorSearchFragment fragment;
    private final String[] args;

    DecorSearchKeywordClickListener(final DecorSearchFragment fragment,final String[] args)
    {
        this.fragment = fragment;
        this.args = args;
    }

    @Override
    public void onClick(final View view)
    {
        DecorSearch.start(fragment.context, fragment.searchType, null, null, args[1]);
    }
}
