package com.cyvotia.app370717.feed;

import com.cyvotia.app370717.callback.ResultCallback;
import com.cyvotia.app370717.feed.components.Entity;
import com.cyvotia.app370717.feed.components.Feed;

/**
 * Looks up and persists feeds. requestFeed reports its outcome through the callback.
 */
public abstract interface FeedRepository
{
  public abstract Entity findEntity(String feedUrl, String url);

  public abstract Feed findFeedByTitle(String title);

  public abstract Feed findFeedByUrl(String url);

  public abstract void requestFeed(String url, ResultCallback callback);

  public abstract void clearAll();
}
