package com.cytabex.ppc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prinorio.download.DownloadTaskMgr;

/**
 * Keeps the download manager alive with the app. Extra "action": 1 continues the downloads the
 * user did not pause, 119 pauses all and stops the service.
 */
public class DownLoadService extends Service {

    public static final int ACTION_CONTINUE = 1;
    public static final int ACTION_STOP = 119;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadTaskMgr mgr = DownloadTaskMgr.getInstance();
        int action = intent == null ? 0 : intent.getIntExtra("action", 0);
        if (action == ACTION_STOP) {
            mgr.pauseAllDownload();
            stopSelf();
        } else if (action == ACTION_CONTINUE) {
            mgr.continueAllDownload(false);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
