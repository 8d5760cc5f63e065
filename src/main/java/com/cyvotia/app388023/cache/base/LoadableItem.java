package com.cyvotia.app388023.cache.base;

import android.content.Context;

import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.callback.LoadCallback;

/**
 * A cacheable item that can be loaded asynchronously
 */
public interface LoadableItem extends CacheEntry {

    /**
     * Returns a result code that CacheableLoader tests against the 0x11000000 mask to decide
     * whether to reload.
     */
    int load(Context context, LoadCallback callback);

    void setResult(int result);

    int getResult();

    /**
     * Compared with CacheableLoader's maxAttempts before each queued load.
     */
    int getAttempts();

    void incrementAttempts();

    /**
     * Is this item queued?
     */
    boolean isQueued();

}
