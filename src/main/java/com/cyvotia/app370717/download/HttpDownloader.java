/*
 * Opens HTTP GETs through a shared Apache HttpClient connection pool and turns each response into
 * a DownloadResult whose stream the inherited download copies out. init must run before open,
 * since open builds each client from the params and pool that init creates; release shuts that
 * pool down. Only status 200 yields an open stream with its content length; other codes and thrown
 * errors become failure statuses.
 */
package com.cyvotia.app370717.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.MessageListener;
import com.cyvotia.app370717.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Implementation of Downloader backed by {@link HttpClient}.
 */
public final class HttpDownloader extends AbstractDownloader {
    /**
     * Built in init and passed to every client in open, so the protocol version and timeouts set
     * there apply to each request.
     */
    private HttpParams httpParams;
    /**
     * Static, so one pool serves all instances; each init replaces it, and release shuts down
     * whichever pool was built last.
     */
    private static ThreadSafeClientConnManager connManager;

    public HttpDownloader(Context context) {
        super(context);
    }

    /* (non-Javadoc)
      * @see com.cyvotia.app370717.download.Downloader#init(android.content.Context)
      */
    @Override
    public final void init(Context context) {
        // initialize shared resources
        httpParams = new BasicHttpParams();
        httpParams.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        // Timeouts come from the config store in milliseconds, 10000 when unset: the first bounds
        // connecting, the second each wait for data.
        final int connectionTimeout = AppManager.getInstance().getConfigModule().getConfigStore().getInt("net.connection.timeout", 10000);
        final int dataTimeout = AppManager.getInstance().getConfigModule().getConfigStore().getInt("net.data.timeout", 10000);

        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, dataTimeout);
    }

    /* (non-Javadoc)
      * @see com.cyvotia.app370717.download.Downloader#release(android.content.Context)
      */
    @Override
    public final void release(Context context) {
        if (connManager != null) {
            connManager.shutdown();
        }
    }

    /* (non-Javadoc)
      * @see com.cyvotia.app370717.download.Downloader#open(java.lang.String, com.cyvotia.app370717.callback.MessageListener)
      */
    @Override
    public final DownloadResult open(String url, MessageListener messageListener) {
        final DownloadResult result = new DownloadResult();
        try {
            HttpClient client = new DefaultHttpClient(connManager, httpParams);
            // Proxy.getDefaultHost is the system default proxy; when it is set, this client routes
            // its request through that host and port.
            if (!StringUtils.isBlank(Proxy.getDefaultHost())) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                EventModule.getEventLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }
            final HttpGet request = new HttpGet(url);

            if (messageListener != null) {
                messageListener.onMessage(context.getString(R.string.net_connecting));
            }

            EventModule.getEventLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
            // The Accept header only states a preference; the status code alone decides the
            // result.
            request.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
            final HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            EventModule.getEventLogger().debug("Got http response [" + statusCode + "]");
            if (statusCode == 200) {
                long length = response.getEntity().getContentLength();
                // getContentLength is negative when the server sends no length, so such responses
                // pass here and the byte count in download enforces the limit instead; e.g. with
                // the default of 5242880 bytes, a declared length of 6000000 is refused before any
                // body is read.
                if (length > getMaxBytes()) {
                    // size limit exceeded
                    result.status = 268439568;
                } else {
                    // opened successfully
                    result.status = 16777217;
                    result.contentLength = length;
                    // Status is set before getContent, so if getContent throws, the IOException
                    // catch below overwrites it with a failure status and stream stays null.
                    result.stream = response.getEntity().getContent();
                }
            } else if (statusCode == 404) {
                // not found
                result.status = 268435457;
            } else {
                // unexpected response code
                result.status = 268435712;
            }
            // A response whose stream is not handed on must give its pooled connection back;
            // abort does so without reading a body that may be over the size limit.
            if (result.stream == null) {
                request.abort();
            }
        } catch (OutOfMemoryError ex) {
            // FallbackDownloader does not retry this status, nor the size-limit one above.
            result.status = 268435472;
            ErrorReporter.logWarning("Out of memory loading image from " + url, ex);
        } catch (MalformedURLException | IllegalArgumentException ex) {
            // HttpGet rejects a url that is no valid URI, e.g. one with a space, this way
            ErrorReporter.logWarning("Invalid URL " + url, ex);
            result.status = 268439553;
        } catch (ConnectTimeoutException ex) {
            ErrorReporter.logWarning("Connection timeout " + url, ex);
            result.status = 268439552;
        } catch (FileNotFoundException ex) {
            ErrorReporter.logWarning("Resource not found " + url, ex);
            result.status = 268435457;
        } catch (IOException ex) {
            // Any other IOException, such as a read timeout during execute, ends here; the
            // IOException subclasses caught above must stay ahead of this catch to keep their own
            // statuses.
            ErrorReporter.logWarning("Connection failure " + url, ex);
            result.status = 268435473;
        }
        // Callers must check status before using stream, which is set only on the success path.
        return result;
    }
}
