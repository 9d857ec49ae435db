package com.prinorio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinorio.BaseApplication;

/** Small key/value settings of the app, kept in SharedPreferences; a missing key reads as "". */
public class DataStoreUtils {

    private static final String FILE_NAME = "local_info";

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String readLocalInfo(String key) {
        return prefs().getString(key, "");
    }

    public static void saveLocalInfo(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
