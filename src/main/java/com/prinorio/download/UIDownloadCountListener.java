package com.prinorio.download;

/** Told the number of unfinished foreground downloads when it changes. */
public interface UIDownloadCountListener {

    void onDownloadCountListener(int count);
}
