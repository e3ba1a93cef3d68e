/*
 * Applies search results on the handler's thread. Message 0 shows the prepared hint text. Message
 * 1 appends the file carried in obj and refreshes the adapter, then updates list visibility even
 * when obj is null.
 */
package com.miraria.control;

import android.os.Handler;
import android.os.Message;

class LocalFindHandler extends Handler {

    final RecommendLocalFragment fragment;

    LocalFindHandler(RecommendLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.hintView.setText(fragment.hintText);
        } else if (msg.what == 1) {
            if (msg.obj != null) {
                fragment.files.add((RecommendLocalFragment.FileItem) msg.obj);
                (fragment.fileAdapter).notifyDataSetChanged();
            }
            fragment.updateFileListVisibility();
        }
    }
}
