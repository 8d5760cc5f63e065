/*
 * Builds new ImageCacheRef entries for the image cache from a key, giving each its URL, a
 * thumbnail size from AppProperties and a link back to the owning cache.
 */
package com.cyvotia.app388023.image.cache;

import com.cyvotia.app388023.cache.CacheEntry;
import com.cyvotia.app388023.cache.CacheFactory;
import com.cyvotia.app388023.config.AppProperties;

public final class ImageCacheFactory implements CacheFactory
{
    private ImageCache cache;
    
    @Override
    public final CacheEntry create(final Comparable key) {
        final ImageCacheRef imageCacheRef = new ImageCacheRef();
        // Keys must be String URLs; any other Comparable fails this cast.
        imageCacheRef.setUrl((String)key);
        imageCacheRef.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        imageCacheRef.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
        imageCacheRef.setProvider(this.cache);
        return imageCacheRef;
    }
    
    public ImageCacheFactory(final ImageCache cache) {
        this.cache = cache;
    }
}
