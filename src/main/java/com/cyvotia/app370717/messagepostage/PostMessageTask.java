package com.cyvotia.app370717.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.Callback;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.NetworkUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * An asynchronous task that sends a postage message to a specified recipient
 * and notifies about delivery attempt outcome.
 * 
 */
public final class PostMessageTask extends AsyncTask<Void, Void, Boolean>
{

  /**
   * A failure reason.
   */
  private int failureReason;

  /**
   * A URL to send to.
   */
  private final String url;
  /**
   * A text of the message.
   */
  private final String messageText;
  /**
   * An attachment picture file. May be null.
   */
  private final File photoFile;
  /**
   * A status callback.
   */
  private final Callback callback;

  /**
   * A client instance that is used to send a message. By default, a simple
   * client instance is created internally. May be set on will.
   */
  private HttpClient httpClient = new DefaultHttpClient();

  /**
   * Creates an instance of the task with specified parameters.
   * 
   * @param url
   *          a message recipient's URL.
   * @param messageText
   *          a text of the message to send.
   * @param photoFile
   *          a picture attachment to send.
   * @param callback
   *          a status callback.
   */
  public PostMessageTask(String url, String messageText, File photoFile,
      Callback callback)
  {
    if (url == null || url.trim().length() == 0 || messageText == null
            || messageText.trim().length() == 0)
    {
      throw new InvalidParameterException();
    }

    this.url = url;
    this.messageText = messageText;
    this.photoFile = photoFile;

    this.callback = callback;
  }

  @Override
  protected final Boolean doInBackground(Void... params)
  {
    return sendMessage();
  }

  /**
   * Sends a message and updates an outcome of a delivery procedure.
   * 
   * @return true if message was sent successfully, false otherwise.
   */
  private Boolean sendMessage()
  {
    Boolean outcome = Boolean.FALSE;

    try
    {
      StatusLine status;

      AppData appData = AppManager.getInstance().getConfigModule().getConfig();
      String deviceId = appData.getDeviceId();
      String appName = appData.getDisplayName();
      String appPk = Integer.toString(appData.getAppPk());

      HttpPost post = new HttpPost(url);

      MultipartEntity entity = new MultipartEntity();
      entity.addPart("device_id", new StringBody(deviceId));
      entity.addPart("application_id", new StringBody(appPk));
      entity.addPart("application_name", new StringBody(appName));
      entity.addPart("message", new StringBody(messageText));
      if (photoFile != null)
      {
        entity.addPart("photo", new FileBody(photoFile));
      }
      post.setEntity(entity);

      EventModule
              .getEventLogger()
              .info(
                      String.format(
                              "started submitting a message through HTTP POST (URL=%s)",
                              url));

      status = httpClient.execute(post).getStatusLine();

      int statusCode = status.getStatusCode();
      if (NetworkUtils.isSuccessStatus(statusCode))
      {
        /* The requested resource was sent successfully. */
        outcome = Boolean.TRUE;

        EventModule
                .getEventLogger()
                .info(
                        String
                                .format(
                                        "a message was successfully delivered (StatusCode=%s)",
                                        statusCode));
      }
      else
      {
        failureReason = MessagePostageActivity.SERVER_ERROR_CODE;

        EventModule
                .getEventLogger()
                .info(
                        String
                                .format(
                                        "message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)",
                                        statusCode));
      }
    }
    catch (UnsupportedEncodingException e)
    {
      throw new RuntimeException(e);
    }
    catch (ClientProtocolException e)
    {
      failureReason = MessagePostageActivity.NETWORK_ERROR_CODE;

      EventModule
              .getEventLogger()
              .info(
                      String
                              .format(
                                      "a ClientProtocolException occurred while sending a message: %s",
                                      e.getMessage()));
    }
    catch (IOException e)
    {
      if (e instanceof SSLException)
      {
        failureReason = MessagePostageActivity.SECURE_CONNECTION_ERROR_CODE;

        EventModule
                .getEventLogger()
                .info(
                        String
                                .format(
                                        "an SSLException occurred while sending a message: %s",
                                        e.getMessage()));
      }
      else if (e instanceof FileNotFoundException)
      {
        failureReason = MessagePostageActivity.ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE;

        EventModule
                .getEventLogger()
                .info(
                        String
                                .format(
                                        "a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s",
                                        e.getMessage()));
      }
      else
      {
        failureReason = MessagePostageActivity.NETWORK_ERROR_CODE;

        EventModule
                .getEventLogger()
                .info(
                        String
                                .format(
                                        "an IOException occurred while sending a message: %s",
                                        e.getMessage()));
      }
    }

    return outcome;
  }

  @Override
  protected final void onPostExecute(Boolean result)
  {
    if (callback != null)
    {
      if (result)
      {
        callback.onComplete();
      }
      else
      {
        callback.onProgress(failureReason);
      }
    }
  }

  /**
   * Specifies an {@link HttpClient} instance to use for HTTP transactions. Is
   * particularly useful for configuring an HTTP client instance of specific
   * needs. May be set on will.
   * 
   * @param httpClient
   *          a client to use for HTTP transactions.
   */
  public final void setHttpClient(HttpClient httpClient)
  {
    this.httpClient = httpClient;
  }
}
