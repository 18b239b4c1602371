package com.cyvotia.app370717.messagepostage;

import android.view.View;

import com.cyvotia.app370717.util.NetworkUtils;

/**
 * Represents a message submit button listener. The following action occurs
 * after the submit button gets clicked:
 * <ul>
 * <li>a message sending process starts executing.</li>
 * </ul>
 * 
 */
final class SubmitClickListener implements View.OnClickListener
{

  MessagePostageActivity activity;

  /**
   * Creates an instance of the listener with specified parameters.
   * 
   * @param activity
   *          activity this listener belongs to.
   */
  SubmitClickListener(MessagePostageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    SubmitListener listener = new SubmitListener(this);

    activity.showDialog(MessagePostageActivity.PROGRESS_LOCK_DIALOG_ID);

    String message = activity.messageEditor.getText().toString();
    final PostMessageTask asyncTask = new PostMessageTask(
            activity.targetUrl, message, activity.attachmentFile, listener);
    if (activity.allowUntrustedSsl)
    {
      asyncTask.setHttpClient(NetworkUtils.createHttpClient());
    }
    asyncTask.execute();
  }
}
