/*
 * Wraps android.util.Log behind the compile-time constant isDebug, which is false, so with this
 * value none of the methods logs anything.
 */
package com.EldaLio.utils;

import android.util.Log;

public final class LLog {

    public static final String TAG = "LLog";

    /**
     * Setting this to true turns on every method at once; there is no per-level switch.
     */
    private static final boolean isDebug = false;

    private LLog() {
        // Throwing here, and not only hiding the constructor, also blocks reflective instantiation
        // of this static-only class.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void v(String message) {
        if (isDebug) {
            Log.v(TAG, message);
        }
    }

    public static void v(String tag, String message) {
        if (isDebug) {
            Log.v(tag, message);
        }
    }

    /**
     * The Object overloads call msg.toString(), so a null msg throws NullPointerException once
     * debugging is on.
     */
    public static void v(Object msg) {
        if (isDebug) {
            Log.v(TAG, msg.toString());
        }
    }

    public static void d(final String message) {
        if (isDebug) {
            Log.d(TAG, message);
        }
    }

    public static void d(final String tag, final String message) {
        if (isDebug) {
            Log.d(tag, message);
        }
    }

    public static void d(final Object msg) {
        if (isDebug) {
            Log.d(TAG, msg.toString());
        }
    }

    public static void i(Object msg) {
        if (isDebug) {
            Log.i(TAG, msg.toString());
        }
    }

    public static void i(String message) {
        if (isDebug) {
            Log.i(TAG, message);
        }
    }

    public static void i(String tag, String message) {
        if (isDebug) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            Log.e(TAG, message);
        }
    }

    public static void e(String tag, String message) {
        if (isDebug) {
            Log.e(tag, message);
        }
    }

    public static void e(Object msg) {
        if (isDebug) {
            Log.e(TAG, msg.toString());
        }
    }

    /**
     * Unlike the other methods, this prints only the exception's localized message to standard
     * output instead of Log, with no tag and no stack trace.
     */
    public static void e(Exception e){
        if (isDebug) {
            System.out.println(e.getLocalizedMessage());
        }
    }

}
