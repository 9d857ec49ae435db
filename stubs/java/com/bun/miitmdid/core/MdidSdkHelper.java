/*
 * Stand-in for the MSA OAID SDK's entry point (com.bun.miitmdid.core.MdidSdkHelper, not served by
 * any registry here): this device offers no OAID, so it answers "not supported".
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private static final IdSupplier NOT_SUPPORTED = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    };

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(NOT_SUPPORTED);
        }
        return InfoCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
