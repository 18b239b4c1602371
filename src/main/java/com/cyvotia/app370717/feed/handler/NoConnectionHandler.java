/*
 * Reports a missing network connection with the same steps as FeedErrorHandler, except that the
 * error text and the slider text are a fixed message, not one chosen from a result code. The
 * progress indicator gives way to the refresh control, and the view flipper shows the error view
 * tagged with the message's "view" id and "section".
 */
package com.cyvotia.app370717.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.handler.ActivityMessageHandler;

public final class NoConnectionHandler
  implements ActivityMessageHandler
{
  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
    TextView errorText = (TextView)activity.findViewById(R.id.error_text);
    int viewId = message.getData().getInt("view");
    String section = message.getData().getString("section");
    errorText.setText("No Internet Connection");
    sliderText.setText("No Internet Connection");
    View refreshView = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refreshView.setVisibility(View.VISIBLE);
    AppManager.getInstance().getViewFlipperModule().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
  }
}
