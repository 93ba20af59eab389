/*
 * Fixed pool of five background-priority threads whose waiting work is ordered by an action id,
 * with smaller ids run first. submit() wraps each LoadRunnable in a LoadFutureTask, which
 * PriorityBlockingQueue sorts using compareTo. getInstance() builds the shared pool on first use
 * and shutdownPool() clears it so the next call builds a new one.
 */
package com.zalvira.music.sydavik.mediaprovider.core;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadTaskExecutor extends ThreadPoolExecutor {

	private static ThreadTaskExecutor instance;

	public ThreadTaskExecutor(int corePoolSize, ThreadFactory threadFactory) {
		super(
				corePoolSize,
				corePoolSize,
				0L,
				TimeUnit.MICROSECONDS,
				new PriorityBlockingQueue<Runnable>(),
				threadFactory

		);
	}

	/**
	 * Each pool thread lowers its own priority to THREAD_PRIORITY_BACKGROUND before running the
	 * worker loop.
	 */
	public static ThreadTaskExecutor getInstance(){
		if (instance!=null) {
			return instance;
		}

		ThreadFactory threadFactory = new ThreadFactory() {
			@Override
			public Thread newThread(@NonNull Runnable r) {
				Runnable runnable = () -> {
					Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
					r.run();
				};

				return new Thread(runnable);
			}
		};

		instance = new ThreadTaskExecutor(5,threadFactory);


		return instance;
	}

	/**
	 * After shutdown the reference is cleared, so getInstance() returns a fresh pool.
	 */
	public void shutdownPool(){
		shutdown();
		instance = null;
	}

	/**
	 * Callers must pass a LoadRunnable; any other Runnable fails the cast with ClassCastException.
	 */
	@Override
	public Future<?> submit(Runnable task) {
		if (task == null) throw new NullPointerException();
		LoadFutureTask loadFutureTask = new LoadFutureTask((LoadRunnable) task);
		execute(loadFutureTask);
		return loadFutureTask;
	}


	public class LoadFutureTask extends FutureTask<LoadRunnable> implements Comparable<LoadFutureTask> {

		private final LoadRunnable loadRunnable;

		public LoadFutureTask(@NonNull LoadRunnable r) {
			super(r, null);
			loadRunnable = r;
		}

		/**
		 * Orders by ascending actionId; ids 3 and 7 give -4, so id 3 leaves the queue first.
		 */
		@Override
		public int compareTo(@NonNull LoadFutureTask o) {
			return (int) (this.loadRunnable.actionId - o.loadRunnable.actionId);
		}


	}

	public static class LoadRunnable implements Runnable {
		private long actionId;
		private Runnable runnable;
		public LoadRunnable(long actionId, Runnable runnable) {
			this.actionId = actionId;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			runnable.run();
		}
	}
}
