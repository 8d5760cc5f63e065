package com.cyvotia.app388023.link;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A simple WebViewClient that delegates redirected URL handling to one of the specified handlers based on the scheme of the URL.
 *
 */
public final class LinkRouterClient extends WebViewClient {
    private UrlHandler audioHandler;
    private UrlHandler videoHandler;
    private UrlHandler mapHandler;
    private UrlHandler defaultHandler;

    /**
     * Creates a new client for the specified handlers.
     *
     * @param audioHandler the handler to notify of audio playback
     * @param videoHandler the handler to notify of video playback
     * @param mapHandler the handler to notify of a map to display
     * @param defaultHandler the handler to notify if no matches are found
     */
    public LinkRouterClient(final UrlHandler audioHandler, final UrlHandler videoHandler, final UrlHandler mapHandler, final UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    /**
     * Returns true for every URL, so the WebView never loads a link itself; all four handlers must
     * be non-null.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final String canonicalUrl = url.toLowerCase().trim();

        if (canonicalUrl.startsWith("playaudio://")) {
            this.audioHandler.handle(url);
        }
        else if (canonicalUrl.startsWith("playvideo://")) {
            this.videoHandler.handle(url);
        }
        else if (canonicalUrl.startsWith("showmap://")) {
            this.mapHandler.handle(url);
        }
        else {
            this.defaultHandler.handle(url);
        }
        return true;
    }
}
