/*
 * Reads the configuration from a named file in the app's assets; release only closes the stream
 * and ignores the parsed JSON.
 */
package com.cyvotia.app370717.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader
{
    private String assetName;
    
    public AssetConfigSource(String name)
    {
        assetName = name;
    }
    
    @Override
    public InputStream openStream(Context context)
        throws IOException
    {
        return context.getAssets().open(assetName);
    }
    
    @Override
    public void release(Context context, InputStream stream, JSONObject json)
        throws IOException
    {
        if ( stream != null ) {
            stream.close();
        }
    }

    /**
     * Exposes the asset name to subclasses; RemoteConfigSource reuses it as the name of its local
     * cache file.
     */
    protected final String getAssetName()
    {
        return assetName;
    }

}
