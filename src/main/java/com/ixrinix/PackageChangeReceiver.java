/*
 * Removes the local themes that belong to the package named in a broadcast, then redraws the list.
 */
package com.ixrinix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用包变化广播接收器，按包名移除对应的本地主题
 */
class PackageChangeReceiver extends BroadcastReceiver {
    final DecorThemeLocalFragment fragment;

    PackageChangeReceiver(DecorThemeLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For a package: data URI, the scheme-specific part is the bare package name; an intent
        // without data throws here.
        String packageName = intent.getData().getSchemeSpecificPart();
        fragment.removeByPackage(packageName);
        fragment.adapter.notifyDataSetChanged();
    }
}
