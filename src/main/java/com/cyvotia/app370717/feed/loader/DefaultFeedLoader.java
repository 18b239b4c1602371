/*
 * A concrete FeedLoader that adds nothing, using the given parser and downloader as they are.
 */
package com.cyvotia.app370717.feed.loader;

import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.feed.FeedParser;

public final class DefaultFeedLoader extends FeedLoader
{
  public DefaultFeedLoader(FeedParser parser, Downloader downloader)
  {
    super(parser, downloader);
  }
}
