/*
 * Runnable that, when a pool thread runs it, passes its owning executor and stored integer to the
 * native native_run method.
 */
package com.lormelor.libsmartplayer.utils.jnithread;

import java.util.concurrent.ThreadPoolExecutor;

public class JniThreadPoolWorker implements Runnable {
	int func;
	ThreadPoolExecutor parent;
	
	public JniThreadPoolWorker(ThreadPoolExecutor p, int f) {
		func = f;
		parent = p;
	}

	@Override
	public void run() {
		native_run(parent, func);
	}

	native void native_run(ThreadPoolExecutor e, int func);
}
