package com.cyvotia.app370717.download;

import android.content.Context;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.MessageListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Implementation of {@link Downloader} that falls back to a secondary downloader when the primary fails.
 */
public final class FallbackDownloader implements Downloader {
    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(Downloader primary, Downloader fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app370717.download.Downloader#download(java.lang.String, java.io.OutputStream, com.cyvotia.app370717.callback.MessageListener)
     */
    @Override
    public final int download(String url, OutputStream outputStream, MessageListener messageListener) {
        // This starts as a failure status so that an exception from the primary still leads to the
        // fallback.
        int result = 268435712;
        // try the primary downloader
        try {
            result = primary.download(url, outputStream, messageListener);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

        // if the primary failed, and it wasn't a size error or memory error
        if ((result & 0x11000000) == 268435456 && result != 268439568 && result != 268435472) {
            // Exceptions thrown by the fallback are not caught here and reach the caller.
            EventModule.getEventLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            // drop what the primary wrote before it failed, so the fallback's copy stands alone
            if (outputStream instanceof ByteArrayOutputStream) {
                ((ByteArrayOutputStream) outputStream).reset();
            }
            // use the fallback downloader
            return fallback.download(url, outputStream, messageListener);
        } else {
            return result;
        }
    }

    /* (non-Javadoc)
         * @see com.cyvotia.app370717.download.Downloader#open(java.lang.String, com.cyvotia.app370717.callback.MessageListener)
         */
    @Override
    public final DownloadResult open(String url, MessageListener messageListener) {
        DownloadResult result = new DownloadResult();
        // This is preset to a failure status so that an exception from primary.open still triggers
        // the fallback.
        result.status = 268435712;
        try {
            result = primary.open(url, messageListener);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        if ((result.status & 0x11000000) == 268435456 && result.status != 268439568 && result.status != 268435472) {
            EventModule.getEventLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
            result = fallback.open(url, messageListener);
        }
        return result;
    }

    @Override
    public final void init(Context context) {
        // The two are initialized in order. If primary.init throws, fallback is left
        // uninitialized.
        primary.init(context);
        fallback.init(context);
    }

    @Override
    public final void release(Context context) {
        primary.release(context);
        fallback.release(context);
    }
}
