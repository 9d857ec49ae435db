package com.prinorio.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for short jobs off the main thread, run in order. */
public class SingleThreadExecutor {

    private static SingleThreadExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized SingleThreadExecutor getInstance() {
        if (instance == null) {
            instance = new SingleThreadExecutor();
        }
        return instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
