package com.cyvotia.app370717.messagepostage;

import android.view.View;

/**
 * Represents an attach button click listener. The following actions occur after
 * the attach button gets clicked:
 * <ul>
 * <li>an attachment source dialogue window shows up.</li>
 * </ul>
 * 
 */
final class AttachClickListener implements View.OnClickListener
{

  /**
   * An activity this listener belongs to.
   */
  private MessagePostageActivity activity;

  /**
   * Creates an instance of the listener with specified parameters.
   * 
   * @param activity
   *          listener's activity.
   */
  AttachClickListener(MessagePostageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    activity.showDialog(MessagePostageActivity.ATTACHMENT_SOURCE_DIALOG_ID);
  }
}
