/*
 * Every method checks a static flag first, and the flag starts false, so calls are dropped until
 * setEnabled(true). A change of the flag applies app-wide to every later call.
 */
package com.vellalia.authentication.util;

import android.util.Log;

/**
 * The SDK's log; silent until enabled by LeyoRealNameSDK.setLogDebug(true).
 */
public class Logger {
    private static boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void logVerbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }
}
