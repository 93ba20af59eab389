/*
 * Groups native method declarations, instance and static, with two private callbacks that write a
 * message to the debug log under the class-name tag.
 */
package com.lormelor.libpluginframework;

import android.util.Log;

public class MyJNITestClass {

	public native void test1();

	public static native void test2();

	public static final String TAG = MyJNITestClass.class.getName();

	private void onTest(String msg) {
		Log.d(TAG, msg);
	}

	private static void onTest2(String msg, int i) {
		// Appends the number after the message, e.g. ("go", 3) logs "go, i=3".
		Log.d(TAG, msg + ", i=" + i);
	}

	class ChildClass {
		private native void fuckYou(int index);
	}

	private native int nativeGetType(int mSelf);

	private native String nativeGetName(int mSelf);

	private native String nativeGetUUID(int mSelf);

	private native void nativeStart(int mSelf);

	private native void nativeInit(PluginManager mgr);
	
	private native Object nativeExcecuteMethod(Object... params);
	
	private native boolean nativeMatchUIComponent(String filterAction, String type);

}
