/*
 * Closes the detail activity when its close view is tapped.
 */
package com.ixrinix;

import android.view.View;

class DecorDetailCloseListener implements View.OnClickListener
{
    final DecorDetail detail;

    DecorDetailCloseListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

    @Override
    public void onClick(View view)
    {
        detail.finish();
    }
}
