/*
 * Serves the configuration from a cached local copy, a fresh download or the bundled asset.
 * prepare must run before openStream, since it builds the cache file path from the files directory
 * and the download URL from baseUrl, the config.url.root setting and buildId. After a download
 * that parses, release writes the parsed JSON to the cache file, and later calls reuse that file
 * while it is younger than cacheMinutes.
 */
package com.cyvotia.app370717.config;

import android.content.Context;

import com.cyvotia.app370717.cache.ResultCodes;
import com.cyvotia.app370717.download.DownloadResult;
import com.cyvotia.app370717.download.Downloader;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.lifecycle.EventModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource
{

    private String baseUrl;
    private String buildId;
    private String localPath;
    private String remoteUrl;
    private Downloader fetcher;
    private long cacheMinutes;
    private boolean downloaded;

    public RemoteConfigSource(String asset, String baseUrl, String buildId)
    {
        super(asset);
        // Any value of zero or below, including this default, forces a download attempt on every
        // openStream.
        cacheMinutes = -1L;
        this.baseUrl = baseUrl;
        this.buildId = buildId;
    }

    @Override
    public final void prepare(Context con)
    {
        super.prepare(con);
        localPath = (new StringBuilder(String.valueOf(con.getFilesDir())))
            .append(System.getProperty("file.separator")).append(getAssetName()).toString();

        StringBuilder sb = new StringBuilder(baseUrl)
            .append(AppConfig.getInstance().getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build="))
            .append(buildId);

        remoteUrl = sb.toString();
    }

    @Override
    public final InputStream openStream(Context con)
        throws IOException
    {
        InputStream in;

        try {
            EventModule.getEventLogger().info((new StringBuilder("Checking local file path for config: ")).append(localPath).toString());

            File localConfig = new File(localPath);
            // Downloads when the cache file is missing, caching is off or the file is too old;
            // with cacheMinutes 30 the limit is 30 * 60 * 1000 = 1,800,000 ms, so a file written
            // 10 minutes ago is read locally and one written 31 minutes ago is refreshed.
            if ( !localConfig.exists() || cacheMinutes <= 0L || System.currentTimeMillis() - localConfig.lastModified() >= cacheMinutes * 60L * 1000L ) {
                EventModule.getEventLogger().info((new StringBuilder("Checking remote file path for config: ")).append(remoteUrl).toString());
           
                DownloadResult result = fetcher.open(remoteUrl, null);
                // The status is masked with 0x11000000 and must equal 0x01000000 exactly; any
                // other combination logs the status name and opens the bundled asset instead.
                if ( ( result.status & 0x11000000 ) == 0x01000000 ) {
                    EventModule.getEventLogger().info((new StringBuilder("Using remote file path for config: ")).append(remoteUrl).toString());
                    in = result.stream;
                    // Marks the stream as remote so that release knows the parsed JSON should be
                    // saved.
                    downloaded = true;
                }
                else {
                    EventModule.getEventLogger().warn((new StringBuilder("Live config download failed with result [")).append(ResultCodes.lookupName(result.status)).append("], reverting to default").toString());
                    in = super.openStream(con);
                }
            }

            else {
                EventModule.getEventLogger().info((new StringBuilder("Using local file path for config: ")).append(localPath).toString());
                in = new FileInputStream(localConfig);
            }
        }
        catch ( Exception e ) {
            // Any exception, including one from a fetcher never set with setFetcher, is reported
            // and the bundled asset is opened instead; if that also fails, the IOException reaches
            // the caller.
            ErrorReporter.report(e);
            in = super.openStream(con);
        }

        return in;
    }

    @Override
    public final void release(Context con, InputStream stream, JSONObject json)
        throws IOException
    {
        super.release(con, stream, json);

        // json is null when parsing failed, so a download that did not parse is never written. The
        // file holds the re-serialised JSON, not the raw bytes, encoded with the platform default
        // charset, and its write time is what the age check in openStream compares.
        if ( json != null && downloaded ) {
            FileOutputStream dest = null;
            try {
                dest = new FileOutputStream(localPath);
                dest.write(json.toString().getBytes());
                dest.flush();
            }
            finally {
                if ( dest != null ) {
                    dest.close();
                }
            }
        }
    }

    public final void setFetcher(Downloader fetcher)
    {
        this.fetcher = fetcher;
    }

    public final void setCacheMinutes(long cacheMinutes)
    {
        this.cacheMinutes = cacheMinutes;
    }
}
