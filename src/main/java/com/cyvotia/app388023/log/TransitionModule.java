/*
 * Chooses a cache directory provider at setup based on the platform API level and clears it on
 * teardown, so getStrategy returns null outside an initialized period.
 */
package com.cyvotia.app388023.log;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app388023.cache.CacheDirProvider;
import com.cyvotia.app388023.cache.ExternalCacheDir;
import com.cyvotia.app388023.cache.SdCardCacheDir;

public final class TransitionModule extends BaseModule {
    private CacheDirProvider strategy;

    @Override
    protected final boolean setUp(final Context context) {

        if (this.strategy == null) {

            // API levels above ECLAIR_MR1 (level 7) use ExternalCacheDir; level 7 and below use
            // SdCardCacheDir.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {

                this.strategy = new ExternalCacheDir();
            }
            else {
                this.strategy = new SdCardCacheDir();
            }
        }
        return true;
    }

    @Override
    protected final void tearDown(final Context context) {
        this.strategy = null;
    }


    public final CacheDirProvider getStrategy() {
        return this.strategy;
    }
}
