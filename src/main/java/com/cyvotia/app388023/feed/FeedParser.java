package com.cyvotia.app388023.feed;

import com.cyvotia.app388023.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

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
    public abstract Feed parse(String url, InputStream cachePath) throws SAXException, ParserConfigurationException;

}
