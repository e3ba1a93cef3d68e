/*
 * Network callback that turns the Message elements of an XML reply into FaceInfo2 objects and uses
 * the first one to decide whether DecorCenter shows its mask. Only onSuccess does any work; start,
 * finish and failure are ignored, so a failed request leaves the mask as it was. The first
 * message's CommentDate is compared with the saved last_message_time setting, and the result sets
 * the shared static maskVisible before refreshMask is called.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class MessageListCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorCenter decorCenter;

    MessageListCallback(DecorCenter decorCenter) {
        this.decorCenter = decorCenter;
    }

    @Override
    public void onFinish(String tag) {
    }

    @Override
    public void onStart(String tag) {
    }

    @Override
    public void onSuccess(XmlDom xml, String tag) {
        parseMessages(xml);
    }

    private void parseMessages(XmlDom xml) {
        // Each Message element is mapped to FaceInfo2 fields, and a null or empty FilePath is
        // stored as "".
        List<XmlDom> messages = xml.tags("Message");
        List<FaceInfo2> parsedMessages = new ArrayList();
        for (int i = 0; i < messages.size(); i++) {
            XmlDom item = messages.get(i);
            FaceInfo2 message = new FaceInfo2();
            // FaceInfo2 fields are reused here: NickName goes to resourceName, UserName to label,
            // CommentDate to code and ContentText to extra.
            message.setResourceName(item.text("NickName"));
            message.setLabel(item.text("UserName"));
            message.setCode(item.text("CommentDate"));
            if (!TextUtils.isEmpty(item.text("FilePath"))) {
                message.setGroup(item.text("FilePath"));
            } else {
                message.setGroup("");
            }
            message.setExtra(item.text("ContentText"));
            parsedMessages.add(message);
        }
        // With no messages the mask is left untouched.
        if (parsedMessages.size() != 0) {
            FaceInfo2 firstMessage = parsedMessages.get(0);
            // The default string applies when no time has been saved. Equal strings hide the mask,
            // and any difference shows it.
            String lastMessageTime = Setting.getString(
                    DecorCenter.appContext,
                    "last_message_time",
                    "0000/0/0 00:00:00"
            );
            DecorCenter.maskVisible = !firstMessage.getCode().equals(lastMessageTime);
            this.decorCenter.refreshMask();
        }
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum failureType, String tag, String errorMessage) {
    }
}
