/*
 * Answers the app's network questions and builds its HTTP client: whether a connection is up,
 * whether airplane mode is set, and whether a status code is a 2xx success. It also builds an
 * Apache HttpClient whose https scheme uses TlsSocketFactory. The methods are static and share no
 * state. Each call to createHttpClient builds a new client with its own connection manager.
 */
package com.cyvotia.app370717.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class NetworkUtils {

	/**
	 * Whether a network connection is up.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both give false rather than an
		// exception.
		NetworkInfo info = (manager != null) ? manager.getActiveNetworkInfo() : null;
		return (info != null) && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// A device where the setting is absent reads as 0, so airplane mode counts as off.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * An HttpClient whose https connections go through TlsSocketFactory.
	 */
	public static HttpClient createHttpClient() {
		TlsSocketFactory socketFactory;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			socketFactory = new TlsSocketFactory(trustStore);
		} catch (Exception e) {
			// Any failure making the keystore or the socket factory is rethrown unchecked, before
			// any client is built.
			throw new IllegalStateException(e);
		}

		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", socketFactory, 443));

		// The thread-safe connection manager lets one client serve requests from several threads;
		// manager and client share the same params, so HTTP/1.1 is the client's default.
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	public static boolean isSuccessStatus(int statusCode) {
		// Covers 200 to 299 inclusive: 204 passes, while 199 and 300 do not.
		return (statusCode >= 200) && (statusCode < 300);
	}
}
