/*
 * Ends a load in the slider by hiding the progress indicator and showing the refresh control. It
 * then shows the message's "text" value in an error dialog through ErrorDialogs. Views are found
 * across the whole activity.
 */
package com.cyvotia.app370717.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.handler.ActivityMessageHandler;
import com.cyvotia.app370717.util.ErrorDialogs;

public final class FeedLoadingNotifier
  implements ActivityMessageHandler
{
  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    View refreshView = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refreshView.setVisibility(View.VISIBLE);
    String text = message.getData().getString("text");
    ErrorDialogs.showError(activity, text);
  }
}
