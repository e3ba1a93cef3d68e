/*
 * A long press on a local font opens its dialog, except on the first item and on the font whose
 * path matches currentFont.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

class DecorFontLocalItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final DecorFontLocalFragment fragment;

    DecorFontLocalItemLongClickListener(final DecorFontLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        if (position > 0)
        {
            final DecorCenter.LocalFontInfo font = fragment.fonts.get(position);
            if (!fragment.currentFont.equals(font.path))
            {
                fragment.showFontDialog(fragment.context, fragment.fonts, fragment.fonts.get(position));
            }
        }
        // Every long press returns true, including ignored ones, so the event is consumed and no
        // item click follows.
        return true;
    }
}
