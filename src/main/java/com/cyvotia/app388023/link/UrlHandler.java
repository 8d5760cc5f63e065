/*
 * Callback that receives one URL string to act on.
 */
package com.cyvotia.app388023.link;

public interface UrlHandler {
    void handle(final String url);
}
