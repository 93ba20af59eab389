/*
 * Writes Android log messages under the tag "HB", appending the caller's thread, file, line and
 * method, which it finds by walking the current stack trace. getInstance returns one shared
 * instance, created on first call, and the level methods print only while the constant logFlag is
 * true.
 */
package com.zalvira.music.sydavik.utils;

import android.util.Log;

public class MyLogger {
    public static final String tag = "HB";

    /**
     * Constant switch for the d, e(Object), i, v and w methods; the two exception overloads log
     * regardless of it.
     */
    private static final boolean logFlag = true ;
    private static final int logLevel = Log.VERBOSE;
    private String mClassName ;
    private static MyLogger klog;

    /**
     * Skips native frames, Thread frames (getStackTrace itself) and frames of this class, so the
     * first frame left is the code that called the logging method. The result looks like "( main:
     * Player.java:42-play )", or null if no such frame exists.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread .currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread .class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this .getClass().getName())) {
                continue;
            }

            return "( " + Thread .currentThread().getName() + ": "
                    + st.getFileName() + ":" + st.getLineNumber() + "-"
                    + st.getMethodName() + " )" ;
        }

        return null;
    }

    public static MyLogger getInstance( ) {
        if (klog == null ) {
            klog = new MyLogger();
        }

        return klog;
    }


    public void d(Object msg ) {
        if (logFlag) {
            String functionName = getFunctionName();
            if (functionName != null) {
                // The location text is appended after the message; without a location only the
                // message itself is logged.
                Log.d(tag, msg + functionName);

            } else {
                Log.d(tag, msg.toString());
            }
        }
    }

    public void e(Object msg ) {
        if (logFlag) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.e(tag, msg + functionName );
            } else {
                Log.e(tag, msg.toString());
            }
        }
    }

    public void i(Object msg ) {
        if (logFlag) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.i(tag, msg + functionName );
            } else {
                Log.i(tag, msg.toString());
            }
        }
    }

    public void v(Object msg ) {
        if (logFlag) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.v(tag, msg + functionName);

            } else {
                Log.v(tag, msg.toString());
            }
        }
    }

    public void w(Object msg ) {
        if (logFlag) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.w(tag, msg + functionName);

            } else {
                Log.w(tag, msg.toString());
            }
        }
    }

    /**
     * Logs the fixed text "error" with the exception's stack trace, without looking up the caller.
     */
    public void e(Exception ex ) {
        Log.e(tag, "error" , ex);
    }

    /**
     * Logs with the thread name, the mClassName field and the caller location in front of the
     * message, plus the throwable's stack trace.
     */
    public void e(String log , Throwable tr ) {
        String line = getFunctionName();
        Log.e(tag, "{Thread:" + Thread .currentThread().getName() + "}["
                + mClassName + line + ":] " + log + "\n" , tr);
    }


}
