/*
 * When the dialog button is pressed, copies activity.userInfo's invite code, wrapped in the
 * invite_code_msg text, to the clipboard, then confirms with a long toast.
 */
package com.ixrinix;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.miraria.R;
import com.miraria.mobiletool.StringUtils;
import com.miraria.mobiletool.ToastHelper;

/**
 * 邀请码复制点击监听器
 */
class InviteCodeCopyListener implements DialogInterface.OnClickListener {
    final DecorTaskShareFriendActivity activity;

    InviteCodeCopyListener(DecorTaskShareFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inviteText = StringUtils.getString(activity, R.string.invite_code_msg,
                activity.userInfo.inviteCode);
        ClipboardManager clipboardManager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setText on this ClipboardManager replaces the clipboard contents with plain text.
        clipboardManager.setText(inviteText);
        ToastHelper.showLongToast(R.string.invitecode_copy_success);
    }
}
