package com.cyvotia.app370717.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Represents an attachment source dialogue listener. The following actions occur
 * after an option gets selected:
 * <ul>
 * <li>an appropriate source gets used to produce an attachment.</li>
 * </ul>
 * 
 */
final class AttachSourceListener implements DialogInterface.OnClickListener
{

  /**
   * An activity of this listener.
   */
  private MessagePostageActivity activity;
  /**
   * A full set of options given in a dialog.
   */
  private CharSequence[] items;
  /**
   * The gallery option name.
   */
  private String galleryOptionName;

  /**
   * Creates an instance of the listener with specified parameters.
   * 
   * @param activity
   *          the listener's activity.
   */
  AttachSourceListener(MessagePostageActivity activity, CharSequence[] items,
      String galleryOptionName)
  {
    this.activity = activity;
    this.items = items;
    this.galleryOptionName = galleryOptionName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (items[which].equals(galleryOptionName))
    {
      Intent galleryIntent = new Intent(Intent.ACTION_PICK,
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      activity.startActivityForResult(galleryIntent,
              MessagePostageActivity.GALLERY_INTENT_REQUEST_CODE);
    }
    else
    {
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
              Uri.fromFile(activity.cameraFile));
      activity.startActivityForResult(cameraIntent,
              MessagePostageActivity.CAMERA_INTENT_REQUEST_CODE);
    }
  }

}
