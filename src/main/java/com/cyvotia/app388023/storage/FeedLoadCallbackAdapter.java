/*
 * Download callback that forwards progress to the owning task's callback and stores errors on the
 * task for onPostExecute. Result callbacks are dropped because the task reports results itself.
 */
package com.cyvotia.app388023.storage;

import com.cyvotia.app388023.callback.LoadCallback;

final class FeedLoadCallbackAdapter implements LoadCallback {

    private FeedLoadTask task;

    FeedLoadCallbackAdapter (FeedLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResult(Object obj, Integer status) {
        // Do nothing
    }

    @Override
    public void onResultCode(Object obj, Integer status) {
        // Do nothing
    }

    @Override
    public void onProgress(String info) {
        // Relies on task.callback being non-null, which holds because FeedLoadTask creates this
        // adapter only when it has a callback.
        task.callback.onProgress(info);
    }

    @Override
    public void onError(Exception error, Integer status) {
        task.error = error;
    }
}
