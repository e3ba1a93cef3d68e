/*
 * Network callback for a sent chat message. It sets the TextItem's position to 0 when the reply's
 * success field is 1, and to 1 on any other value or a network failure. It then redraws the chat
 * adapter.
 */
package com.ixrinix;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

class SendMessageCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskChatActivity activity;
    private final TextItem message;
    
    SendMessageCallback(DecorTaskChatActivity chatActivity, TextItem chatMessage) {
        this.activity = chatActivity;
        this.message = chatMessage;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum reason, String url, String errorMessage) {
        message.setPosition(1);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(XmlDom dom, String url) {
        handleSendResult(dom);
    }

    private void handleSendResult(XmlDom dom) {
        // A missing or non-numeric success value makes valueOf throw, so neither setPosition nor
        // the redraw is reached.
        int validSend = Integer.valueOf(dom.text("success")).intValue();
        if (validSend == 1)
            message.setPosition(0);
        else
            message.setPosition(1);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinish(String url) {
        
    }
}
