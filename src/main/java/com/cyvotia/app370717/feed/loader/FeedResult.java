/*
 * The status holder for feed loads, carrying the parsed Feed next to the StatusBase state; the
 * feed stays null until FeedLoader.parse sets it.
 */
package com.cyvotia.app370717.feed.loader;

import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.loader.StatusBase;

public final class FeedResult extends StatusBase
{
  private Feed feed;

  public final Feed getFeed()
  {
    return this.feed;
  }

  public final void setFeed(Feed feed)
  {
    this.feed = feed;
  }
}
