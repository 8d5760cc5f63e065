/*
 * Plain concrete feed loader that hands its parser and downloader to FeedLoaderBase unchanged.
 */
package com.cyvotia.app388023.feed.fetch;

import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.feed.FeedParser;

public final class FeedLoader extends FeedLoaderBase {
  public FeedLoader(final FeedParser source, final Downloader downloader) {
    super(source, downloader);
  }
}
