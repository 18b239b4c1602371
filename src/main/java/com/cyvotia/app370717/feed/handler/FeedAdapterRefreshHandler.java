/*
 * On each message, refreshes the wrapped adapter's list through notifyDataSetChanged when isIdle
 * is true. Otherwise it calls pause on the adapter and skips the refresh.
 */
package com.cyvotia.app370717.feed.handler;

import android.os.Message;

import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.feed.AbstractFeedAdapter;
import com.cyvotia.app370717.handler.ActivityMessageHandler;

public final class FeedAdapterRefreshHandler
  implements ActivityMessageHandler
{
  private AbstractFeedAdapter adapter;

  public FeedAdapterRefreshHandler(AbstractFeedAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    if (this.adapter.isIdle())
    {
      this.adapter.notifyDataSetChanged();
      return;
    }
    this.adapter.pause();
  }
}
