/*
 * Persistent store whose file lives in the transition module strategy's cache directory, the same
 * directory that AndroidCachePersistable entries keep their files in.
 */
package com.cyvotia.app388023.cache.store;

import android.content.Context;

import com.cyvotia.app388023.SystemManager;

import java.io.File;

public final class DefaultCacheStore extends PersistentStore {


    public DefaultCacheStore(String fileName) {
        super(fileName);
    }


    /**
     * @see PersistentStore#getDirectory(android.content.Context)
     */
    @Override
    public final File getDirectory(Context context) {
        return SystemManager.getInstance().getTransitionModule().getStrategy().getCacheDir(context);
    }

}
