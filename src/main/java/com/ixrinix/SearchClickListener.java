/*
 * Click handler for a style grid entry that opens a search for the entry's style, then closes the
 * adapter's popup if one is open.
 */
package com.ixrinix;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final DecorCenter.StyleGridAdapter holder;
    private final DecorCenter.StyleItem info;

    SearchClickListener(DecorCenter.StyleGridAdapter styleAdapter, DecorCenter.StyleItem o) {
        holder = styleAdapter;
        info = o;
    }

    @Override
    public void onClick(View v) {
        // The second argument joins the title and the type id, so title A with id 5 gives "A:5"; a
        // null title becomes "null".
        DecorSearch.start(holder.context, info.style, String.valueOf(info.title) + ":" + info.typeId, null, null);
        if (holder.popupWindow != null) {
            holder.popupWindow.dismiss();
        }
    }
}
