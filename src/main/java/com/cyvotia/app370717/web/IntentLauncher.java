/*
 * Opens a URL in whatever activity handles a VIEW intent for it, returning false instead of
 * starting anything when no such activity is installed.
 */
package com.cyvotia.app370717.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {
    public static boolean launch(Context context, String url) {
        final Intent intent = resolveIntent(context, url);
        boolean result = false;

        if (intent != null) {
            context.startActivity(intent);
            result = true;
        }

        return result;
    }

    /**
     * @return a VIEW intent for the URL, or null if no activity can handle it.
     */
    public static Intent resolveIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent result = null;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);

        // resolveActivity returns null when no installed activity matches, which keeps launch from
        // calling startActivity on an unhandled intent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            result = intent;
        }

        return result;
    }
}
