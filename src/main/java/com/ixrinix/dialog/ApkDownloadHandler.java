/*
 * Runs when an APK download event fires. It reports the theme download count, checks that the
 * downloaded file exists, notifies a DecorDetail host and hands the file to ActivityLauncher, then
 * refreshes Setting. The count request is sent even when the file later turns out to be missing.
 */
package com.ixrinix.dialog;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.util.XmlDom;
import com.ixrinix.DecorDetail;
import com.miraria.R;
import com.miraria.control.EventPool;
import com.miraria.mobiletool.FunctionUrlBuilder;
import com.miraria.mobiletool.Setting;
import com.miraria.mobiletool.ToastHelper;

import java.io.File;

class ApkDownloadHandler extends EventPool.EventCallback {
    private final String themeId;
    private final Context context;
    private final String onDoneTheme;
    private final String onDoneArg;

    ApkDownloadHandler(EventPool eventPool, String id, Context ctx, String theme, String arg) {
        // EventCallback is an inner class of EventPool, so the given pool instance becomes its
        // enclosing object.
        eventPool.super();
        themeId = id;
        context = ctx;
        onDoneTheme = theme;
        onDoneArg = arg;
    }

    @Override // com.miraria.control.EventPool.EventCallback
    public void onEvent(EventPool.OperateEvent event) {
        if (themeId != null) {
            // A plain AjaxCallback takes the reply, which is never read.
            new AQuery(context).ajax(FunctionUrlBuilder.buildFunctionUrl("AddThemeDownloadNum", themeId, null, null, null), XmlDom.class, -1L, new AjaxCallback());
        }
        String apkPath = event.getData().toString();
        if (!new File(apkPath).exists()) {
            ToastHelper.showShortToast(R.string.download_apk_fail);
            return;
        }
        if ((context instanceof DecorDetail) && ((DecorDetail) context).handler != null) {
            ((DecorDetail) context).handler.sendMessage(((DecorDetail) context).handler.obtainMessage(1002));
        }
        ActivityLauncher.handleDownloadedFile(apkPath);
        ActivityLauncher.recordDownloadedFile(apkPath);
        Setting.refresh(context);
        // Without onDoneTheme, this final step is skipped.
        if (onDoneTheme != null) {
            ActivityLauncher.finishThemeDownload(context, onDoneTheme, onDoneArg);
        }
    }
}
