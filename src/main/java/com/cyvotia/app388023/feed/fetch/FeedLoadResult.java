/*
 * Carries the Feed that FeedLoaderBase.parse produced, alongside the status flags inherited from
 * DefaultStatusHolder.
 */
package com.cyvotia.app388023.feed.fetch;

import com.cyvotia.app388023.feed.components.Feed;
import com.cyvotia.app388023.loader.DefaultStatusHolder;

public final class FeedLoadResult extends DefaultStatusHolder {
  private Feed feed;

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed(final Feed f) {
    this.feed = f;
  }
}
