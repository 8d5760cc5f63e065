package com.cyvotia.app388023.cache.base;

import android.content.Context;

import com.cyvotia.app388023.cache.CacheBase;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.log.TrackerModule;

public class CacheableLoader extends CacheBase {
	private LoadQueue queue;

	/**
	 * A value of zero or below turns the attempt limit off.
	 */
	private int maxAttempts = 5;

	public CacheableLoader(Context context, int initialSize, int maxSize) {
		super(context, initialSize, maxSize);
	}

	protected boolean isLoadDisabled() {
		return false;
	}

	/**
	 * setUp must run before loadItem, which uses the queue without a null check.
	 */
	@Override
	public void setUp(Context context) {
		super.setUp(context);

		this.queue = new LoadQueue();
		this.queue.start();
	}

	public final void cancelLoading() {
		if (queue != null) {
			queue.cancelCurrent();
		}
	}

	/**
	 * Loads an item asynchronously and reports the result code to the
	 * callback.
	 */
	public final void loadItem(Comparable key, LoadCallback checkingCallback) {
		boolean shouldLoad = false;

		LoadableItem item = (LoadableItem) super.get(key);
		if (item != null) {
			int result = item.getResult();
			boolean loadDisabled = isLoadDisabled();

			if (!loadDisabled) {
				// True when bit 0x01000000 is set and 0x10000000 is clear. For example 16777232
				// (0x01000010) passes and 268435457 (0x10000001) fails. Passing items load without
				// the attempt limit being checked.
				shouldLoad = (item.getResult() & 0x11000000) == 16777216;

				// max attempts not enabled or below the max?
				if (!shouldLoad) {
					// With the default of 5, loading is still allowed at a count of 5 and refused
					// from 6 on.
					if (maxAttempts > 0 && item.getAttempts() > maxAttempts) {
						TrackerModule.getTracker().info(
								"Max attempts for [" + key + "] of ["
										+ maxAttempts + "] exceeded");
					} else {
						shouldLoad = true;
					}
				}

			} else {
				shouldLoad = loadDisabled;
			}

			// The stored result is reported on the caller's thread, without a load.
			if (!shouldLoad) {
				checkingCallback.onResult(item, result);
				checkingCallback.onResultCode(item, result);
			} else {
				if (item.isQueued()) {
					// result code for an item that is already queued
					checkingCallback.onResult(item, 16777232);
					checkingCallback.onResultCode(item, 16777232);
				} else {
					item.incrementAttempts();

					// check if queue is stopped?
					if (queue.isStopped()) {
						TrackerModule.getTracker().warn(
								"CacheableLoadDataTaskQueue is dead!  Restarting");
						// start() replaces the dead worker with a new thread.
						queue.start();
					}

					queue.enqueue(new LoadRequest(item, checkingCallback,
							this.context));
				}
			}
		} else {
			// result code for a key that is not in the cache
			checkingCallback.onResult(null, 268435457);
			checkingCallback.onResultCode(null, 268435457);
		}
	}

	/**
	 * Gets or creates the entry for the key, then loads it as loadItem does.
	 */
	public final void request(Comparable key, LoadCallback callback) {
		getRef(key);
		loadItem(key, callback);
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
