package com.cytabex.ppc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinorio.beans.ClientInfo;
import com.prinorio.download.DownloadTaskMgr;

/** The connection changed: when it is back, the downloads the user did not pause go on. */
public class NetStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ClientInfo.refreshNetworkType() == ClientInfo.NETWORK_NONE) {
            return;
        }
        DownloadTaskMgr mgr = DownloadTaskMgr.getInstance();
        mgr.continueAllDownload(false);
        mgr.continueBackgroundDownload();
    }
}
