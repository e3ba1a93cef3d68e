/*
 * Finishes the local font activity when its close view is tapped.
 */
package com.ixrinix;

import android.view.View;

class DecorFontLocalCloseListener implements View.OnClickListener
{
    final DecorFontLocal local;

    DecorFontLocalCloseListener(DecorFontLocal decorFontLocal)
    {
        local = decorFontLocal;
    }

    @Override
    public void onClick(View viewz)
    {
        local.finish();
    }
}
