package com.cyvotia.app370717.messagepostage;

import android.view.View;

import com.cyvotia.app370717.Callback;

/**
 * Represents a submission listener that acts on the following events:
 * <ul>
 * <li>message submission occurs;</li>
 * <li>an error during the submission occurs.</li>
 * </ul>
 * 
 */
final class SubmitListener implements Callback
{

  private SubmitClickListener clickListener;

  /**
   * Creates an instance of the listener with specified parameters.
   * 
   * @param clickListener
   *          listener of submit button gets clicked.
   */
  SubmitListener(SubmitClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onProgress(int outcome)
  {
    clickListener.activity.errorCode = outcome;

    clickListener.activity
            .removeDialog(MessagePostageActivity.PROGRESS_LOCK_DIALOG_ID);
    // Dropped so that it is built again with this outcome's message.
    clickListener.activity
            .removeDialog(MessagePostageActivity.ERROR_DIALOG_ID);
    clickListener.activity
            .showDialog(MessagePostageActivity.ERROR_DIALOG_ID);
  }

  @Override
  public final void onComplete()
  {
    clickListener.activity
            .removeDialog(MessagePostageActivity.PROGRESS_LOCK_DIALOG_ID);
    clickListener.activity
            .showDialog(MessagePostageActivity.NOTIFICATION_DIALOG_ID);

    clickListener.activity.messageEditor.setText("");
    clickListener.activity.attachmentFile = null;
    clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
  }

}
