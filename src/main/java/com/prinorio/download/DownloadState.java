package com.prinorio.download;

/** What a Download reports to the manager, on the download thread. */
public interface DownloadState {

    /** 3 bytes arriving, 1 complete, 2 stopped by an error (err says which). */
    void onDownloadState(int gameDownloadState, String gamePkgName, int err);

    void updateDownloadProgress(String gamePkgName, long curSize, long totalSize);
}
