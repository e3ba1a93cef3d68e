/*
 * Opens the tapped local theme by passing its package name and theme path to
 * DecorThemeLocalFragment.openLocalTheme.
 */
package com.ixrinix;

import android.view.View;
import android.widget.AdapterView;

/**
 * 本地主题项点击监听器
 */
class LocalThemeItemClickListener implements AdapterView.OnItemClickListener {
    final DecorThemeLocalFragment fragment;

    LocalThemeItemClickListener(DecorThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.items directly, so the list and the adapter must stay in
        // the same order.
        DecorThemeLocalFragment.LocalThemeItem item =
                (DecorThemeLocalFragment.LocalThemeItem) fragment.items.get(position);
        DecorThemeLocalFragment.openLocalTheme(fragment.getActivity(), item.packageName, item.themePath, true, false);
    }
}
