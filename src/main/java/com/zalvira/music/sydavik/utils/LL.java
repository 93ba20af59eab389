/*
 * Wraps android.util.Log under the fixed tag "HB" and, for the instance methods, appends where the
 * call came from. getInstance lazily creates one shared LL on first call. Instance d, e, i, v and
 * w ask getFunctionName for a caller suffix and log message plus suffix, or message alone when
 * none is found. The static ii and ee log message.toString() with no suffix, so they need a
 * non-null message.
 */
package com.zalvira.music.sydavik.utils;

import android.util.Log;

public class LL {
    public static final String tag = "HB";
    private static final boolean logFlag = true;
    private static final int logLevel = 2;

    private static LL klog;
    private String mClassName;

    public static LL getInstance() {
        if (klog == null) {
            klog = new LL();
        }
        return klog;
    }
    public static void ii(Object message) {
            Log.i(tag, message.toString());
    }
    public static void ee(Object message) {
            Log.e(tag, message.toString());
    }

    /**
     * Walks the current stack, top first, and formats the first frame outside native code, Thread
     * and LL, for example "( main: Player.java:42-onCreate )".
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            // Skips the Thread.getStackTrace frame at the top of the trace.
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            // Skips LL's own frames (getFunctionName and the log method), so the reported frame is
            // the caller of d, e, i, v or w.
            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }
            return "( " + Thread.currentThread().getName() + ": " + st.getFileName() + ":"
                    + st.getLineNumber() + "-" + st.getMethodName() + " )";
        }
        return null;
    }

    public void d(Object message) {
        String functionName = getFunctionName();
        if (functionName != null) {
            Log.d(tag, message + functionName);
        } else {
            // With no suffix, message.toString() is called, so message must be non-null on this
            // path.
            Log.d(tag, message.toString());
        }
    }

    public void e( Object message ){
        String functionName = getFunctionName();
        if (functionName != null) {
            Log.e(tag, message + functionName);
        } else {
            Log.e(tag, message.toString());
        }
    }


    public void i(Object message) {
        String functionName = getFunctionName();
        if (functionName != null) {
            Log.i(tag, message + functionName);
        } else {
            Log.i(tag, message.toString());
        }
    }

    public void v( Object message ){
        String functionName = getFunctionName();
        if( functionName != null ){
            Log.v(tag, message + functionName);
        } else{
            Log.v(tag, message.toString());
        }
    }

    public void w(Object message){
        String functionName = getFunctionName();
        if (functionName != null) {
            Log.w(tag, message + functionName);
        } else {
            Log.w(tag, message.toString());
        }
    }

    public void e(Exception e) {
        Log.e(tag, "error", e);
    }

    /**
     * Unlike the other methods, the suffix is inserted even when it is null and then appears as
     * the text "null".
     */
    public void e( String message , Throwable throwable ){
        String functionName = getFunctionName();
        Log.e(tag, "{Thread:" + Thread.currentThread().getName() + "}" + "[" + mClassName + functionName + ":] "+message + "\n" ,throwable);
    }
}
