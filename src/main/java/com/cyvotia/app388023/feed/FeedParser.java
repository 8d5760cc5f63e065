package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.feed.components.Feed;

import java.io.InputStream;

/**
 * FeedParser is the abstract parent class for all Parsers
 */
public abstract class FeedParser {

    /**
     * Creates instance of FeedParser
     */
    public FeedParser() {}

    /**
     * Parses a Feed from the given stream
     * @param url The url of the feed
     * @param cachePath The stream holding the feed content
     * @return Feed The parsed feed
     */
    public abstract Feed parse2(String url, InputStream cachePath);

}
