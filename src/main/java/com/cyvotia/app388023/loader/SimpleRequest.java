/*
 * Request that returns the URL passed to its constructor, unchanged.
 */
package com.cyvotia.app388023.loader;

public final class SimpleRequest implements Request {

    private String url;

    public SimpleRequest (String url) {
        this.url = url;
    }

    @Override
    public final String getUrl() {
        return url;
    }
    
}
