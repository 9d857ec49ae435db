package com.prinorio.util.deviceOAID;

import android.content.Context;

import com.bun.miitmdid.core.InfoCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.prinorio.util.JLog;

/** Asks the MSA SDK for the device's OAID; the updater hears of it only when the device has one. */
public class OAIDHelper implements IIdentifierListener {

    public interface AppIdsUpdater {
        void onIdsValid(String oaid);
    }

    private final Context context;
    private AppIdsUpdater updater;

    public OAIDHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getDeviceIds(AppIdsUpdater updater, boolean getOaid, boolean getVaid, boolean getAaid) {
        this.updater = updater;
        int code = MdidSdkHelper.InitSdk(context, false, getOaid, getVaid, getAaid, this);
        if (code != InfoCode.INIT_INFO_RESULT_OK) {
            JLog.i("OAIDHelper", "no OAID, code " + code);
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        if (supplier != null && supplier.isSupported() && updater != null) {
            updater.onIdsValid(supplier.getOAID());
        }
    }
}
