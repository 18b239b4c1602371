// Stand-in for the analytics SDK behind com.a.a.d (not served): records the sessions and
// errors it is told about, and logs them; nothing is sent anywhere.
package com.a.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class d {
    private static final String TAG = "Analytics";
    private static final List<String> EVENTS = new ArrayList<String>();

    private d() {
    }

    /** Starts a session: records "start:<apiKey>". */
    public static void a(Context context, String apiKey) {
        record("start:" + apiKey);
    }

    /** Ends the session: records "end". */
    public static void a(Context context) {
        record("end");
    }

    /** Reports an error: records "error:<type>:<message>". */
    public static void a(String message, String trace, String type) {
        record("error:" + type + ":" + message);
    }

    /** A copy of what was recorded so far, oldest first. */
    public static synchronized List<String> events() {
        return new ArrayList<String>(EVENTS);
    }

    public static synchronized void clearEvents() {
        EVENTS.clear();
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.i(TAG, event);
    }
}
