/*
 * Handles the confirm button of the local-font dialog. For an ordinary font it deletes the file,
 * removes the entry from the list, refreshes the grid and reports a "DecorCurrentFont_" setting
 * change.
 */
package com.ixrinix;

import android.content.Context;
import android.content.DialogInterface;

import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.mobiletool.FileUtils;

import java.util.ArrayList;

/**
 * 删除确认时的点击事件
 * */
class DecorFontLocalDeleteConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final DecorFontLocalFragment fragment;
    private final DecorCenter.LocalFontInfo font;
    private final Context context;
    private final ArrayList fonts;

    DecorFontLocalDeleteConfirmListener(
            final DecorFontLocalFragment fragment,
            final DecorCenter.LocalFontInfo font,
            final Context context,
            final ArrayList fonts) {
        this.fragment = fragment;
        this.font = font;
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The "mrbz" path deletes no file. Instead the saved DecorCurrentFont is set to an empty
        // string and a "DecorCurrentFont_Delete" change is reported.
        if (!font.path.equals("mrbz")) {
            FileUtils.deleteFileIfExists(font.path);
            // The entry is removed before notifyDataSetChanged, so the grid is redrawn from the
            // updated list.
            DecorFontLocalFragment.removeFont(context, fonts, font);
            fragment.adapter.notifyDataSetChanged();
            ActivityLauncher.onSettingChanged(fragment.context, "DecorCurrentFont_");
        } else {
            Setting.putString(context, "DecorCurrentFont", "");
            ActivityLauncher.onSettingChanged(fragment.context, "DecorCurrentFont_Delete");
        }
    }
}
