// Stand-in for the device: starts the app the way Android does, under Robolectric. It runs the
// content server, launches SplashActivity, follows each activity the app starts, acts as the user
// where a screen waits for one (login, a tap on the first feed row) and prints what each screen shows.
// Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false  (add -Dapplog=1 for the app's log)
package com.cyvotia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvotia.app370717.R;
import com.cyvotia.app370717.activity.SplashActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    /** The device's part: the app's permissions granted and a device id, as a phone has them. */
    public static void prepareDevice() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    /** Runs the main looper and its clock until the activity starts another one, or the time runs out. */
    public static Intent awaitStarted(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return next;
    }

    /** Runs the main looper and its clock for a while, so loads and animations can finish. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(new File("stubs/server"), 8737);
        if (System.getProperty("applog") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        try {
            prepareDevice();
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(screen);
            for (int step = 0; step < 6; step++) {
                Intent next = awaitStarted(screen, 15000);
                if (next == null) {
                    break;
                }
                screen = open(next);
                settle(1500);
                show(screen);
                if (screen.findViewById(R.id.login_activity_username_field) != null) {
                    System.out.println("  (user types demo / demo123 and submits)");
                    ((EditText) screen.findViewById(R.id.login_activity_username_field)).setText("demo");
                    ((EditText) screen.findViewById(R.id.login_activity_password_field)).setText("demo123");
                    screen.findViewById(R.id.login_activity_submission_button).performClick();
                } else if (screen.findViewById(R.id.feedview) != null) {
                    System.out.println("  (user opens Sections from the menu)");
                    shadowOf(screen).clickMenuItem(R.id.mnu_sections);
                    settle(1000);
                    print(screen.findViewById(R.id.section_list), "  ");
                    AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.feedview);
                    if (list.getCount() == 0) {
                        break;
                    }
                    System.out.println("  (user taps the first feed row)");
                    list.performItemClick(list.getAdapter().getView(0, null, (ViewGroup) list), 0, 0);
                } else {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Prints the screen: its class, every text shown, each list's rows and a web view's page text. */
    public static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            String page = shadowOf((WebView) view).getLastLoadedUrl();
            if (shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
                page = Html.fromHtml(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data.replaceAll("(?s)<style>.*?</style>|<script>.*?</script>", "")).toString().trim();
            }
            System.out.println(indent + "[page] " + page);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            System.out.println(indent + "[list " + view.getResources().getResourceEntryName(view.getId()) + ": " + list.getCount() + " rows]");
            for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
                System.out.println(indent + "  " + (i + 1) + ". " + texts(list.getAdapter().getView(i, null, (ViewGroup) list)).trim());
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " | " : "";
        }
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
