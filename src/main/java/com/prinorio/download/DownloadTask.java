/*
 * Tracks a single game download: the game record, the running Download runnable, the byte
 * position, formatted sizes, a percent progress, a per-interval speed and a bit-flag word.
 * startTask builds a Download from the game fields and hands it to the download thread pool.
 * pauseTask, cancelTask and resetDownloadRunnable drop that reference, so taskIsLoading reports
 * whether one is held. setDownloadSize and updateNetSpeed refresh the position-derived figures,
 * the first from values passed in and the second from the Download itself.
 */
package com.prinorio.download;

import android.text.format.Formatter;

import com.prinorio.BaseApplication;
import com.prinorio.beans.ClientInfo;
import com.prinorio.beans.GameBean;
import com.prinorio.threads.DownloadThreadPool;
import com.prinorio.util.FileUtils;

import java.io.File;

public class DownloadTask {

    /**
     * Each flag is its own bit in loadFlag, so a task can be both background and user-paused at
     * once; each setter below changes only its own bit.
     */
    private static final int LOADTASK_FLAG_BACKGROUD = 0x01;
    private static final int LOADTASK_FLAG_STOP_BY_USER = 0x02;

    public GameBean loadGame;
    public String loadUrl;
    public int pkgType;

    // load state
    public int gameDownloadState = 0;

    public long gameDownloadPostion;
    public int reloadCount;
    public int progress;
    private String totalMSize;
    private String loadMSize = "0" + "M";

    private long preLoadSize;
    private int netSpeed;

    private Download download;
    public int loadFlag;

    public DownloadTask() {
        this.loadGame = new GameBean();
    }

    public DownloadTask(GameBean loadGame) {
        this.loadGame = loadGame;
        loadFlag = 0;
    }

    public static void deleteTmpDownloadFile(String gameCode) {
        File f = new File(FileUtils.getDownloadTmpFilePath(gameCode));
        if (f.exists()) {
            f.delete();
        }
        FileUtils.deleteDownloadAPK(gameCode);
    }

    public void setBackgroundTaskFlag(boolean isBackgroup) {
        if (isBackgroup) {
            loadFlag |= LOADTASK_FLAG_BACKGROUD;
        } else {
            loadFlag &= ~LOADTASK_FLAG_BACKGROUD;
        }
    }

    public boolean isBackgroundTask() {
        return (loadFlag & LOADTASK_FLAG_BACKGROUD) != 0;
    }

    public boolean isUserPause() {
        return (loadFlag & LOADTASK_FLAG_STOP_BY_USER) != 0;
    }

    private void setLoadTaskPauseFlag(boolean stopByUser) {
        if (stopByUser) {
            loadFlag |= LOADTASK_FLAG_STOP_BY_USER;
        } else {
            loadFlag &= ~LOADTASK_FLAG_STOP_BY_USER;
        }
    }

    public void startTask(DownloadState downloadState) {
        // Without a network the call does nothing, leaving the flags and state as they were.
        if (ClientInfo.networkType == ClientInfo.NETWORK_NONE) {
            return;
        }

        setLoadTaskPauseFlag(false);
        this.gameDownloadState = 0;
        if (download == null) {
            download = new Download(loadGame.gameCode, loadGame.gameDownloadUrl,
                    loadGame.gamePkgName, loadGame.gameSize, downloadState);
            // Seeding both the position and preLoadSize from the saved position means the first
            // updateNetSpeed counts only bytes fetched in this run.
            this.gameDownloadPostion = download.getDownloadPosition();
            this.preLoadSize = gameDownloadPostion;
            // deleted Download file
            if (2 == gameDownloadState) {
                deleteTmpDownloadFile(loadGame.gameCode);
                setDownloadSize((int) loadGame.gameSize, 0);
            }

            totalMSize = Formatter.formatFileSize(BaseApplication.appContext, loadGame.gameSize);
            download.readyDownload();
            netSpeed = 0;
            DownloadThreadPool.getDownloadThreadExe().execute(download);
        } else {
            download.readyDownload();
        }
    }

    public void pauseTask(boolean isUserPause) {
        if (download != null) {
            download.stopDownloadByResult(0);
            download = null;
        }
        // State and pause flag are set even when nothing was running, after the run's last report.
        gameDownloadState = 4;
        setLoadTaskPauseFlag(isUserPause);
    }

    /**
     * Keeps the Download's host in loadUrl and drops the reference without stopping it, so the
     * next startTask builds and submits a fresh Download.
     */
    public void resetDownloadRunnable() {
        if (download != null) {
            this.loadUrl = download.getLoadHost();
            download = null;
        }
    }

    public void cancelTask() {
        if (download != null) {
            download.stopDownloadByResult(0);
            download = null;
        }
        this.gameDownloadPostion = 0;
        this.gameDownloadState = 0;
        // Runs after the position reset and removes both the temp file and, through
        // FileUtils.deleteDownloadAPK, the downloaded package for this game code.
        deleteTmpDownloadFile(loadGame.gameCode);
    }

    public void resetTask(GameBean loadGame) {
        // Cancelling first means files are deleted under the old game's code before the record is
        // swapped.
        cancelTask();
        this.loadGame = loadGame;
    }

    public boolean taskIsLoading() {
        return download != null ? true : false;
    }


    public void setDownloadSize(long totalSize, long loadsize) {
        this.gameDownloadPostion = loadsize;
        this.loadGame.gameSize = totalSize;
        totalMSize = Formatter.formatFileSize(BaseApplication.appContext, totalSize);
        loadMSize = Formatter.formatFileSize(BaseApplication.appContext, loadsize);
        // Both sizes are cut to whole KB before dividing, e.g. 5,242,880 of 20,971,520 bytes gives
        // 5120 * 100 / 20480 = 25; a total under 1024 bytes leaves progress unchanged.
        long loadKByte = loadsize >> 10;
        long totalKByte = totalSize >> 10;
        if (totalKByte != 0) {
            this.progress = (int) (loadKByte * 100 / totalKByte);
        }
    }

    public String getTotalMSize() {
        return totalMSize;
    }

    public String getLoadMSize() {
        return loadMSize;
    }

    public int getNetSpeed() {
        return netSpeed;
    }

    // KB loaded since the previous call
    public void updateNetSpeed() {
        netSpeed = 0;
        if (download == null) {
            return;
        }
        long curLoadPostion = download.getDownloadPosition();
        this.gameDownloadPostion = curLoadPostion;
        // Example: preLoadSize 1,048,576 and position 1,572,864 give 524,288 bytes, shifted right
        // by 10 to 512. With no Download the speed reads 0.
        netSpeed = (int) (curLoadPostion - preLoadSize);
        netSpeed = netSpeed >> 10;
        preLoadSize = curLoadPostion;
    }
}
