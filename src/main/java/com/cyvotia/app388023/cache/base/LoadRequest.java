/*
 * Holds one load job: the LoadableItem to load, the callback to notify and the Context the load
 * runs in, read by LoadTask on the worker thread.
 */
package com.cyvotia.app388023.cache.base;

import android.content.Context;

import com.cyvotia.app388023.callback.LoadCallback;

public final class LoadRequest {
	private LoadCallback callback;
	private LoadableItem item;
	private Context context;

	public LoadRequest(LoadableItem item, LoadCallback callback, Context context) {
		this();
		this.callback = callback;
		this.item = item;
		this.context = context;
	}

	public LoadRequest() {
	}

	public final LoadCallback getCallback() {
		return callback;
	}

	public final LoadableItem getItem() {
		return item;
	}

	public final Context getContext() {
		return context;
	}

}
