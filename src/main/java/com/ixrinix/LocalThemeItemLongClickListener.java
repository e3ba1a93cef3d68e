/*
 * Shows the item menu on a long press of a local theme, except at the first position and for the
 * theme whose package is the fragment's current one.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

/**
 * 本地主题项长按监听器
 */
class LocalThemeItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DecorThemeLocalFragment fragment;

    LocalThemeItemLongClickListener(DecorThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            DecorThemeLocalFragment.LocalThemeItem item =
                    (DecorThemeLocalFragment.LocalThemeItem) fragment.items.get(position);
            if (!fragment.currentPackage.equals(item.packageName)) {
                fragment.showItemMenu(item);
            }
        }
        // Returning true consumes every long press, including ignored ones, so no item click
        // follows it.
        return true;
    }
}
