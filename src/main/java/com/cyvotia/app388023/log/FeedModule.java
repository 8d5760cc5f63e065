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

/**
 * Owns the feed store, the feed loader and the downloader both share; built once in setUp and
 * released in tearDown.
 */
public final class FeedModule extends BaseModule {
    private FeedStore feed;
    private FeedLoader feedService;
    private Downloader cache;

    @Override
    protected final boolean setUp(final Context context) {
        HttpDownloader http = new HttpDownloader(context);
        UrlDownloader u = new UrlDownloader(context);
        // The default is 5 * 1024 * 1024 = 5242880 bytes (5 MiB) when the property is absent.
        http.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L));
        u.setMaxSize(http.getMaxSize());
        this.cache = new FallbackDownloader(http, u);
        // The downloader is initialised before FeedLoader receives it.
        this.cache.init(context);
        this.feedService = new FeedLoader(new XmlFeedParser(), this.cache);
        this.feed = new FeedManager(context);
        return true;
    }

    public final FeedStore getFeed() {
        return this.feed;
    }

    public final FeedLoader getFeedService() {
        return this.feedService;
    }

    @Override
    protected final void tearDown(final Context context) throws IOException {
        // Guards against a module whose setUp never assigned the downloader; feed and feedService
        // stay set after teardown.
        if (this.cache != null) {
            this.cache.shutdown(context);
        }
        super.tearDown(context);
    }
}
