package com.cytabex.ppc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinorio.download.DownloadTaskMgr;

/** A package was added, replaced or removed: the screens showing its game refresh their state. */
public class AppBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String pkgName = intent.getData().getSchemeSpecificPart();
        DownloadTaskMgr mgr = DownloadTaskMgr.getInstance();
        if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && mgr.DownloadTaskCotain(pkgName)) {
            mgr.installedGame(pkgName);
        } else {
            mgr.notifyRefreshUI(6);
        }
    }
}
