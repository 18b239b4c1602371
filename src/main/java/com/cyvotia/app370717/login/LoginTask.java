/*
 * Posts the username and password as a URL-encoded form on a background thread, then reads the
 * boolean "authenticated" from the JSON response. On the main thread, onPostExecute calls
 * onComplete when that flag is true. Otherwise it calls onProgress with errorCode: 1 means invalid
 * credentials, 2 a server error, 3 a failed SSL connection and 4 a network error. The constructor
 * checks its inputs and installs a default client, and setHttpClient can swap that client before
 * execute.
 */
package com.cyvotia.app370717.login;

import android.os.AsyncTask;

import com.cyvotia.app370717.Callback;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.util.JsonUtils;
import com.cyvotia.app370717.util.NetworkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * An AsyncTask child class which sends the user credentials passed to its constructor to the URL passed to the
 * same constructor. The task returns Boolean.TRUE if the user was successfully authenticated by the server. Otherwise,
 * it returns Boolean.FALSE.
 * 
 */
public final class LoginTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * This field is not final so setHttpClient can replace it, and doInBackground reads it, so any
	 * swap must happen before execute.
	 */
	private HttpClient httpClient;

	private final String url;

	private final String username;

	private final String password;

	private final Callback callback;

	/**
	 * Every path that returns FALSE sets this to a value from 1 to 4, and the TRUE path leaves it
	 * at 0.
	 */
	private int errorCode;
	
	@Override
	protected final Boolean doInBackground (Void... params) {
		return sendCredentials();
	}

	@Override
	protected final void onPostExecute (Boolean authenticationPassed) {
		// With a null callback the result is dropped.
		if (callback != null) {
			if (authenticationPassed.booleanValue()) {
				callback.onComplete();
			}
			else {
				callback.onProgress(errorCode);
			}
		}
	}

	public LoginTask (String url, String username, String password, Callback callback) {
		httpClient = new DefaultHttpClient();

		// Whitespace-only values count as empty; for example, a password of "  " trims to length 0
		// and throws.
		if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0) ||
				(password == null) || (password.trim().length() == 0)) {
			throw new InvalidParameterException();
		}

		this.url = url;
		this.username = username;
		this.password = password;

		this.callback = callback;
	}

	private Boolean sendCredentials () {
		try {
			List<BasicNameValuePair> requestValues = new ArrayList<BasicNameValuePair>(2);
			requestValues.add(new BasicNameValuePair("username", username));
			requestValues.add(new BasicNameValuePair("password", password));

			HttpPost request = new HttpPost(url);
			// Building the form entity can throw an UnsupportedEncodingException, which the outer
			// IOException handler records as a network error.
			request.setEntity(new UrlEncodedFormEntity(requestValues));

			EventModule.getEventLogger().info(String.format("started submitting login credentials through HTTP POST (URL=%s)", url));

			HttpResponse httpResponse = httpClient.execute(request);

			int statusCode = httpResponse.getStatusLine().getStatusCode();

			// A body is read only for a success status, and any other status becomes a server
			// error without reading it.
			if (NetworkUtils.isSuccessStatus(statusCode)) {
				EventModule.getEventLogger().info(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

				try {
					HttpEntity responseEntity = httpResponse.getEntity();
					InputStream responseStream = responseEntity.getContent();

					// A failure to read the body lands in the IOException handler below; any other
					// exception, such as one from reading the JSON or the flag, lands in the
					// generic one. Both record a server error.
					boolean authenticated = JsonUtils.readJson(responseStream).getBoolean("authenticated");

					if (authenticated) {
						EventModule.getEventLogger().info("login succeeded");

						return Boolean.TRUE;
					}

					errorCode = 1; // invalid credentials
					EventModule.getEventLogger().info("login failed due to invalid credentials");

					return Boolean.FALSE;
				}
				catch (IOException ioe) {
					// This branch and the next do not return, so they fall through to the final
					// FALSE.
					errorCode = 2; // server error
					EventModule.getEventLogger()
							.info("login failed because the server response content could not be represented as a stream of data");
				}
				catch (Exception e) {
					errorCode = 2; // server error
					EventModule.getEventLogger()
							.info("login failed because the server response is not in the correct JSON format");
				}
			}
			else {
				errorCode = 2; // server error

				EventModule.getEventLogger().info(String.format(
						"login failed because of a non-success HTTP status code received from the server "
								+ "(StatusCode=%s)", statusCode));
			}
		}
		catch (ClientProtocolException cpe) {
			// This catch must come before the IOException one because ClientProtocolException is
			// an IOException subclass.
			errorCode = 4; // network error

			EventModule.getEventLogger().info(
					String.format("a ClientProtocolException occurred while sending login credentials: %s",
							cpe.getMessage()));
		}
		catch (IOException ioe) {
			// An SSL failure, such as a failed handshake, is reported apart from other I/O
			// failures.
			if (ioe instanceof SSLException) {
				errorCode = 3; // secure connection not established

				EventModule.getEventLogger().info(String.format(
						"an SSLException occurred while sending login credentials: %s", ioe.getMessage()));
			}
			else {
				errorCode = 4; // network error

				EventModule.getEventLogger().info(
						String.format("an IOException occurred while sending login credentials: %s", ioe.getMessage()));
			}
		}

		// Every failure branch that does not return early ends here.
		return Boolean.FALSE;
	}

	public final void setHttpClient (HttpClient httpClient) {
		this.httpClient = httpClient;
	}

}
