/*
 * Keeps an ongoing notification showing how many downloads are running. It registers with
 * DownloadTaskMgr as its count listener in onCreate and unregisters in onDestroy. Each start
 * request either stops the service (code 119) or redraws the notification from the current count,
 * and the manager's count callbacks also redraw it. A count of zero or less removes the
 * notification while the service keeps running.
 */
package com.cytabex.ppc.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.prinorio.download.DownloadTaskMgr;
import com.prinorio.download.UIDownloadCountListener;
import com.prinorio.zeropone.R;

/**
 * Shows how many games are downloading in a notification while there are any. Code 119 removes it
 * and stops the service; any other code shows the current count.
 */
public class NotificationService extends Service implements UIDownloadCountListener {

    private static final int NOTIFY_ID = 0x4c4f4144;
    private static final String CHANNEL_ID = "download";

    public static void restartNotificationService(Context context) {
        // Code 0 is not 119, so this only redraws with the current count, starting the service
        // first if needed.
        startNotification(context, 0);
    }

    public static void startNotification(Context context, int code) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("code", code);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadTaskMgr.getInstance().setDownloadCountListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("code", 0) == 119) {
            stopSelf();
        } else {
            onDownloadCountListener(DownloadTaskMgr.getInstance().getDownloadCount());
        }
        // Not sticky, so the system does not restart the service after killing it; the next start
        // request, such as restartNotificationService on unlock, brings it back.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        DownloadTaskMgr.getInstance().removeDownloadCountListener(this);
        // Cancelled here too so the notification does not outlive the service.
        getManager().cancel(NOTIFY_ID);
        super.onDestroy();
    }

    @Override
    public void onDownloadCountListener(int count) {
        NotificationManager manager = getManager();
        if (count <= 0) {
            manager.cancel(NOTIFY_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Needed from Android 8 for the notification to show. Creating an existing channel
            // again only updates it, so repeating this on each update adds no channels.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notify_channel_download), NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.notify_downloading, count))
                .setOngoing(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    private NotificationManager getManager() {
        return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
