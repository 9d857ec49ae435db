package com.prinorio.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The one thread that runs database work, so reads and writes keep their order. */
public class SQLSingleThreadExcutor {

    private static SQLSingleThreadExcutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized SQLSingleThreadExcutor getInstance() {
        if (instance == null) {
            instance = new SQLSingleThreadExcutor();
        }
        return instance;
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
