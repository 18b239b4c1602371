/*
 * Wires a freshly loaded feed into its list view. The message's "url", "view" and "section_view"
 * values pick the feed and the views. The feed itself is read back from the app's feed store by
 * url, not carried in the message. When found, the adapter gets the feed, url and entries, is
 * reset and is attached to the list. Otherwise an error is logged. In both cases a negative
 * position leaves the view flipper where it is.
 */
package com.cyvotia.app370717.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.feed.AbstractFeedAdapter;
import com.cyvotia.app370717.feed.FeedScrollListener;
import com.cyvotia.app370717.feed.components.Feed;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.handler.ActivityMessageHandler;

import java.util.List;

public final class FeedLoadedHandler
  implements ActivityMessageHandler
{
  private AbstractFeedAdapter adapter;
  private FeedScrollListener scrollListener;
  /**
   * The flipper position to show after loading; any negative value means no view switch.
   */
  private int position;

  public FeedLoadedHandler(AbstractFeedAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    Bundle data = message.getData();
    String url = data.getString("url");
    int viewId = data.getInt("view");
    int sectionViewId = data.getInt("section_view");
    EventModule.getEventLogger().info("Feed [" + url + "] loaded");
    AbsListView listView = (AbsListView)activity.findViewById(viewId);
    View sectionView = activity.findViewById(sectionViewId);
    // The lookup is scoped to this section, so sliders in other sections are left alone.
    View refreshView = sectionView.findViewById(R.id.slider_refresh);
    // The null checks allow a section layout without the slider controls.
    if (refreshView != null)
      refreshView.setVisibility(View.VISIBLE);
    View progressView = sectionView.findViewById(R.id.slider_progress);
    if (progressView != null)
      progressView.setVisibility(View.GONE);
    Feed feed = AppManager.getInstance().getFeedModule().getFeedStore().findFeedByUrl(url);
    // A new scroll listener replaces the list's previous one on every message, even when the feed
    // lookup fails.
    this.scrollListener = new FeedScrollListener(this.adapter);
    listView.setOnScrollListener(this.scrollListener);
    if (feed != null)
    {
      this.adapter.setFeed(feed);
      this.adapter.setFeedUrl(url);
      List entries = feed.getEntries();
      if ((entries == null) || (entries.size() == 0))
        EventModule.getEventLogger().warn("No entries for feed [" + url + "]");
      // Null or empty entries are only logged as a warning; they are still passed to the adapter.
      this.adapter.setItems(entries);
      this.adapter.reset();
      this.adapter.notifyDataSetChanged();
      listView.setAdapter(this.adapter);
      if (this.position >= 0)
        AppManager.getInstance().getViewFlipperModule().showView(this.position);
    }
    else
    {
      EventModule.getEventLogger().error("No reference for feed [" + url + "]");
      if (this.position >= 0)
        AppManager.getInstance().getViewFlipperModule().showView(R.id.errorview);
    }
  }
}
