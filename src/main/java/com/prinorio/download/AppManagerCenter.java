/*
 * A static front for the screens that joins two sources: the shared DownloadTaskMgr, which holds
 * download tasks by package name, and the system package manager, which reports installed version
 * codes. Most download calls only pass through to the manager. getGameAppState combines the
 * installed version, the queued task's version and that task's state into one APP_STATE_* code for
 * a game's button. Installing and uninstalling hand an Intent to the system from the application
 * context.
 */
package com.prinorio.download;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.prinorio.BaseApplication;
import com.prinorio.beans.GameBean;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;

import java.io.File;

/** What the screens ask of downloads and installed apps. */
public class AppManagerCenter {

    /**
     * Consecutive codes 4096 to 4102; of the shown methods, only getGameAppState returns them.
     */
    public static final int APP_STATE_UNEXIST = 4096;
    public static final int APP_STATE_DOWNLOADING = 4097;
    public static final int APP_STATE_DOWNLOAD_PAUSE = 4098;
    public static final int APP_STATE_DOWNLOADED = 4099;
    public static final int APP_STATE_INSTALLED = 4100;
    public static final int APP_STATE_UPDATE = 4101;
    public static final int APP_STATE_WAIT = 4102;

    /** The package of the client this one replaces, which cannot stay beside it. */
    private static final String OLD_VERSION_PKG = "com.cytabex.ppc";

    /**
     * The second argument is always false here; addDownload queues the task through a different
     * manager method.
     */
    public static void startDownload(GameBean game) {
        DownloadTaskMgr.getInstance().startDownloadApi(game, false);
    }

    /** Queues the game without starting it. */
    public static void addDownload(GameBean game) {
        DownloadTaskMgr.getInstance().addDownloadTask(game);
    }

    /**
     * userPause is passed through unchanged; the manager decides what it means for a later
     * continueAllDownload.
     */
    public static void pauseDownload(GameBean game, boolean userPause) {
        DownloadTaskMgr.getInstance().pauseDownload(game, userPause);
    }

    public static void cancelDownload(GameBean game) {
        DownloadTaskMgr.getInstance().cancelDownload(game);
    }

    public static void continueAllDownload(boolean continueUserPause) {
        DownloadTaskMgr.getInstance().continueAllDownload(continueUserPause);
    }

    /**
     * Tasks are looked up by package name, not by game code.
     */
    public static int getDownloadProgress(String pkgName) {
        return DownloadTaskMgr.getInstance().getDownloadProgress(pkgName);
    }

    /**
     * Registers the listener with the manager; removeDownloadRefreshHandle takes the same listener
     * object to unregister it.
     */
    public static void setDownloadRefreshHandle(UIDownLoadListener listener) {
        DownloadTaskMgr.getInstance().setUIDownloadListener(listener);
    }

    public static void removeDownloadRefreshHandle(UIDownLoadListener listener) {
        DownloadTaskMgr.getInstance().removeUIDownloadListener(listener);
    }

    /**
     * getInstalledVersionCode gives -1 when the package is absent, so any code from 0 up counts as
     * installed.
     */
    public static boolean isAppExist(String pkgName) {
        return getInstalledVersionCode(pkgName) >= 0;
    }

    /**
     * True only for an installed copy older than versionCode: installed 5, wanted 7 gives true;
     * not installed gives -1 and false; installed 7 gives false.
     */
    public static boolean appIsNeedUpate(String pkgName, int versionCode) {
        int installed = getInstalledVersionCode(pkgName);
        return installed >= 0 && installed < versionCode;
    }

    /**
     * Reports whether the package of the replaced client is still installed.
     */
    public static boolean isOldVersionExist() {
        return isAppExist(OLD_VERSION_PKG);
    }

    /** What the game's button offers: APP_STATE_*. */
    public static int getGameAppState(String pkgName, String gameCode, int versionCode) {
        // An installed version at or above the wanted one wins over any download: installed 7,
        // wanted 7 gives APP_STATE_INSTALLED.
        int installed = getInstalledVersionCode(pkgName);
        if (installed >= versionCode) {
            return APP_STATE_INSTALLED;
        }
        // A missing task, or a task queued for an older version than wanted, is ignored. For
        // example, installed 5, task for 6 and wanted 7 gives APP_STATE_UPDATE, and nothing
        // installed gives APP_STATE_UNEXIST.
        DownloadTask task = DownloadTaskMgr.getInstance().getDownloadTask(pkgName);
        if (task == null || task.loadGame.gameVersionCode < versionCode) {
            return installed >= 0 ? APP_STATE_UPDATE : APP_STATE_UNEXIST;
        }
        // The states follow DownloadState: 1 is complete and 3 is bytes arriving. State 0 is shown
        // as downloading only while the task is loading, otherwise as waiting. Every other value,
        // including 2 for an error, shows as paused.
        switch (task.gameDownloadState) {
            case 1:
                return APP_STATE_DOWNLOADED;
            case 3:
                return APP_STATE_DOWNLOADING;
            case 0:
                return task.taskIsLoading() ? APP_STATE_DOWNLOADING : APP_STATE_WAIT;
            default:
                return APP_STATE_DOWNLOAD_PAUSE;
        }
    }

    /** Opens the system installer on the downloaded APK; may be called off the main thread. */
    public static void installGameApk(GameBean game) {
        // The APK path is derived from the game code alone; when no file is there, the method logs
        // and returns without telling the caller.
        File apk = new File(FileUtils.getGameAPKFilePath(game.gameCode));
        if (!apk.exists()) {
            JLog.e("AppManagerCenter", "no APK to install: " + apk);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(BaseApplication.appContext,
                        BaseApplication.appContext.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context. The
        // read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BaseApplication.appContext.startActivity(intent);
    }

    public static void uninstallGameApp(String pkgName) {
        // ACTION_DELETE with a package: URI asks the system to uninstall the package, which the
        // user then confirms.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkgName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.appContext.startActivity(intent);
    }

    /** -1 when the package is not installed. */
    private static int getInstalledVersionCode(String pkgName) {
        // A null package name counts as not installed instead of reaching the package manager.
        if (pkgName == null) {
            return -1;
        }
        try {
            // Flags 0 asks for the basic PackageInfo only, which is enough for the version code;
            // an unknown package throws NameNotFoundException, which is mapped to -1.
            PackageInfo info = BaseApplication.appContext.getPackageManager().getPackageInfo(pkgName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
