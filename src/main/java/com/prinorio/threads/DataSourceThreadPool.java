package com.prinorio.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads that run the net sources' requests. After stop() the next getInstance()
 * starts a new pool.
 */
public class DataSourceThreadPool {
	private static final int THREAD_COUNT = 3;

	private static DataSourceThreadPool instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);

	public static synchronized DataSourceThreadPool getInstance() {
		if (instance == null) {
			instance = new DataSourceThreadPool();
		}
		return instance;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}

	public void stop() {
		synchronized (DataSourceThreadPool.class) {
			if (instance == this) {
				instance = null;
			}
		}
		executor.shutdownNow();
	}
}
