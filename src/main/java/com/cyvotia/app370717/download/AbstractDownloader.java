package com.cyvotia.app370717.download;

import android.content.Context;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.callback.MessageListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Base implementation of {@link com.cyvotia.app370717.download.Downloader}.
 * Subclasses open the stream; this class copies it to the given output stream.
 */
public abstract class AbstractDownloader implements Downloader {
    /**
     * Max number of bytes to read before finishing download with error.
     */
    private long maxBytes = 1024 * 1024 * 5;
    /**
     * The buffer size for reading, default 4K.
     */
    private int bufferSize = 4096;
    /**
     * Percent formatter for progress feedback.
     */
    private final NumberFormat percentFormat = new DecimalFormat("##0");
    /**
     * Size formatter for progress feedback.
     */
    private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

    protected Context context;

    public AbstractDownloader(Context context) {
        this.context = context;
    }

    /* (non-Javadoc)
     * @see com.cyvotia.app370717.download.Downloader#download(java.lang.String, java.io.OutputStream, com.cyvotia.app370717.callback.MessageListener)
     */
    @Override
    public final int download(String url, OutputStream outputStream, MessageListener messageListener) {
        InputStream in = null;
        try {
            // open stream to network response
            DownloadResult downloadResult = open(url, messageListener);
            // anything but a successful open is returned as is
            if ((downloadResult.status & 0x11000000) != 16777216) {
                if (messageListener != null) {
                    messageListener.onMessage(context.getString(R.string.net_error));
                }
                return downloadResult.status;
            }
            in = downloadResult.stream;
            if (messageListener != null) {
                messageListener.onMessage(context.getString(R.string.net_downloading));
            }
            // wrap input in a buffer
            in = new BufferedInputStream(in, bufferSize);
            // read from inputstream to buffer, and from buffer to outputStream
            int status;
            int read = 0;
            long total = 0;
            final byte[] buffer = new byte[bufferSize];
            long length = downloadResult.contentLength;
            while (true) {
                read = in.read(buffer, 0, buffer.length);
                // A read of 0 bytes neither ends nor advances the loop; only -1 ends it.
                if (read > 0) {
                    EventModule.getEventLogger().debug("Read [" + read + "] bytes");
                    total += read;
                    if (messageListener != null) {
                        // Progress is shown as a percent when the length is known, e.g. 2048 of
                        // 8192 bytes shows 25%. Otherwise it is shown in kilobytes, e.g. 5120
                        // bytes shows 5KB.
                        if (length > 0) {
                            messageListener.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((float) total / (float) length * 100) + "%");
                        } else {
                            // file size unknown, so show size in kb
                            messageListener.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((float) total / 1024));
                        }
                    }
                    // The limit is checked before writing, so the chunk that crosses it is never
                    // written. With 4096-byte reads that each fill the buffer and the 5,242,880
                    // default, the 1281st read stops the loop after exactly 5,242,880 bytes were
                    // written. A limit of 0 or less disables this check.
                    if (maxBytes > 0 && total > maxBytes) {
                        // size limit exceeded, stop reading
                        status = 268439568;
                        break;
                    }
                    EventModule.getEventLogger().debug("Writing [" + read + "] bytes");
                    outputStream.write(buffer, 0, read);
                } else if (read < 0) {
                    // end of stream reached
                    status = 16777217;
                    break;
                }
            }
            // This flush runs on both the end-of-stream and the size-limit paths. outputStream is
            // never closed here; the caller owns it.
            outputStream.flush();
            return status;
        }
        catch (IOException e) {
            // can't read or write, fail quietly
            ErrorReporter.report(e);
            // HttpDownloader uses this same status for a connection failure, so FallbackDownloader
            // retries after a read or write error.
            return 268435473;
        }
        finally {
            // closing the stream should handle closing underlying connection
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // closing quietly
                    ErrorReporter.report(e);
                }
            }
        }
    }

    @Override
    public abstract DownloadResult open(String url, MessageListener messageListener);

    public final long getMaxBytes() {
        return maxBytes;
    }

    public final void setMaxBytes(long maxDownload) {
        this.maxBytes = maxDownload;
    }

}
