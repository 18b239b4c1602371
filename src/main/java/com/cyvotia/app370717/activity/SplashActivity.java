package com.cyvotia.app370717.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app370717.AppManager;
import com.cyvotia.app370717.R;
import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.history.HistoryEntry;
import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.login.LoginActivity;
import com.cyvotia.app370717.util.StringUtils;

/**
 * Displays a splash screen while doing some other work. Once that work is done,
 * switches to the login or main Activity
 */
public class SplashActivity extends BaseActivity {
    boolean minDelayDone = false;
    long startTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so a recreated activity waits for the minimum delay again.
        minDelayDone = false;

        try {

            // set up pointers to all the top-level app components
            // The config manager must be set up here, because the build config and properties read
            // below come from it.
            AppManager.getInstance().getConfigModule().initialize(this);
            AppManager.getInstance().getSessionModule().initialize(this);
            AppManager.getInstance().getNavigationModule().initialize(this);
            AppManager.getInstance().getApiLevelModule().initialize(this);
            AppManager.getInstance().getImageCacheModule().initialize(this);
            AppManager.getInstance().getNetworkStateModule().initialize(this);
            AppManager.getInstance().getFeedModule().initialize(this);
            AppManager.getInstance().getDatabaseModule().initialize(this);

            EventModule.getEventLogger().info("Splash Activity Starting");

            // Disable window animation
            getWindow().setWindowAnimations(0);

            // only wait on the splash screen when this setting is present
            if (!StringUtils.isNullString(AppManager.getInstance().getConfigModule().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                // The start time is taken before the feed load begins, so the minimum delay in
                // handleMessage counts from here.
                startTime = System.currentTimeMillis();

                // Upper bound for the wait thread; defaults to 5000 ms.
                final int maxWaitMs = AppManager.getInstance()
                .getConfigModule().getConfigStore().getInt("splash.max.ms", 5000);

                // use the last history entry if it's there, otherwise fall back to the
                // default feed of the build config
                final HistoryEntry last = AppManager.getInstance()
                .getNavigationModule().getCurrentEntry();
                
                // With no history entry, the build config must supply a default feed.
                final String feedId = (last != null) ? last.key : AppManager.getInstance().getConfigModule().getConfig().getFirstModule().getUrl();
                final SplashCallback splashCallback = new SplashCallback(this);
                AppManager.getInstance().getFeedModule().getFeedStore().requestFeed(feedId, splashCallback);

                final SplashWaitThread newThread = new SplashWaitThread(this, maxWaitMs,
                        splashCallback);

                // Daemon, so a pending wait never keeps the process alive.
                newThread.setDaemon(true);
                newThread.start();
            } else {
                // go straight to the next screen
                goToMain();
            }
        } catch (Exception e) {
            // Any startup failure skips the splash and moves on rather than stalling here.
            ErrorReporter.report(e);
            goToMain();
        }
    }

    /**
     * The target gets FLAG_ACTIVITY_NO_ANIMATION, and overridePendingTransition(0, 0) after finish
     * removes the exit animation, so the switch shows no transition.
     */
    final void goToMain() {

        EventModule.getEventLogger().info("Splash screen going to main...");

        // Check if we require login, if so show login screen. If not show main
        // screen
        if (AppManager.getInstance().getConfigModule().getConfig().getLoginEnabled()) {

            // Holds the login URL, passed to LoginActivity under the URL extra.
            String loginUrl = AppManager.getInstance().getConfigModule().getConfig()
            .getLoginUrl();

            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("com.cyvotia.app370717.UiExtra.URL", loginUrl);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(loginIntent);

            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent mainIntent = new Intent(this, MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            this.startActivity(mainIntent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(final Message msg) {
        if (msg.what == 10001) {
            // Whichever of this and a timed-out wait thread comes first leaves the splash.
            synchronized (this) {
                if (minDelayDone) {
                    return;
                }
                minDelayDone = true;
            }
            long delayMs = 0;
            try {
                final int minWaitMs = AppManager.getInstance()
                .getConfigModule().getConfigStore().getInt("splash.min.ms", 3000);
                // The splash stays up at least minWaitMs (default 3000); for example, 1200 ms
                // elapsed means leaving 1800 ms later, with the UI thread free meanwhile.
                final long elapsedMs = System.currentTimeMillis() - startTime;
                if (elapsedMs < minWaitMs) {
                    delayMs = minWaitMs - elapsedMs;
                }
            } catch (Exception e) {
                ErrorReporter.report(e);

            } finally {
                // Runs even when the config read fails, so message 10001 always leaves the splash.
                getMessageHandler().postDelayed(new Runnable() {
                    public void run() {
                        goToMain(); // always leave the splash screen
                    }
                }, delayMs);
            }
        }

    }

}
