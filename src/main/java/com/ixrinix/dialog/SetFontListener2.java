/*
 * Dialog button listener that sets the named font as current. It stores the font in the activity
 * intent and in Setting under DecorCurrentFont. It then reports the change to
 * ActivityLauncher.onSettingChanged with a key prefixed by DecorCurrentFont_.
 */
package com.ixrinix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.miraria.mobiletool.Setting;

class SetFontListener2 implements DialogInterface.OnClickListener {
    private final Context context;
    private final String fontName;

    SetFontListener2(Context ctx, String name) {
        context = ctx;
        fontName = name;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // A context that is not an Activity makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = activity.getIntent();
        intent.putExtra("DecorCurrentFont", fontName);
        activity.setIntent(intent);
        Setting.putString(context, "DecorCurrentFont", fontName);
        ActivityLauncher.onSettingChanged(context, "DecorCurrentFont_" + fontName);
    }
}
