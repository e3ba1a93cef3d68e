/*
 * Runs one page job: doInBackground passes itself and the single AsyncTaskPageData to that data's
 * background callback. It then returns the same data, which onPostExecute hands to its
 * post-execute callback.
 */
package com.tornetor.favorstyle;

import android.os.AsyncTask;

class AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {
    int page;
    int threadPriority;
    AsyncTaskPageData.Type dataType;

    AppsCustomizeAsyncTask(int p, AsyncTaskPageData.Type t) {
        page = p;
        threadPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
        dataType = t;
    }

    @Override
    protected AsyncTaskPageData doInBackground(AsyncTaskPageData... params) {
        if (params.length != 1) return null;
        params[0].doInBackgroundCallback.run(this, params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(AsyncTaskPageData result) {
        result.postExecuteCallback.run(this, result);
    }

    void setThreadPriority(int p) {
        threadPriority = p;
    }

    /**
     * Process.setThreadPriority changes the calling thread, so the stored priority takes effect
     * only when this is called from inside the running task.
     */
    void syncThreadPriority() {
        android.os.Process.setThreadPriority(threadPriority);
    }
}
