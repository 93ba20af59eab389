/*
 * Creates bounded thread pools, submits JniThreadPoolWorker tasks to them and reports their thread
 * count; when a pool is full, extra tasks run on the submitting thread.
 */
package com.lormelor.libsmartplayer.utils.jnithread;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JavaThreadPoolUtils {

	public static final String TAG = "JavaThreadPoolUtils";
	public static ThreadPoolExecutor createJavaPool(int core, int maxt) {
		Log.d(TAG, "createJavaPool : " + core + ", " +maxt);
		// Queue capacity equals maxt. With core=2 and maxt=4, two threads start, four tasks queue,
		// then two more threads start, and a ninth pending task runs on the caller.
		return new ThreadPoolExecutor(core, maxt,
				60L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(maxt),
				new RejectHandler());
	}

	public static int submit(ThreadPoolExecutor exutor, JniThreadPoolWorker worker){
		exutor.execute(worker);
		return  0;
	}

	public static int poolSize(ThreadPoolExecutor exutor){
		return exutor.getPoolSize();
	}

	static class RejectHandler extends ThreadPoolExecutor.CallerRunsPolicy  {

		public RejectHandler() {
			super();
		}
		
		@Override
		public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
			super.rejectedExecution(r, e);
		}
	}
}
