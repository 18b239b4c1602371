/*
 * A FeedLoader with no parser or downloader; only code in this package can construct it.
 */
package com.cyvotia.app370717.feed.loader;

public final class EmptyFeedLoader extends FeedLoader
{
  protected EmptyFeedLoader()
  {
    super(null, null);
  }
}
