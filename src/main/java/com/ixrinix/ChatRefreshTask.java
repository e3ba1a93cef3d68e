package com.ixrinix;

import android.widget.ListView;

import java.util.TimerTask;

/**
 * Timer job that reloads chat history, skipping the request while a previous load is still in
 * flight.
 */
class ChatRefreshTask extends TimerTask {
    final DecorTaskChatActivity activity;
    
    ChatRefreshTask(DecorTaskChatActivity chatActivity) {
        super();
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        ((ListView) activity.pullListView.getRefreshableView()).setTranscriptMode(0);
        // The loading flag is set by ChatHistoryCallback.onStart and cleared on success or failure, so
        // requests do not overlap.
        if (!activity.loading)
            DecorTaskChatActivity.loadHistory(activity, true, 0);

    }
}
