package com.cyvotia.app370717.messagepostage;

import android.content.DialogInterface;

/**
 * Represents a simple dismiss listener that acts on a click and hides
 * previously opened dialog.
 * 
 */
final class DismissListener implements DialogInterface.OnClickListener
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
  DismissListener(MessagePostageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
