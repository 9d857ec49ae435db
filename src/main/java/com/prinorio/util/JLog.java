/*
 * Thin wrappers over android.util.Log that pass a null message on as the text "null", which Log
 * would otherwise reject. info and vipLog use the fixed GameCenter tag, at info and warning level.
 */
package com.prinorio.util;

import android.util.Log;

public class JLog {

    public static final String TAG = "GameCenter";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void vipLog(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
