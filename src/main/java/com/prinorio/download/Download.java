package com.prinorio.download;

import com.prinorio.threads.PriorityRunnable;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One run of a game download: an HTTP GET that resumes the temp file of the game code with a
 * Range request and appends to it, reporting progress and its end to the DownloadState.
 */
public class Download extends PriorityRunnable {

    /** The connection failed or broke off. */
    public static final int ERR_NET = 8197;
    /** The server answered with an error status. */
    public static final int ERR_SERVER = 8198;
    /** The body ended before the announced size. */
    public static final int ERR_INCOMPLETE = 8199;

    private static final int PROGRESS_INTERVAL_MS = 300;

    private final String gameCode;
    private final String downloadUrl;
    private final String pkgName;
    private final long gameSize;
    private final DownloadState listener;
    private final File tmpFile;

    private volatile long position;
    private volatile boolean stopped;
    private volatile String loadHost;

    public Download(String gameCode, String downloadUrl, String pkgName, long gameSize,
                    DownloadState listener) {
        this.gameCode = gameCode;
        this.downloadUrl = downloadUrl;
        this.pkgName = pkgName;
        this.gameSize = gameSize;
        this.listener = listener;
        this.loadHost = downloadUrl;
        this.tmpFile = new File(FileUtils.getDownloadTmpFilePath(gameCode));
        this.position = tmpFile.length();
    }

    public long getDownloadPosition() {
        return position;
    }

    public void readyDownload() {
        stopped = false;
    }

    /** Stops the run without a report; the caller sets the task's state after it. */
    public synchronized void stopDownloadByResult(int result) {
        stopped = true;
    }

    public String getLoadHost() {
        return loadHost;
    }

    @Override
    public void run() {
        // A stopped run of the same game may still be writing: wait for it to let go of the file.
        synchronized (tmpFile.getAbsolutePath().intern()) {
            if (!stopped) {
                load();
            }
        }
    }

    private void load() {
        HttpURLConnection conn = null;
        try {
            long start = tmpFile.length();
            conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (start > 0) {
                conn.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = conn.getResponseCode();
            loadHost = conn.getURL().toString();
            if (code == HttpURLConnection.HTTP_OK) {
                start = 0;
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                JLog.e("Download", gameCode + " answered " + code);
                end(2, ERR_SERVER);
                return;
            }
            long length = conn.getContentLengthLong();
            long total = length >= 0 ? start + length : gameSize;
            position = start;
            // A stop waits for this report, so the state its caller sets after it stays.
            synchronized (this) {
                if (stopped) {
                    return;
                }
                listener.onDownloadState(3, pkgName, 0);
            }
            listener.updateDownloadProgress(pkgName, position, total);
            long lastReport = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(tmpFile, start > 0)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while (!stopped && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    position += n;
                    if (System.currentTimeMillis() - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = System.currentTimeMillis();
                        listener.updateDownloadProgress(pkgName, position, total);
                    }
                }
            }
            listener.updateDownloadProgress(pkgName, position, total);
            if (stopped) {
                return;
            }
            if (total > 0 && position < total) {
                end(2, ERR_INCOMPLETE);
            } else {
                end(1, 0);
            }
        } catch (IOException e) {
            JLog.e("Download", gameCode + ": " + e);
            end(2, ERR_NET);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void end(int state, int err) {
        if (!stopped) {
            listener.onDownloadState(state, pkgName, err);
        }
    }
}
