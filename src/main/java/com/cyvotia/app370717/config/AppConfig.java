/*
 * Holds one process-wide set of key/value settings, read once from the app.conf asset, and offers
 * typed lookups over it. Callers must run load with a Context before reading; until then every
 * lookup sees an empty Properties and returns its fallback or default. load is synchronized and
 * guarded by the loaded flag, so repeated calls read the asset only once.
 */
package com.cyvotia.app370717.config;

import android.content.Context;

import com.cyvotia.app370717.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppConfig
{

    private static final AppConfig instance = new AppConfig();
    private final Properties properties = new Properties();
    private boolean loaded = false;

    public static final AppConfig getInstance()
    {
        return instance;
    }

    public final String getString(String key, String fallback)
    {
        String result = properties.getProperty(key);
        // A value that StringUtils.isBlank reports as blank is treated like a missing key, so the
        // fallback wins; getRawString does not do this.
        if ( StringUtils.isBlank(result) ) {
            result = fallback;
        }
        return result;
    }

    public final String getRawString(String key)
    {
        return properties.getProperty(key);
    }

    public final float getFloat(String key)
    {
        String temp = getRawString(key);
        // A missing key gives 0.0, while a present value that is not a number throws
        // NumberFormatException from Float.parseFloat.
        return temp == null ? 0.0F :  Float.parseFloat(temp);
    }

    public final int getInt(String key, int fallback)
    {
        String temp = getRawString(key);
        return temp == null ? fallback : Integer.parseInt(temp);
    }

    public final long getLong(String key, long fallback)
    {
        String temp = getRawString(key);
        return temp == null ? fallback : Long.parseLong(temp);
    }

    public final boolean getBoolean(String key)
    {
        String temp = getRawString(key);
        // A missing key yields true, not false; any present text other than "true" (ignoring case)
        // yields false.
        return temp == null ? true : Boolean.parseBoolean(temp);
    }

    public final synchronized void load(Context con)
        throws IOException
    {
        if ( !loaded )
        {
            InputStream stream = null;
            try {
                stream = con.getAssets().open("app.conf");
                properties.load(stream);
            }
            finally {
                if ( stream != null ) {
                    stream.close();
                }
            }
            // Set only after a read that did not throw; if open or load throws, loaded stays false
            // and the next call tries again.
            loaded = true;
        }
    }
}
