package com.cyvotia.app370717.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.cachedir.StorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

/**
 * Represents a message postage activity for a sender.
 * 
 */
public class MessagePostageActivity extends BaseActivity
{

  /**
   * A key for a URL storage during a state saving.
   */
  protected static final String URL_EXTRA_KEY = "com.cyvotia.app370717.UiExtra.URL";

  /**
   * A code for a gallery option from a dialogue window.
   */
  static final int GALLERY_INTENT_REQUEST_CODE = 1;
  /**
   * A code for a camera option from a dialogue window.
   */
  static final int CAMERA_INTENT_REQUEST_CODE = 0;

  /**
   * Specifies that no error occurred during a process of message submission.
   */
  private static final int NO_ERROR_CODE = 0;
  /**
   * Specifies that a server error occurred during a process of message
   * submission.
   */
  static final int SERVER_ERROR_CODE = 1;
  /**
   * Specifies that a an error of a secure connection establishment occurred
   * during a process of message submission.
   */
  static final int SECURE_CONNECTION_ERROR_CODE = 2;
  /**
   * Specifies that a network error occurred during a process of message
   * submission.
   */
  static final int NETWORK_ERROR_CODE = 3;
  /**
   * Specifies that an error of an attachment picture absence occurred during a
   * process of message submission.
   */
  static final int ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE = 4;

  /**
   * A progress lock dialogue window ID.
   */
  static final int PROGRESS_LOCK_DIALOG_ID = 3;
  /**
   * An attachment picture source dialogue window ID.
   */
  static final int ATTACHMENT_SOURCE_DIALOG_ID = 2;
  /**
   * A notification dialogue window ID.
   */
  static final int NOTIFICATION_DIALOG_ID = 4;
  /**
   * An error dialogue window ID.
   */
  static final int ERROR_DIALOG_ID = 5;

  /**
   * A key for a path name storage for an attachment picture during a state
   * saving.
   */
  private static final String ATTACHMENT_PATH_NAME_KEY = "attachment_picture_file_path";

  /**
   * A URL to send a message to. Managed.
   */
  String targetUrl;
  /**
   * A message editor.
   */
  EditText messageEditor;
  /**
   * A submit button.
   */
  Button submitButton;
  /**
   * A message attachment indicator.
   */
  ImageView attachmentIndicator;

  /**
   * An actual attachment picture from a device. Managed.
   */
  File attachmentFile;
  /**
   * A temporary file for an attachment that was taken by a device's camera.
   * Managed.
   */
  File cameraFile;

  /**
   * Specifies whether a specially configured HTTP client is used to submit
   * messages. Came from application config.
   */
  boolean allowUntrustedSsl;

  /**
   * An error code. Managed.
   */
  int errorCode;

