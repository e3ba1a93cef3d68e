/*
 * Turns events from an EventPool into service notifications. Theme command titles of the form
 * cmd:getthemeinfo:name^icon^index^length produce a theme notification. Any other payload is
 * parsed as XML, and its Message element produces a message notification. Each branch keeps the
 * last value it notified about in Setting, so a repeated theme string or comment date is shown
 * only once.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.ixrinix.dialog.ActivityLauncher;
import com.miraria.control.EventPool;

import org.xml.sax.SAXException;

//继承回调函数
class NotifyEventHandler extends EventPool.EventCallback {
    final NotifyService notifyService;

    NotifyEventHandler(NotifyService service, EventPool pool) {
        // EventCallback is an inner class of EventPool, so its constructor has to be called
        // through an enclosing pool instance.
        pool.super();
        this.notifyService = service;
    }

    //覆盖回调函数
    @Override
    public void onEvent(EventPool.OperateEvent event) {
        String txtMessage = event.getData().toString();
        if (txtMessage.startsWith("<title>cmd:getthemeinfo:") && ((txtMessage.indexOf("^") != -1))) {
            txtMessage = ActivityLauncher.getTitleText(event.getData().toString());
            // Removes the command prefix by its length, which assumes the extracted title text
            // begins with that prefix.
            txtMessage = txtMessage.substring("cmd:getthemeinfo:".length());

            if (!Setting.getString(this.notifyService.getApplicationContext(), "NotifyThemeInfo", "").equals(txtMessage)) {

                String[] array = txtMessage.split("\\^");
                // Exactly four fields are required, and the string is stored only in that case. A
                // value such as "a^b^c" is ignored, and it will be compared again the next time it
                // arrives.
                if (array.length == 4) {
                    Setting.putString(this.notifyService.getApplicationContext(), "NotifyThemeInfo", txtMessage);
                    String themeName = array[0];
                    String themeIcon = array[1];
                    String themeProgressIndex = array[2];
                    String themeProgressLength = array[3];

                    this.notifyService.showNotification(themeName, themeIcon, themeProgressIndex, themeProgressLength, "theme");
                }
            }
        } else {
            try {
                XmlDom xml = new XmlDom(txtMessage);
                handleXmlMessage(xml);
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleXmlMessage(XmlDom xml) {
        XmlDom message = xml.tag("Message");
        if (message == null) {
            return;
        }
        String nickName = message.text("NickName");
        if (TextUtils.isEmpty(nickName)) {
            nickName = message.text("UserName");
        }
        String contentText = message.text("ContentText");
        String commentDate = message.text("CommentDate");

        // CommentDate is the key for repeats: a message with the same date as the last one shown
        // produces no notification.
        if (!Setting.getString(this.notifyService.getApplicationContext(), "NotifyMessageInfo", "").equals(
                commentDate)) {
            Setting.putString(this.notifyService.getApplicationContext(), "NotifyMessageInfo", commentDate);
            this.notifyService.showNotification(nickName, contentText, "", "", "message");
        }
    }
}
