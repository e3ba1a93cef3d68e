/*
 * Handles taps on the local font grid. The first item opens the font dialog, and any other item is
 * applied through ActivityLauncher.applyFont with its name and file name.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

import com.ixrinix.dialog.ActivityLauncher;

class DecorFontLocalItemClickListener implements AdapterView.OnItemClickListener
{
    final DecorFontLocalFragment fragment;

    DecorFontLocalItemClickListener(final DecorFontLocalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // Position 0 never applies a font directly; it always goes to showFontDialog.
        if (position == 0)
        {
            fragment.showFontDialog(fragment.context, fragment.fonts, fragment.fonts.get(position));
        }
        else
        {
            final DecorCenter.LocalFontInfo font = fragment.fonts.get(position);
            ActivityLauncher.applyFont(fragment.context, font.name, font.fileName);
        }
    }
}
