package com.prinorio.util.resetApp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Knows whether this process went through the normal start (consent, setup). When the system kills
 * the app in the background and later recreates one of its screens directly, the status is still
 * STATUS_KILLED; the app is then started again from its launcher screen.
 */
public class AppStatusManager {

    public static final int STATUS_KILLED = -1;
    public static final int STATUS_NORMAL = 1;

    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private int appStatus = STATUS_KILLED;

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (savedInstanceState != null && INSTANCE.appStatus != STATUS_NORMAL) {
                    Intent restart = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    if (restart != null) {
                        restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        activity.startActivity(restart);
                    }
                    activity.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }
}
