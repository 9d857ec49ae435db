/*
 * Stand-in for the MSA OAID SDK (not served by any registry here): this device offers no OAID, so
 * every request answers "not supported" with a null id.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {

    public interface OaidListener {
        void onOaid(String oaid);
    }

    /** Returns whether the device supports OAID; the listener always hears the id (null here). */
    public static boolean requestOaid(Context context, OaidListener listener) {
        listener.onOaid(null);
        return false;
    }
}
