package com.cyvotia.app370717.download;

import java.io.InputStream;

/**
 * Container for results of opening a resource for download.
 */
public final class DownloadResult {
    // status code from download
    public int status;
    // content length in bytes, -1 if not known
    public long contentLength = -1;
    // open stream to the content
    public InputStream stream;
}
