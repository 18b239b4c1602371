/*
 * Shows a feed load failure. The error text comes from ResultCodes for the message's "result"
 * code, and the slider gets a fixed heading. The progress indicator is hidden in favour of the
 * refresh control. The view flipper then shows the error view tagged with the message's "view" id
 * and "section". Views are looked up across the whole activity, not per section.
 */
package com.cyvotia.app370717.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.cache.ResultCodes;
import com.cyvotia.app370717.handler.ActivityMessageHandler;

public final class FeedErrorHandler
  implements ActivityMessageHandler
{
  @Override
  public final void handleMessage(BaseActivity activity, Message message)
  {
    TextView sliderText = (TextView)activity.findViewById(R.id.slider_text);
    TextView errorText = (TextView)activity.findViewById(R.id.error_text);
    // A missing "result" or "view" key reads as 0.
    int result = message.getData().getInt("result");
    int viewId = message.getData().getInt("view");
    String section = message.getData().getString("section");
    errorText.setText(ResultCodes.getMessage(activity, result));
    sliderText.setText("Aw Snap!");
    View refreshView = activity.findViewById(R.id.slider_refresh);
    activity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
    refreshView.setVisibility(View.VISIBLE);
    AppManager.getInstance().getViewFlipperModule().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
  }
}
