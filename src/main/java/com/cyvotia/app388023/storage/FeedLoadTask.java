/*
 * Background task that loads one feed, first from local storage and otherwise by download, and
 * reports to a LoadCallback from two threads. The worker thread calls onResult. onPostExecute then
 * calls onResultCode or onError on the UI thread, based on the returned flags and any error stored
 * by the catch block or by FeedLoadCallbackAdapter.
 */
package com.cyvotia.app388023.storage;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.fetch.FeedLoadResult;
import com.cyvotia.app388023.util.AirplaneModeUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {

    private FeedManager manager;

    LoadCallback callback;

	private Feed feed;

	private Context context;
	
	/**
	 * Package-visible so FeedLoadCallbackAdapter can record download errors here.
	 */
	Exception error;

	@Override
	protected Integer doInBackground(String... urls) {
		return loadFeed(urls);
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Success means bit 0x01000000 is set and bit 0x10000000 is clear. A success with no feed
		// is still reported, with code 0x10000001.
		if ((result & 0x11000000) == 0x01000000) {
			if (callback != null) {
				if (feed != null) {
					callback.onResultCode(feed, 0x01000000);
				} else {
					callback.onResultCode(null, 0x10000001);
				}
			}
		} else if (error != null){
			// When the flags show failure but no error was stored, no final callback fires.
			if (callback != null)
				callback.onError(error, result);
		}
	}

	public FeedLoadTask(FeedManager manager, Context context, LoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
		this.context = context;
    }

    private Integer loadFeed (String... urls) {
		// Starts as a failure code, so a download that returns no result reports failure.
		int status = 0x10000001;
		FeedLoadResult feedResult = null;
		LoadCallback downloadCallback = null;
		try {
			// A stored feed counts as loaded, so onPostExecute calls onResultCode for it.
			this.feed = FeedManager.fetchFeed(urls[0], false);
			if (this.feed != null) {
				status = 0x01000001;
			} else {
				// Not stored yet: download it when the network can be used
				if (AirplaneModeUtils.isNetworkAvailable(context)) {
					if (callback != null) {
						downloadCallback = new FeedLoadCallbackAdapter(this);
					}

					feedResult = com.cyvotia.app388023.feed.FeedManager.getInstance().fetchFeedResult(context, urls[0], downloadCallback);
					if (feedResult != null) {
						status = feedResult.getFlags();
					}

				} else {
					// Without a network, the task returns 0x10001110 and makes no download
					// attempt.
					status = 0x10001110;
				}
			}

			if (callback != null) {
				if (this.feed != null) {
					this.callback.onResult(this.feed, 0x01000000);
				} else if (feedResult != null) {
					// Keeps the downloaded feed so onPostExecute reports it through onResultCode.
					feed = feedResult.getFeed();
					if (feed != null) {
						callback.onResult(feed, 0x01000000);
					} else if (error == null) {
						this.callback.onResult(null, feedResult.getFlags());	
					}
					// An error recorded by the adapter is reported in onPostExecute
				} else {
					this.callback.onResult(null, status);
				}
			}
		} catch (Exception e) {
			// Status keeps its last value. If that value shows failure, onPostExecute passes this
			// error to onError.
			error = e;
		}
		
		return status;
	}

}
