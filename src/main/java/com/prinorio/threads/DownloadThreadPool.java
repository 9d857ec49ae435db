/*
 * One executor is created lazily under the class lock and shared by every caller.
 */
package com.prinorio.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The threads that run downloads; queued downloads start in PriorityRunnable order. */
public class DownloadThreadPool {

    private static final int MAX_LOADING = 3;
    private static ExecutorService downloadExe;

    public static synchronized ExecutorService getDownloadThreadExe() {
        if (downloadExe == null) {
            // Core and maximum sizes are both 3, so at most three downloads run at once; the
            // unbounded priority queue holds the rest, and its tasks must be Comparable, such as
            // PriorityRunnable.
            downloadExe = new ThreadPoolExecutor(MAX_LOADING, MAX_LOADING, 0L, TimeUnit.MILLISECONDS,
                    new PriorityBlockingQueue<Runnable>());
        }
        return downloadExe;
    }
}
