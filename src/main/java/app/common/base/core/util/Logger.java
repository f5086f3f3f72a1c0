/*
 * Static pass-throughs to android.util.Log: verbose goes to Log.v, debug and d to Log.d, info and
 * i to Log.i, warn and warnException to Log.w, and error, exception and logException to Log.e.
 * Each keeps the tag, the message and, where given, the throwable, so aliases of one level behave
 * the same.
 */
package app.common.base.core.util;

import android.util.Log;

/**
 * The app's log: every level goes to Log under the given tag.
 */
public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void warnException(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void exception(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
