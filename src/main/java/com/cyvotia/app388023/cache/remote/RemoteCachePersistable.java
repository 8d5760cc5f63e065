/*
 * Base for cache entries fetched from a URL; the URL is the cache key and, through its MD5 digest,
 * the file name. load asks the subclass for a cache status and, when that status calls for a fetch
 * and the network state is CONNECTED, fetches through loadFromProvider, recording the time when
 * the masked code equals 16777216. The result code, URL and that time round-trip through toMap and
 * fromMap as strings; the attempt count is not persisted.
 */
package com.cyvotia.app388023.cache.remote;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;
import com.cyvotia.app388023.cache.base.LoadableItem;
import com.cyvotia.app388023.cache.store.AndroidCachePersistable;
import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.log.NetworkState;
import com.cyvotia.app388023.log.TrackerModule;
import com.cyvotia.app388023.loader.Request;
import com.cyvotia.app388023.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

/**
 * Data class for items meant to be cached
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable
		implements LoadableItem, Request {

	protected String url;

	private int result;
	private int attempts;
	private long lastLoadTime;

	public RemoteCachePersistable() {
		// Masked with 0x11000000, this starting code gives 16777216, so a new entry passes the
		// same mask test load uses for success; lastLoadTime stays -1 until load or fromMap sets
		// it.
		this.result = 17895697;
		this.attempts = 0;
		this.lastLoadTime = -1;
	}

	@Override
	public final Comparable getKey() {
		return this.url;
	}

	@Override
	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return this.result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}

	@Override
	public final String getFileName() {
		// AndroidCachePersistable keeps the File once it is first resolved, so a later setUrl does
		// not move it.
		return Md5Digest.md5(this.url);
	}

	@Override
	public final void fromMap(Map params) {
		// parseInt and parseLong throw NumberFormatException for a missing or non-numeric value,
		// which makes PersistentStore.loadCache purge its file.
		this.result = Integer.parseInt((String) params.get("result"));
		this.lastLoadTime = Long.parseLong((String) params
				.get("lastTimeLoadedFromProvider"));
		this.url = ((String) params.get("url"));
	}

	@Override
	public final Map toMap() {
		Map params = new HashMap();

		params.put("result", String.valueOf(this.result));
		params.put("url", this.url);
		params.put("lastTimeLoadedFromProvider", String
				.valueOf(this.lastLoadTime));

		return params;
	}

	@Override
	public final int load(Context context, LoadCallback callback) {
		// check if we need to reload it
		int status = getCacheStatus(context);

		// Two statuses trigger a fetch: any whose masked bits equal 268435456, and exactly 256.
		// For example, status 268435456 while disconnected becomes 268439824, which fails the
		// 16777216 test, so lastLoadTime is kept and 268439824 is returned.
		if ((status & 0x11000000) == 268435456) {
			status = loadIfConnected(context, callback);
			if ((status & 0x11000000) == 16777216) {
				this.lastLoadTime = System.currentTimeMillis();
			}
		} else if (status == 256) {
			TrackerModule.getTracker().info(
					this.url + " has expired, force load from provider...");
			// Unlike the branch above, a forced fetch that fails returns the original 256 rather
			// than the fetch's code.
			int loaded = loadIfConnected(context, callback);
			if ((loaded & 0x11000000) == 16777216) {
				this.lastLoadTime = System.currentTimeMillis();
				return loaded;
			}
		}

		return status;
	}

	private int loadIfConnected(Context context, LoadCallback callback) {
		// result code 268439824 is reported when there is no connection
		return SystemManager.getInstance().getNetworkStateModule().getState().equals(
				NetworkState.CONNECTED) ? loadFromProvider(context, callback)
				: 268439824;
	}

	protected abstract int loadFromProvider(Context context,
			LoadCallback callback);

	protected abstract int getCacheStatus(Context context);

	/**
	 * Returns true without reading, so AndroidCachePersistable.load(context) reports success and
	 * leaves the fields unchanged; saved values come in only through fromMap.
	 */
	@Override
	public final boolean readFromFile(Context context) {
		return true;
	}

	@Override
	public final int getAttempts() {
		return this.attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}

}
