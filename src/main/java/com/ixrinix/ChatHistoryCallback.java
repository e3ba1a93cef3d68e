/*
 * Handles the XML reply for a page of chat history by turning each Recently entry into a TextItem,
 * merging it into the activity's shared messages list and refreshing the adapter. The activity's
 * loading flag is set in onStart and cleared after success or failure, and onFinish always ends
 * the pull-to-refresh animation. With append set, only entries not yet shown go at the end;
 * otherwise the page goes in front and pageIndex may advance.
 */
package com.ixrinix;

import android.text.TextUtils;

import com.androidquery.util.XmlDom;
import com.miraria.mobiletool.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

class ChatHistoryCallback implements NetworkUtils.NetworkCallback<XmlDom> {
    final DecorTaskChatActivity activity;
    /**
     * True when new messages should be added after the current ones; false to put the parsed page
     * in front of them.
     */
    private final boolean append;
    
    ChatHistoryCallback(DecorTaskChatActivity chatActivity, boolean append) {
        this.activity = chatActivity;
        this.append = append;
    }

    @Override
    public void onStart(String url) {
        // Cleared in onSuccess and onFailure, so ChatRefreshTask can issue the next request.
        activity.loading = true;
    }

    @Override
    public void onFailure(NetworkUtils.NetworkFialEnum reason, String message, String url) {
        activity.loading = false;
    }

    @Override
    public void onSuccess(XmlDom dom, String url) {
        parseComments(dom);
        if (activity.adapter != null)
            activity.adapter.notifyDataSetChanged();
        activity.loading = false;
    }

    private void parseComments(XmlDom dom) {
        List<XmlDom> recentTags = dom.tags("Recently");
        List parsed = new ArrayList();
        for (int i = 0; i < recentTags.size(); i++) {
            String date = (recentTags.get(i)).text("CommentDate");
            String content = (recentTags.get(i)).text("ContentText");
            if ((content.contains("@")) && (content.contains("%")))
                content = content.replace("%", "");
            boolean isSelf = false;
            String selfFlag = (recentTags.get(i)).text("IsSelf");
            try {
                // A missing or non-numeric IsSelf makes valueOf throw, so the message counts as
                // the other party's.
                isSelf = Integer.valueOf(selfFlag).intValue() != 0;
            } catch (Exception e) {
            }
            TextItem messageText = new TextItem("", date, content, isSelf, 0);
            if (!isSelf) {
                messageText.setExtra(activity.talkerExtra);
            } else {
                messageText.setExtra(activity.selfExtra);
            }
            parsed.add(0, messageText);
        }
        if (append) {
            // Only append the part of the new page that follows the last already shown message
            for (int j = Math.max(0, activity.messages.size() - activity.pageSize); j < activity.messages.size(); j++) {
                TextItem msg = (TextItem) activity.messages.get(j);
                // Only parsed.get(0) is compared, against each of the last pageSize messages. At
                // index j, messages.size() - j messages are already shown, so copying starts at
                // that offset in parsed. For example, 30 messages, pageSize 20 and a match at j 25
                // give an offset of 5, so parsed items 5 onward are appended.
                if ((parsed.size() != 0)
                        && (!TextUtils.isEmpty(((TextItem) parsed.get(0)).getValue()))
                        && (!TextUtils.isEmpty(msg.getValue()))
                        && (((TextItem) parsed.get(0)).getValue().equals(msg.getValue()))) {
                    for (int k = activity.messages.size() - j; k < parsed.size(); k++)
                        activity.messages.add((TextItem) parsed.get(k));
                    return;
                }
            }
        }
        // Also reached in append mode when no overlap was found. First, messages.size() % pageSize
        // messages are removed from the front. For example, 45 messages with pageSize 20 lose 5
        // before the page is inserted.
        if (parsed.size() != 0) {
            int size = activity.messages.size() % activity.pageSize;
            for (int i = 0; i < size; i++)
                activity.messages.remove(0);
            activity.messages.addAll(0, parsed);
            if (activity.messages.size() >= activity.pageSize)
                activity.pageIndex = (1 + activity.pageIndex);
        }
    }

    @Override
    public void onFinish(String url) {
        activity.pullListView.onRefreshComplete();
    }
}
