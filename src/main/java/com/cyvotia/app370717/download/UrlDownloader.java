/*
 * Opens a url with the plain java.net URLConnection for the inherited download to copy; it needs
 * no setup, so init and release do nothing. open sets fixed timeouts, takes the connection's input
 * stream and maps thrown exceptions to failure statuses. It never sets contentLength, so download
 * reports progress in kilobytes and enforces the byte limit only while reading.
 */
package com.cyvotia.app370717.download;

import android.content.Context;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.MessageListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Implementation of {@link Downloader} backed by the {@link java.net.URL}
 * and stream api.
 */
public final class UrlDownloader extends AbstractDownloader {
    /**
     * Both timeouts are in milliseconds, 20 seconds each, and have no setter.
     */
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public UrlDownloader(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app370717.download.Downloader#init(android.content.Context)
     */
    @Override
    public final void init(Context context) {
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app370717.download.Downloader#release(android.content.Context)
     */
    @Override
    public final void release(Context context) {
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app370717.download.Downloader#open(java.lang.String, com.cyvotia.app370717.callback.MessageListener)
     */
    @Override
    public final DownloadResult open(String url, MessageListener messageListener) {
        final DownloadResult result = new DownloadResult();
        try {
            EventModule.getEventLogger().info("Opening URL [" + url + "]");
            final URL target = new URL(url);
            final URLConnection connection = target.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // getInputStream is what actually connects; for an http url it throws
            // FileNotFoundException on a 404, mapped to not found below. The success status is set
            // only after it returns, so any failure leaves stream null.
            result.stream = connection.getInputStream();
            // opened successfully
            result.status = 16777217;
        } catch (MalformedURLException ex) {
            ErrorReporter.logWarning("Invalid URL " + url, ex);
            result.status = 268439553;
        } catch (ConnectTimeoutException ex) {
            ErrorReporter.logWarning("Connection timeout " + url, ex);
            result.status = 268439552;
        } catch (FileNotFoundException ex) {
            ErrorReporter.logWarning("Resource not found " + url, ex);
            result.status = 268435457;
        } catch (IOException ex) {
            ErrorReporter.logWarning("Connection failure " + url, ex);
            result.status = 268435473;
        }
        return result;
    }
}
