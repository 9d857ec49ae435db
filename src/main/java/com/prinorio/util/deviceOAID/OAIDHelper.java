/*
 * Requests the device's OAID from the MSA SDK through MdidSdkHelper, keeping only the application
 * context so a passed-in activity is not held. The updater is called from the SDK's listener, and
 * only with a non-null id. A device without support is only logged.
 */
package com.prinorio.util.deviceOAID;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.prinorio.util.JLog;

/** Asks the MSA SDK for the device's OAID; the updater hears of it only when the device has one. */
public class OAIDHelper {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final Context context;

    public OAIDHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getDeviceIds(final AppIdsUpdater updater, boolean getOaid, boolean getVaid, boolean getAaid) {
        if (!getOaid) {
            return;
        }
        boolean supported = MdidSdkHelper.requestOaid(context, new MdidSdkHelper.OaidListener() {
            @Override
            public void onOaid(String oaid) {
                if (oaid != null && updater != null) {
                    updater.onIdsValid(oaid);
                }
            }
        });
        if (!supported) {
            JLog.i("OAIDHelper", "no OAID on this device");
        }
    }
}