  /**
   * The submit button's listener, kept over a turn of the screen so that a
   * running submission's outcome reaches the new screen.
   */
  SubmitClickListener submitClickListener;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null)
    {
      Intent intent = getIntent();
      if (!intent.hasExtra(MessagePostageActivity.URL_EXTRA_KEY))
      {
        throw new InvalidParameterException();
      }

      targetUrl = intent.getStringExtra(MessagePostageActivity.URL_EXTRA_KEY);
    }
    else
    {
      targetUrl = savedInstanceState
              .getString(MessagePostageActivity.URL_EXTRA_KEY);
      String attachmentFilePath = savedInstanceState
              .getString(ATTACHMENT_PATH_NAME_KEY);
      if (attachmentFilePath != null)
      {
        attachmentFile = new File(attachmentFilePath);
      }
    }

    if (targetUrl == null || targetUrl.trim().length() == 0)
    {
      throw new InvalidParameterException();
    }

    allowUntrustedSsl = AppManager.getInstance().getConfigModule().getConfig()
            .getAllowUntrustedSsl();
    if (StorageSupport.isExternalFilesDirAvailable())
    {
      cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
              "camera_picture.jpg");
    }
    else
    {
      cameraFile = new File(Environment.getExternalStorageDirectory(), String
              .format("/Android/data/%s/files/camera_picture.jpg", getPackageName()));
    }

    setContentView(R.layout.message_postage_activity);

    messageEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
    Button attachButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
    attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
    submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

    messageEditor.addTextChangedListener(new MessageTextWatcher(this));

    attachButton.setOnClickListener(new AttachClickListener(this));
    submitClickListener = (SubmitClickListener) getLastNonConfigurationInstance();
    if (submitClickListener == null)
    {
      submitClickListener = new SubmitClickListener(this);
    }
    submitClickListener.activity = this;
    submitButton.setOnClickListener(submitClickListener);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);

    outState.putString(URL_EXTRA_KEY, targetUrl);
    if (attachmentFile != null)
    {
      outState.putString(ATTACHMENT_PATH_NAME_KEY, attachmentFile.getPath());
    }
  }

  @Override
  public Object onRetainNonConfigurationInstance()
  {
    return submitClickListener;
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();

    overridePendingTransition(0, 0);
  }

  @Override
  protected Dialog onCreateDialog(int id)
  {
    String dialogMsg = null;
    Dialog dialog = null;

    switch (id)
    {
    case ATTACHMENT_SOURCE_DIALOG_ID:
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      String galleryOptionName = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
      final CharSequence[] items = new CharSequence[] {
              galleryOptionName,
              getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
      builder
              .setCancelable(true)
              .setTitle(
                      getString(R.string.message_postage_activity_attachment_dialog_title))
              .setItems(items,
                      new AttachSourceListener(this, items, galleryOptionName));

      dialog = builder.create();
      break;
    case PROGRESS_LOCK_DIALOG_ID:
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog
              .setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);

      dialog = progressDialog;
      break;
    case ERROR_DIALOG_ID:
      switch (errorCode)
      {
      case NO_ERROR_CODE:
      default:
        dialogMsg = getString(R.string.message_postage_activity_general_error_notification);
        break;
      case SERVER_ERROR_CODE:
        dialogMsg = getString(R.string.message_postage_activity_server_error_notification);
        break;
      case NETWORK_ERROR_CODE:
        dialogMsg = getString(R.string.message_postage_activity_network_error_notification);
        break;
      case ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE:
        dialogMsg = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
        break;
      case SECURE_CONNECTION_ERROR_CODE:
        dialogMsg = getString(R.string.message_postage_activity_secure_connection_error_notification);
        break;
      }

      dialog = createMessageDialog(dialogMsg);
      break;
    case NOTIFICATION_DIALOG_ID:
      dialogMsg = getString(R.string.message_postage_activity_success_notification);

      dialog = createMessageDialog(dialogMsg);
      break;
    }

    return dialog;
  }

  /**
   * Creates a message dialogue window.
   * 
   * @param dialogMsg
   *          a message to show in a dialogue window.
   * @return a message dialogue window with specified message.
   */
  private AlertDialog createMessageDialog(String dialogMsg)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
            .setCancelable(false)
            .setMessage(dialogMsg)
            .setNeutralButton(
                    getString(R.string.outcome_dialog_single_button_caption),
                    new DismissListener(this));

    return builder.create();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == RESULT_OK)
    {
      switch (requestCode)
      {
      case GALLERY_INTENT_REQUEST_CODE:
        Uri pictureUri = data.getData();
        Cursor cursor = managedQuery(pictureUri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        cursor.moveToFirst();
        String pathName = cursor.getString(cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

        attachmentFile = new File(pathName);
        break;
      case CAMERA_INTENT_REQUEST_CODE:
        attachmentFile = cameraFile;
        break;
      }

      attachmentIndicator.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onDestroy()
  {
    // A turned screen keeps the picture: the restored attachment may be this file.
    if (!isChangingConfigurations())
    {
      cameraFile.delete();
    }

    super.onDestroy();
  }

}
