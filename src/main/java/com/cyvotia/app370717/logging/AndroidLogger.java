/*
 * Logger that writes to the Android log under one fixed tag and filters by a numeric level. Debug
 * needs a level of at most 1, info at most 2, warn at most 3 and error at most 4, so a higher
 * level silences more kinds. The level starts at 1, where all kinds pass, and reset returns it
 * there.
 */
package com.cyvotia.app370717.logging;

import android.util.Log;

public final class AndroidLogger extends Logger {
    private final static String TAG = "MobileKit";
    /**
     * For example, a level of 3 would drop debug and info but keep warn and error, and
     * isDebugEnabled would then return false.
     */
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        return (this.level <= 1);
    }

    @Override
    public final void debug(String message) {
        if (this.level <= 1) {
            Log.d(TAG, message);
        }
    }

    @Override
    public final void error(String message) {
        if (this.level <= 4) {
            Log.e(TAG, message);
        }
    }

    @Override
    public final void error(String message, Throwable t) {
        if (this.level <= 4) {
            Log.e(TAG, message, t);
        }
    }

    @Override
    public final void info(String message) {
        if (this.level <= 2) {
            Log.i(TAG, message);
        }
    }

    @Override
    public final void warn(String message) {
        if (this.level <= 3) {
            Log.w(TAG, message);
        }
    }

    @Override
    public final void warn(String message, Throwable t) {
        if (this.level <= 3) {
            Log.w(TAG, message, t);
        }
    }

    public final void reset() {
        this.level = 1;
    }
}
