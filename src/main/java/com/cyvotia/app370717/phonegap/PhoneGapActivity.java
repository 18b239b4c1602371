/*
 * Shows a section's web page. It makes a JavaScript-enabled WebView the whole screen, takes the
 * section name from the launching intent, and loads the url of the first configured module with
 * that name.
 */
package com.cyvotia.app370717.phonegap;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.activity.BaseActivity;
import com.cyvotia.app370717.config.ModuleConfig;

import java.util.Iterator;

/**
 * The html section's screen: shows in a WebView the page of the configured module whose name is
 * the "section" extra.
 */
public class PhoneGapActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);

        // getExtras is null for an intent without extras, so this screen needs the section extra
        // to start.
        String section = getIntent().getExtras().getString("section");
        Iterator i = AppManager.getInstance().getConfigModule().getConfig().getModules().values().iterator();
        while (i.hasNext()) {
            ModuleConfig module = (ModuleConfig) i.next();
            if (module.getName().equals(section)) {
                webView.loadUrl(module.getUrl());
                break;
            }
        }
    }
}
