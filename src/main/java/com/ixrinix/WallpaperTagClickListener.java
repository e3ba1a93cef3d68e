/*
 * Click handler for a theme grid item that opens the theme through DecorCenter.openTheme with the
 * adapter's context.
 */
package com.ixrinix;

import android.view.View;


class WallpaperTagClickListener implements View.OnClickListener {
    final DecorCenter.ThemeGridAdapter holder;
    private final DecorCenter.ThemeInfo tag;

    WallpaperTagClickListener(DecorCenter.ThemeGridAdapter themeGridAdapter, DecorCenter.ThemeInfo o) {
        holder = themeGridAdapter;
        tag = o;
    }

    @Override
    public void onClick(View v) {
        DecorCenter.openTheme(holder.context, tag);
    }
}
