/*
 * Adapts a LoadCallback so a caller that requested a feed receives the parsed Feed instead of the
 * cache's CacheFeedRef entry. Result callbacks unwrap the entry before forwarding, while progress
 * and error callbacks go straight to the wrapped callback.
 */
package com.cyvotia.app388023.feed.cache;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.feed.components.Feed;

final class CacheFeedListener implements LoadCallback {
	private FeedCache cache;
	private LoadCallback delegate;

	CacheFeedListener(FeedCache cache, LoadCallback callback) {
		this.cache = cache;
		this.delegate = callback;
	}

	@Override
	public final void onResult(Object entry, Integer status) {
		// The entry must be a CacheFeedRef or the cast throws; its feed is null after a reset.
		CacheFeedRef ref = (CacheFeedRef) entry;
		Feed f = ref.getFeed();

		this.delegate.onResult(f, status);
	}

	@Override
	public final void onResultCode(Object entry, Integer status) {
		CacheFeedRef ref = (CacheFeedRef) entry;
		Feed f = ref.getFeed();

		this.delegate.onResultCode(f, status);
	}

	@Override
	public final void onProgress(String status) {
		// Status text and errors pass through unchanged.
		this.delegate.onProgress(status);
	}

	@Override
	public final void onError(Exception exception, Integer status) {
		this.delegate.onError(exception, status);
	}
}
