package com.cyvotia.app388023.loader;

/**
 * A request for the content at a URL.
 */
public interface Request {

    /**
     * The URL is passed unchanged to the downloader.
     */
    public String getUrl();

}
