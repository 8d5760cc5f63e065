/*
 * Configures a cache of remote images whose entries are ImageCacheRef objects, on top of
 * CacheableLoader, reading capacities, expiry, byte limit and reap interval from AppProperties.
 * ImageModule gives it an ImageDecoder through setLoader. Each entry stored through put is pointed
 * back at this cache so it can reach that decoder when it loads.
 */
package com.cyvotia.app388023.image.cache;

import android.content.Context;

import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.cache.base.CacheableLoader;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.image.decoder.ImageDecoder;
import com.cyvotia.app388023.util.StorageUtils;

public final class ImageCache extends CacheableLoader
{
    private ImageDecoder loader;
    
    /**
     * Every entry must be an ImageCacheRef, or the cast throws before anything is stored. The
     * back-reference is set before the base class stores the entry.
     */
    @Override
    public final boolean put(final Comparable key, final CacheEntry entry) {
        ((ImageCacheRef)entry).setProvider(this);
        return super.put(key, entry);
    }
    
    public ImageCache(final Context context) {
        // Initial and maximum capacity come from properties, defaulting to 1 and 200.
        super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }
    
    @Override
    public final void configure(final Context context) {
        // Base configuration runs first, then the values below are applied over it. Both byte
        // limits default to 5242880, so the storage check only changes the result when the two
        // properties are set differently.
        super.configure(context);
        setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));
        if (StorageUtils.isExternalStorageMounted()) {
        	setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        }
        else {
        	setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
    }
    
    public final ImageDecoder getLoader() {
        return this.loader;
    }
    
    public final void setLoader(final ImageDecoder loader) {
        this.loader = loader;
    }
}
