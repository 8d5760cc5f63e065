/*
 * Handles a refresh message by redrawing the feed list when its adapter is ready, and otherwise
 * pauses the adapter instead of notifying it.
 */
package com.cyvotia.app388023.feed.handler;

import android.os.Message;

import com.cyvotia.app388023.activity.BaseActivity;
import com.cyvotia.app388023.feed.FeedAdapter;
import com.cyvotia.app388023.message.MessageHandler;

public final class AdapterRefreshHandler implements MessageHandler {
	private FeedAdapter adapter;

	public AdapterRefreshHandler(FeedAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void handleMessage(BaseActivity activity, Message message) {
		if (adapter.isReady()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.pause();
		}
	}
}
