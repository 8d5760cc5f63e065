/*
 * Feed store built on the generic cacheable loader and keyed by feed URL. put attaches this cache
 * to each CacheFeedRef so the ref can reach the feed loader, and requestFeed wraps the caller's
 * callback so that it receives the Feed. The getters return whatever feed the cached ref currently
 * holds.
 */
package com.cyvotia.app388023.feed.cache;

import android.content.Context;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.cache.base.CacheableLoader;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.feed.FeedStore;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.feed.fetch.ProtectedFeedLoader;
import com.cyvotia.app388023.util.StorageUtils;

public final class FeedCache extends CacheableLoader implements FeedStore {
	private ProtectedFeedLoader feedRefFactory;

	@Override
	public final boolean put(Comparable key, CacheEntry value) {
		CacheFeedRef ref = (CacheFeedRef) value;
		ref.setCache(this);
		return super.put(key, ref);
	}

	public final ProtectedFeedLoader getFactory() {
		return this.feedRefFactory;
	}

	@Override
	public final Feed getFeed(String url) {
		// Returns null when no entry is cached for the url, or when the entry's feed has been
		// reset.
		CacheFeedRef ref = (CacheFeedRef) super.get(url);
		Feed f = null;

		if (ref != null) {
			f = ref.getFeed();
		}

		return f;
	}

	@Override
	public final Feed loadFeed(String feedUrl) {
		return this.getFeed(feedUrl);
	}

	@Override
	public final Entity getEntity(String feedUrl, String entityUrl) {
		return this.getFeed(feedUrl).findByUrl(entityUrl);
	}

	protected FeedCache() {
		super(null, 0, 0);
	}

	@Override
	public final void requestFeed(String url, LoadCallback listener) {
		super.request(url, new CacheFeedListener(this, listener));
	}

	@Override
	public final void configure(Context context) {
		super.configure(context);

		// Limits come from app properties. Capacity falls back to 5242880 bytes (5 MiB), and a
		// separate key is read when external storage is mounted.
		this.setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));
		if (StorageUtils.isExternalStorageMounted()) {
			this.setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880));
		} else {
			this.setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880));
		}

		this.setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
	}

	@Override
	protected final boolean isLoadDisabled() {
		return true;
	}
}
