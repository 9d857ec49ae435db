/*
 * Keeps the signed-in account's session and user code in the private account_info
 * SharedPreferences file, reached through BaseApplication.appContext, which must be set before any
 * call. Reads fall back to an empty session and NO_USER_CODE, so a cleared key reads as signed
 * out. Writes use apply and are saved in the background.
 */
package com.prinorio.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prinorio.BaseApplication;

/** The signed-in account's session id and user code; "-101" is the user code of nobody signed in. */
public class AccountSPManager {

    public static final String NO_USER_CODE = "-101";

    private static final String FILE_NAME = "account_info";
    private static final String KEY_SESSION = "session";
    private static final String KEY_USER_CODE = "user_code";

    private static SharedPreferences prefs() {
        return BaseApplication.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSession() {
        return prefs().getString(KEY_SESSION, "");
    }

    public static void saveSession(String session) {
        prefs().edit().putString(KEY_SESSION, session).apply();
    }

    public static void clearSession() {
        // Removing the key, rather than storing an empty string, lets getSession fall back to its
        // default.
        prefs().edit().remove(KEY_SESSION).apply();
    }

    public static String getUserCode() {
        return prefs().getString(KEY_USER_CODE, NO_USER_CODE);
    }

    public static void saveUserCode(String userCode) {
        prefs().edit().putString(KEY_USER_CODE, userCode).apply();
    }

    public static void clearUserCode() {
        prefs().edit().remove(KEY_USER_CODE).apply();
    }
}
