package com.cytabex.ppc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytabex.ppc.service.NotificationService;

/** The user unlocked the screen: the download notification is brought back if it was lost. */
public class UserBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.restartNotificationService(context.getApplicationContext());
    }
}
