package com.prinorio.download;

/**
 * A screen's view of the download messages, on the main thread: every message refreshes it, and
 * 3 (started), 1 (finished) and 2 (failed) also reach their own hook.
 */
public abstract class UIDownLoadListener {

    public abstract void onRefreshUI(String key);

    protected void onStart(String key) {
    }

    public void onFinish(String key) {
    }

    protected void onError(String key) {
    }

    void handleDownloadState(int downstate, int err, String pkg) {
        onRefreshUI(pkg);
        if (3 == downstate) {
            onStart(pkg);
        } else if (1 == downstate) {
            onFinish(pkg);
        } else if (2 == downstate) {
            onError(pkg);
        }
    }
}
