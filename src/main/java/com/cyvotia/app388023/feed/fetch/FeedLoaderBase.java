/*
 * Adapts ContentLoader to feeds. createResponse supplies a FeedLoadResult, and parse fills that
 * same object from the downloaded stream. The request URL goes to the FeedParser along with the
 * stream, and the resulting Feed is stored before the flags are set, so a parser exception leaves
 * the flags untouched and propagates.
 */
package com.cyvotia.app388023.feed.fetch;

import com.cyvotia.app388023.downloader.Downloader;
import com.cyvotia.app388023.feed.FeedParser;
import com.cyvotia.app388023.loader.ContentLoader;
import com.cyvotia.app388023.loader.Request;
import com.cyvotia.app388023.loader.StatusHolder;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedLoaderBase extends ContentLoader {
  private FeedParser source;

  public FeedLoaderBase(final FeedParser source, final Downloader downloader) {
    super(downloader);
    this.source = source;
  }

  @Override
  public final StatusHolder createResponse() {
    return new FeedLoadResult();
  }

  @Override
  public final void parse(final StatusHolder response, final Request request,
                          final InputStream stream) throws SAXException, ParserConfigurationException {
    // The cast holds only when the response came from createResponse; any other StatusHolder
    // throws ClassCastException.
    final FeedLoadResult result = (FeedLoadResult) response;
    result.setFeed(source.parse(request.getUrl(), stream));
    result.setFlags(16777217);
  }

  public final FeedParser getSource() {
    return source;
  }
}
