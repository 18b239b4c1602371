/*
 * Handles a link from the page by asking IntentLauncher to open it. When launch returns false, an
 * error dialog with the link error text is shown instead.
 */
package com.cyvotia.app370717.activity;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.web.IntentLauncher;
import com.cyvotia.app370717.web.UrlCallback;
import com.cyvotia.app370717.util.ErrorDialogs;

final class UrlLinkListener implements UrlCallback {
    private WebViewActivity activity;


    UrlLinkListener(WebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void handle(String url) {
        if (!IntentLauncher.launch(activity, url)) {
            ErrorDialogs.showError(activity, activity.getString(R.string.url_link_error_message));
        }
    }
}
