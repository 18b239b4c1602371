/*
 * Keeps a session's start and end times in milliseconds and turns them into a string map and back
 * for the InternalStoragePersistable superclass, which is keyed by the name given to the
 * constructor. Both times stay -1 until start() or restoreState() sets them.
 */
package com.cyvotia.app370717.session;

import com.cyvotia.app370717.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    private static final String START_TIME_KEY = "startTimeMS";
    private static final String END_TIME_KEY = "endTimeMS";
    
    private long startTime = -1L;
    private long endTime = -1L;
    
    private final Map properties = new HashMap(); 
    

    public Session() {
        // The current millisecond time makes the key differ between sessions created at different
        // moments, and the session_ prefix is what SessionFileFilter looks for.
        super("session_" + System.currentTimeMillis()); //create a unique file name
    }

    public Session(String key) {
        super(key);
    }

    @Override
    public final Map saveState() {
        // The same map is filled on every call, so a map returned earlier sees the new values;
        // times are stored as decimal strings, so an unset time becomes "-1".
        properties.put(START_TIME_KEY, String.valueOf(startTime));
        properties.put(END_TIME_KEY, String.valueOf(endTime));
        return properties;
    }

    @Override
    public final void restoreState(Map state) {
        // A missing key resets the time to -1, and a value that is not a number makes
        // Long.parseLong throw NumberFormatException.
        startTime = state.get(START_TIME_KEY) == null ? -1L : Long.parseLong((String) state.get(START_TIME_KEY));
        endTime = state.get(END_TIME_KEY) == null ? -1L : Long.parseLong((String) state.get(END_TIME_KEY));
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

}
