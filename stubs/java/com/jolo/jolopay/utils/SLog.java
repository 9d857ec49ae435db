/*
 * Stand-in for the jolopay SDK's SLog (not served by any registry here): the SDK's log switch,
 * writing through android.util.Log when enabled.
 */
package com.jolo.jolopay.utils;

import android.util.Log;

public class SLog {

    public static final int LEVEL_DEBUG = Log.DEBUG;

    private static boolean enabled;
    private static int level = Log.INFO;

    public static void init(boolean enable, boolean writeFile, int logLevel, boolean showThread) {
        enabled = enable;
        level = logLevel;
    }

    public static void d(String tag, String msg) {
        if (enabled && level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
