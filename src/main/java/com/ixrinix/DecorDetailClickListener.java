/*
 * Click handler for a theme list item that opens the theme's detail screen using its id and
 * package name.
 */
package com.ixrinix;

import android.view.View;

class DecorDetailClickListener implements View.OnClickListener {
    final DecorCenter.ThemeListAdapter holder;
    private final DecorCenter.ThemeInfo info;

    DecorDetailClickListener(DecorCenter.ThemeListAdapter themeListAdapter, DecorCenter.ThemeInfo o) {
        holder = themeListAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        DecorDetail.startDetail(holder.context, info.id, info.packageName);
    }
}
