package com.cyvotia.app388023.feed.cache;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.feed.components.Feed;

/**
 * Unwraps each entry to its Feed before forwarding; entries must be CacheFeedRef or the cast
 * fails, and the forwarded feed may be null.
 */
final class CacheFeedListener implements LoadCallback {
	private FeedCache cache;
	private LoadCallback delegate;

	CacheFeedListener(FeedCache cache, LoadCallback callback) {
		this.cache = cache;
		this.delegate = callback;
	}

	@Override
	public final void onResult(Object entry, Integer result) {
		CacheFeedRef ref = (CacheFeedRef) entry;
		Feed f = ref.getFeed();

		this.delegate.onResult(f, result);
	}

	@Override
	public final void onResultCode(Object entry, Integer error) {
		CacheFeedRef ref = (CacheFeedRef) entry;
		Feed f = ref.getFeed();

		this.delegate.onResultCode(f, error);
	}

	@Override
	public final void onProgress(String url) {
		// URL updates and exceptions pass through unchanged.
		this.delegate.onProgress(url);
	}

	@Override
	public final void onError(Exception exception, Integer id) {
		this.delegate.onError(exception, id);
	}
}
