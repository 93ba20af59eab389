/*
 * Pool task whose run hands its stored executor and int selector to native_run; a null executor
 * makes run do nothing.
 */
package com.zalvira.music.sdk.util.jnithread;

import java.util.concurrent.ThreadPoolExecutor;

public class JniThreadPoolWorker implements Runnable {

	public native void native_run(ThreadPoolExecutor parent,int func);
	
	int func;
	ThreadPoolExecutor parent;
	
	public JniThreadPoolWorker(ThreadPoolExecutor p,int _func)
	{
		func=_func;
		parent=p;
	}

	@Override
	public void run() {
		if(parent!=null)
		{
			native_run(parent,func);
		}
	}
}
