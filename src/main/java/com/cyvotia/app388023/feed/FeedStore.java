package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.callback.LoadCallback;
import com.cyvotia.app388023.feed.components.Entity;
import com.cyvotia.app388023.feed.components.Feed;

/**
 * Feed store.  Used to get feeds, entities and images.
 */
public interface FeedStore {

    /**
     * gets a Feed given the feed's URL.
     * @param url   the feed url to use
     * @return      the found Feed
     */
    public Feed getFeed(String url);

    /**
     * gets a single Feed item.
     *
     * @param feedUrl   the feed url to use
     * @param entryUrl  the entry url to use
     * @return  the found entity
     */
    public Entity getEntity(String feedUrl, String entryUrl);


    /**
     * loads a feed from the url specified
     * @param url   the feed url to use
     * @return      the found Feed
     */
    public Feed loadFeed(String url);


    /**
     * requests an image should be loaded for the given url.  this will not 
     * return a bitmap for the image immediately.
     * @param url           the image url to load
     * @param loadCallback  the loadcallback to use when image returns
     */
    public void requestFeed(String url, LoadCallback loadCallback);

    /**
     * clears the store
     */
    public void clear();
}
