package com.cyvotia.app370717.messagepostage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Represents a text watcher for a message editor. The following actions occur
 * after a message text gets changed:
 * <ul>
 * <li>a state of a send button updates.</li>
 * </ul>
 * 
 */
final class MessageTextWatcher implements TextWatcher
{

  /**
   * An activity of this watcher.
   */
  private MessagePostageActivity activity;

  /**
   * Creates an instance of the watcher with specified parameters.
   * 
   * @param activity
   *          the watcher's activity.
   */
  MessageTextWatcher(MessagePostageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
    String message = editable.toString();
    if (message == null || message.trim().length() == 0)
    {
      activity.submitButton.setEnabled(false);
    }
    else
    {
      activity.submitButton.setEnabled(true);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count)
  {
  }
}
