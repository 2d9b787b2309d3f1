/*
 * Runs image tasks on a lazily created, process-wide pool of three threads named ImageLoad;
 * callers get the one instance through getInstance and hand Runnables to execute, which queue when
 * all three are busy.
 */
package com.js.xhz.img;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared pool of three background threads for the image tasks.
 */
public class TaskExecutor {

	private static TaskExecutor instance;

	private ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoad");
			// Daemon threads do not keep the process alive while loads are pending.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
