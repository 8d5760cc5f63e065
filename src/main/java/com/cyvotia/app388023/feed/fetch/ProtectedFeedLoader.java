/*
 * Feed loader built with no parser or downloader, and constructible only from within this package.
 */
package com.cyvotia.app388023.feed.fetch;

public final class ProtectedFeedLoader extends FeedLoaderBase {
  protected ProtectedFeedLoader() {
    super(null, null);
  }
}
