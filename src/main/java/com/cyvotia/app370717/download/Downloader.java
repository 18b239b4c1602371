package com.cyvotia.app370717.download;

import android.content.Context;

import com.cyvotia.app370717.callback.MessageListener;

import java.io.OutputStream;

/**
 * Utility to download stuff from the network.
 */
public interface Downloader {
    /**
     * Initialize any shared resources of this download.
     *
     * @param context the application context
     */
    public void init(Context context);

    /**
     * Release any shared resources of this download.
     *
     * @param context the application context
     */
    public void release(Context context);

    /**
     * Download the specified resource with full status.
     *
     * @param url             a resource url string to download
     * @param messageListener (Optional) for showing download progress
     * @return status code of the download
     */
    public int download(String url, OutputStream outputStream, MessageListener messageListener);

    /**
     * Download the specified resource, but return the stream, rather than transferring it to a given output stream.
     * <p/>
     * Reader of this stream must call close on the stream when finished reading.
     *
     * @param url             the url to download
     * @param messageListener optional MessageListener to give feedback to the user
     * @return Result containing the open input stream, status code, and possibly the content length.
     */
    public DownloadResult open(String url, MessageListener messageListener);
}
