/*
 * Wires the image pipeline at setup. An HttpDownloader with a UrlDownloader fallback feeds an
 * ImageDecoder, which becomes the loader of an ImageCache whose entries come from
 * ImageCacheFactory. The cache's persisted contents are loaded under the image.cache name on setup
 * and saved on teardown. Pausing and resuming the module pauses and resumes the cache.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.cache.store.DefaultCacheStore;
import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.downloader.FallbackDownloader;
import com.cyvotia.app388023.downloader.HttpDownloader;
import com.cyvotia.app388023.downloader.UrlDownloader;
import com.cyvotia.app388023.image.cache.ImageCache;
import com.cyvotia.app388023.image.cache.ImageCacheFactory;
import com.cyvotia.app388023.image.decoder.ImageDecoder;

import java.io.IOException;

public final class ImageModule extends BaseModule
{
    private ImageCache imageCache;
    private ImageDecoder imageDecoder;
    private Downloader downloader;
    private DefaultCacheStore store;
    
    @Override
    protected final boolean setUp(final Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        final HttpDownloader httpDownloader = new HttpDownloader(context);
        final UrlDownloader urlDownloader = new UrlDownloader(context);
        httpDownloader.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L));
        // Both downloaders share one size limit, 5242880 bytes by default.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());
        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        downloader.init(context);
        imageDecoder = new ImageDecoder(downloader);
        imageCache = new ImageCache(context);
        imageCache.setLoader(imageDecoder);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        // configure runs after the loader, factory and attempt limit are set, and before the store
        // loads saved entries into the cache.
        imageCache.configure(context);
        store = new DefaultCacheStore("image.cache");
        store.loadCache(context, imageCache);
        return true;
    }
    
    @Override
    protected final void tearDown(final Context context) throws IOException {
        // This relies on setUp having run. The cache is saved before the downloader is shut down.
        store.saveCache(context, imageCache);
        downloader.shutdown(context);
        super.tearDown(context);
    }
    
    @Override
    public final void onPause(final Context context) {
        if (imageCache != null)
            imageCache.pause();
        super.onPause(context);
    }
    
    @Override
    public final void onResume(final Context context) {
        if (imageCache != null)
            imageCache.resume();
        super.onResume(context);
    }
    
    public final ImageCache getImageCache() {
        return imageCache;
    }
}
