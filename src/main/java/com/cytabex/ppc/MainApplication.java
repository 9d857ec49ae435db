/*
 * Sets up the application in two stages. onCreate does light process-wide setup: app status
 * tracking, the Glide view tag id, the font fix, a native library and the video player factory.
 * initApp does the heavier one-time setup once the launch screen lets the user through: crash
 * handling, file paths, data managers, logging, the download service, broadcast receivers and
 * notifications. The receivers and the cache live in static fields shared by the static helpers,
 * which other code can call to register or unregister receivers and to stop or resume downloads.
 */
package com.cytabex.ppc;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bumptech.glide.request.target.ViewTarget;
import com.jolo.account.JoloAccoutUtil;
import com.jolo.jolopay.utils.SLog;
import com.prinorio.BaseApplication;
import com.prinorio.cache.MemeryCache;
import com.prinorio.ui.datamgr.MyFavorDataMgr;
import com.prinorio.ui.datamgr.MyGamesDataManager;
import com.prinorio.ui.datamgr.MyH5GameDataMgr;
import com.prinorio.ui.util.UIUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;
import com.prinorio.util.resetApp.AppStatusManager;
import com.prinorio.zeropone.R;
import com.cytabex.ppc.receiver.AppBroadcast;
import com.cytabex.ppc.receiver.NetStateReceiver;
import com.cytabex.ppc.receiver.UserBroadcast;
import com.cytabex.ppc.service.DownLoadService;
import com.cytabex.ppc.service.NotificationService;

import java.io.File;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class MainApplication extends BaseApplication {
    private static MemeryCache memeryCache;
    private static NetStateReceiver netstateReceiver;
    private static UserBroadcast userBroadcast;
    private static AppBroadcast appBroadcast;
    /**
     * Holds the text of the crash log found at startup; in this class only initApp assigns it.
     */
    public static String exceptionInfo;
    /**
     * Guard for initApp, set before any setup work, so a repeated call returns at once even if a
     * later step throws.
     */
    private static boolean hasInit = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppStatusManager.init(this);
        // Glide keeps its request on a view under this id, which leaves the view's plain setTag
        // slot free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        UIUtils.fixBigFont();
        System.loadLibrary("msaoaidsec");
        // Every video view created after this point plays through the ExoPlayer-based factory.
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .build());
    }

    public static void initApp() {
        JLog.info("initAppData hasInit" + hasInit);
        if (hasInit) return;
        // Once this is true, a later call in the same process does nothing, even if the crash
        // branch below skipped the full setup.
        hasInit = true;
        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(appContext);
        // Runs before the crash file path below is used.
        FileUtils.initAppPath();

        //读取崩溃日志文件
        File crashFile = new File(FileUtils.CFG_APP_CRASH_FILE);
        // If a crash log exists, its text is kept in exceptionInfo and the file is deleted so it
        // is picked up only once; none of the setup in the else branch runs in this process.
        if (crashFile.exists()) {
            exceptionInfo = FileUtils.readString(FileUtils.CFG_APP_CRASH_FILE);
            JLog.info("initAppData crashFile.exists = " + exceptionInfo);
            crashFile.delete();
        } else {
            initBaseApp();
            JoloAccoutUtil.initJoloAccountUtil(appContext, "system");
            MyFavorDataMgr.initMyFavorDataMgr();
            MyH5GameDataMgr.initMyH5GameDataMgr();
            MyGamesDataManager.initLocalGames();
            // The getter at the end of this class creates the cache lazily if this branch never
            // ran.
            memeryCache = new MemeryCache();
            // 初始化SLog框架
            SLog.init(false, false, SLog.LEVEL_DEBUG, false);
            startDownloadService();
            // Receivers are registered after the download service starts, so their callbacks find
            // it running.
            registerBroadcastReceiver();
            NotificationService.restartNotificationService(appContext);
        }
    }

    public static void registerBroadcastReceiver() {
        // All three receivers are registered together and unregistered together, so a non-null
        // first receiver means the whole set is live.
        if (netstateReceiver != null)
            return;
        netstateReceiver = new NetStateReceiver();
        appContext.registerReceiver(netstateReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));

        userBroadcast = new UserBroadcast();
        appContext.registerReceiver(userBroadcast, new IntentFilter(
                Intent.ACTION_USER_PRESENT));

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, and without this data scheme the filter would
        // match none of them.
        filter.addDataScheme("package");

        appBroadcast = new AppBroadcast();
        appContext.registerReceiver(appBroadcast, filter);
    }

    public static void unregisterBroadcastReceiver() {
        // Each receiver is nulled after unregistering, so a second call is a no-op and
        // registerBroadcastReceiver can register again.
        if (appContext == null)
            return;
        if (netstateReceiver != null) {
            appContext.unregisterReceiver(netstateReceiver);
            netstateReceiver = null;
        }

        if (userBroadcast != null) {
            appContext.unregisterReceiver(userBroadcast);
            userBroadcast = null;
        }

        if (appBroadcast != null) {
            appContext.unregisterReceiver(appBroadcast);
            appBroadcast = null;
        }
    }

    // 启动下载服务
    private static void startDownloadService() {
        Intent downLoadIntent = new Intent(appContext, DownLoadService.class);
        appContext.startService(downLoadIntent);// 启动Service
        JLog.i("mainApp", "startDownloadService");
    }

    public static void stopAllService() {
        if (appContext == null)
            return;
        Intent downLoadIntent = new Intent(appContext, DownLoadService.class);
        // Stopping is sent as a start command carrying an action extra; DownLoadService reads the
        // extra to decide what to do.
        downLoadIntent.putExtra("action", DownLoadService.ACTION_STOP);
        appContext.startService(downLoadIntent);

        NotificationService.startNotification(appContext, 119);
    }

    public static void continueDownloadService() {
        if (appContext == null)
            return;
        Intent downLoadIntent = new Intent(appContext, DownLoadService.class);
        // Resuming uses the same start-command route as stopping, with the continue action
        // instead.
        downLoadIntent.putExtra("action", DownLoadService.ACTION_CONTINUE);
        appContext.startService(downLoadIntent);// 启动Service
    }

    public static MemeryCache getMemeryCache() {
        // Covers the crash branch of initApp, and callers that run before initApp, where the cache
        // was never created.
        if (memeryCache == null)
            memeryCache = new MemeryCache();
        return memeryCache;
    }

}
