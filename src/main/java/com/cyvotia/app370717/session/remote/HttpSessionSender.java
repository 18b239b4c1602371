/*
 * Reports a session with an HTTP GET to a URL that prepare() builds from the app configuration, so
 * prepare() must run before send(). When sessions are switched off in the config store or no host
 * is set, prepare() disables the sender and send() returns true without making a request.
 * Otherwise send() returns true only on status 200, and returns false for any other status so the
 * session stays queued. Network failures come back as IOException.
 */
package com.cyvotia.app370717.session.remote;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.config.AppData;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.session.SessionSender;
import com.cyvotia.app370717.util.Md5Hash;
import com.cyvotia.app370717.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpSessionSender implements SessionSender {
    private boolean enabled = true;
    private String url;

    public final void prepare() {
        AppData appData = AppManager.getInstance().getConfigModule().getConfig();
        if (AppManager.getInstance().getConfigModule().getConfigStore().getBoolean("session.enabled") && !StringUtils.isNullString(appData.getHost())) {
            String udid = appData.getDeviceId();
            int app = appData.getAppPk();
            String build = appData.getBuildPk();
            // k is the uppercased MD5 hash of a fixed prefix, the device id and the app number in
            // decimal.
            String k = Md5Hash.hash("crizzin" + udid + app).toUpperCase();

            // The path falls back to /analytics/log_application_download when session.url.root is
            // not set.
            url = appData.getHost() + AppManager.getInstance().getConfigModule().getConfigStore().getString("session.url.root", "/analytics/log_application_download") + 
                "?udid=" + udid + "&app=" + app + "&build=" + build + "&k=" + k;
        }
        else {
            enabled = false;
        }
    }

    @Override
    public final boolean send() throws IOException {
        if (enabled) {
            HttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();
                EventModule.getEventLogger().info("Calling session api [" + url + "]");
                
                HttpGet httpget = new HttpGet(url);

                HttpResponse response = httpclient.execute(httpget);
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    return true;
                }
                EventModule.getEventLogger().warn("Session api responded with [" + status + "].  Session will be queued");
            } finally {
                // This runs on success, on a non-200 status and on an exception, and releases the
                // client's connections in each case.
                httpclient.getConnectionManager().shutdown();
            }
            return false;
        }
        return true;//don't want caller to queue since we are disabled
    }
    
}
