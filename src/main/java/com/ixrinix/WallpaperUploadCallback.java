/*
 * Handles the reply to a wallpaper upload. The raw reply is parsed as XML: a success code of 1
 * shows a toast and passes the returned file path to the page's SetWallPaper script, and code 2
 * shows a failure toast. Error and failure events close the progress dialog, and network-type
 * failures also show a network error message.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.R;
import com.miraria.mobiletool.NetworkUtils;
import com.miraria.mobiletool.ToastHelper;

import org.xml.sax.SAXException;

class WallpaperUploadCallback implements NetworkUtils.NetworkCallback<String> {
    final StyleDiy styleDiy;

    WallpaperUploadCallback(StyleDiy styleDiy) {
        this.styleDiy = styleDiy;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onError(String error) {
        Setting.dismissDialog(styleDiy.progressDialog);
    }

    @Override
    public void onSuccess(String response, String url) {
        XmlDom dom;
        try {
            dom = new XmlDom(response);
            parseUploadResult(dom);
            // The progress dialog is closed only after parsing succeeds; when parsing throws, the
            // network error message is shown instead.
            Setting.dismissDialog(styleDiy.progressDialog);
        } catch (SAXException e) {
            Setting.showMessage(styleDiy.context, styleDiy.resources.getString(R.string.comm_error_network));
        }
    }

    private void parseUploadResult(XmlDom dom) {
        String success = dom.tag("success").text();
        // An empty success text, or any code other than 1 or 2, shows nothing.
        if (!TextUtils.isEmpty(success)) {
            if ("1".equals(success)) {
                ToastHelper.showShortToast(R.string.upload_success);
                String filePath = dom.tag("FilePath").text();
                // 转义后再拼接到脚本中
                if (filePath != null) {
                    // Backslashes are doubled first and single quotes escaped next, so the path
                    // fits inside the quoted script argument: a\b'c becomes a\\b\'c.
                    filePath = filePath.replace("\\", "\\\\").replace("'", "\\'");
                }
                styleDiy.web.webView.loadUrl("javascript:SetWallPaper('" + filePath + "')");
            } else if ("2".equals(success)) {
                ToastHelper.showShortToast(R.string.upload_fail);
            }
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum type, String url, String response) {
        // Other cases show no message here.
        Setting.dismissDialog(styleDiy.progressDialog);
        switch (type) {
            case NETWORK_ERROR:
                Setting.showMessage(styleDiy.context, styleDiy.resources.getString(R.string.comm_error_network));
                break;
            case DATA_NULL:
                Setting.showMessage(styleDiy.context, styleDiy.resources.getString(R.string.comm_error_network));
                break;
            case NO_NETWORK:
                Setting.showMessage(styleDiy.context, styleDiy.resources.getString(R.string.comm_error_network));
                break;
            default:
                break;
        }
    }
}
