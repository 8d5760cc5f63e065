/*
 * Builds the feed loading pipeline during setup: an HTTP downloader and a URL downloader combined
 * into a FallbackDownloader, an XML parser paired with that downloader in a FeedLoader, and a
 * FeedManager as the feed store. tearDown shuts the combined downloader down, and the getters
 * return null before setup.
 */
package com.cyvotia.app388023.log;

import android.content.Context;

import com.cyvotia.app388023.config.AppProperties;
import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.downloader.FallbackDownloader;
import com.cyvotia.app388023.downloader.HttpDownloader;
import com.cyvotia.app388023.downloader.UrlDownloader;
import com.cyvotia.app388023.feed.FeedStore;
import com.cyvotia.app388023.feed.parser.XmlFeedParser;
import com.cyvotia.app388023.feed.fetch.FeedLoader;
import com.cyvotia.app388023.storage.FeedManager;

import java.io.IOException;

public final class FeedModule extends BaseModule {
    private FeedStore feedStore;
    private FeedLoader feedLoader;
    private Downloader downloader;

    @Override
    protected final boolean setUp(final Context context) {
        HttpDownloader http = new HttpDownloader(context);
        UrlDownloader urlDownloader = new UrlDownloader(context);
        // The cap comes from feed.provider.maxDataSizeBytes, defaulting to 5242880 bytes (5 MiB);
        // the URL downloader then copies the same limit so both paths enforce one size.
        http.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
        urlDownloader.setMaxSize(http.getMaxSize());
        this.downloader = new FallbackDownloader(http, urlDownloader);
        // Initialized before the FeedLoader is built, so the loader never receives an
        // uninitialized downloader.
        this.downloader.init(context);
        this.feedLoader = new FeedLoader(new XmlFeedParser(), this.downloader);
        this.feedStore = new FeedManager(context);
        return true;
    }

    public final FeedStore getFeedStore() {
        return this.feedStore;
    }

    public final FeedLoader getFeedLoader() {
        return this.feedLoader;
    }

    @Override
    protected final void tearDown(final Context context) throws IOException {
        // Guards against a module whose setUp never assigned the downloader; feedStore and
        // feedLoader stay set after teardown.
        if (this.downloader != null) {
            this.downloader.shutdown(context);
        }
        super.tearDown(context);
    }
}
