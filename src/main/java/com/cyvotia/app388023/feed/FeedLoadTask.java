/*
 * Downloads a feed off the main thread and reports it to a callback. doInBackground passes its
 * first string argument to FeedManager.downloadFeed, and onPostExecute hands the resulting feed
 * and result flags to callback.onResultCode.
 */
package com.cyvotia.app388023.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.fetch.FeedLoadResult;

final class FeedLoadTask extends AsyncTask {

    private Context context;
    private LoadCallback callback;
    private FeedManager loader;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * main thread.
     */
    private FeedLoadResult loadResult;

    public FeedLoadTask(FeedManager loader, Context appContext, LoadCallback callback) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.context = appContext;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String url = args[0];
        loadResult = FeedManager.downloadFeed(context, url, callback);
        return loadResult.getFeed();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Feed feed = (Feed) o;
        if (callback != null) {
            callback.onResultCode(feed, loadResult.getFlags());
        }
    }
}
