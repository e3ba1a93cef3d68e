/*
 * Starts a new search with the tapped view's text as the keyword; the view must be a TextView for
 * the cast to succeed.
 */
package com.ixrinix;

import android.view.View;
import android.widget.TextView;

class DecorSearchTagClickListener implements View.OnClickListener
{
    final DecorSearchFragment fragment;

    DecorSearchTagClickListener(final DecorSearchFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        final String key = ((TextView) v).getText().toString();
        DecorSearch.start(fragment.context, fragment.searchType, null, key, null);
    }
}
