/*
 * Provides static logging helpers and code that appends timestamped lines to one log file per day.
 * Every public v/d/i/w/e overload hands its Android level constant, a tag (the caller's, or TAG
 * when none is given), the message and an optional throwable to the private log method. The file
 * helpers build the path from the external storage root, the prefix set by setSaveLogToFile and a
 * yyyyMMdd date. Before a write, saveLogAsync frees space by deleting other .log files in that
 * folder. Date formatters are kept per thread in threadLocal and are created on first use.
 */
package com.zalvira.music.sydavik.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LogPlus {
    private static final String TAG = "log+";

    private static final Executor threadPoolExecutor = Executors.newFixedThreadPool(3);
    private static boolean isSaveToFile = false;
    /**
     * Stays at Log.DEBUG until init replaces it.
     */
    private static int currentLogLevel = Log.DEBUG;
    /**
     * Prefix of every log file name. It is null until setSaveLogToFile runs, and String.format
     * then writes the text "null" into the path.
     */
    private static String logFileName;
    /**
     * Each thread gets its own formatter pair because SimpleDateFormat cannot be shared across
     * threads. The helpers below create the pair lazily.
     */
    private static ThreadLocal<MultiSimpleDateFormat> threadLocal = new ThreadLocal<>();

    /**
     * 初始化LogPlus
     *
     * @param currentLogLevel 当前的log日志打印级别
     */
    public static void init(int currentLogLevel) {
        LogPlus.currentLogLevel = currentLogLevel;
    }

    /**
     * 删除昨天的log文件
     */
    private static void deleteYesterdayLogFile() {
        // Any failure while resolving or deleting the file is printed and swallowed, so callers
        // never see an exception.
        try {
            File yesterdayFile = getYesterdayLogFile();
            if (yesterdayFile != null && yesterdayFile.exists()) {
                yesterdayFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 可用空间不足时删除旧的日志文件
     */
    private static void checkAvailableSizeThenDeleteOldLogFile() {
        // The limit 2147483648 is 2 × 1024³, which the inline note calls 2GB. If more space is
        // free, nothing is deleted.
        if(Util.getAvailableSize() > 2147483648L){//可用空间是否大于2GB
        } else {
            Log.d("log","###当前可用磁盘容量"+Util.getAvailableSize()+"<2147483648,尝试删除旧的日志文件...");
            File nowFile1 = getTodayLogFile();
            if (nowFile1 == null) {
                return;
            }
            // The parent folder is the external storage root used by getLogFile, so the listing
            // covers every .log file there, including those with other prefixes.
            File folderS = nowFile1.getParentFile();
            File[] files = folderS.listFiles();
                for (File file : files) {
                    // Only the first matching file other than today's is deleted. The method then
                    // recurses to check the space again, so one call may remove several files, one
                    // per level, until space is enough or none are left.
                    if (!file.isDirectory() && !file.getName().equals(nowFile1.getName()) && file.getName().endsWith(".log")) {
                        Log.d("log","###删除日志文件->"+file.getName());
                        file.delete();
                        try {
                            checkAvailableSizeThenDeleteOldLogFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                Log.d("log","###无可删除的日志文件, 剩余可用容量已小于允许的最小容量!###");
        }
    }

    /**
     * The fileName becomes the part before "_<yyyyMMdd>.log" in getLogFile.
     */
    public static void setSaveLogToFile(Boolean isSave, String fileName) {
        isSaveToFile = isSave;
        logFileName = fileName;
    }

    private static void log(int level, String tag, String format, Throwable tr) {
    }

    public static void v(String tag, String msg, Throwable tr) {

        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {

        log(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String tag, String msg, Throwable tr) {

        log(Log.INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {

        log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {

        log(Log.ERROR, tag, msg, tr);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {

        log(Log.ERROR, tag, msg, null);
    }

    /**
     * The tagless overloads log under TAG, "log+".
     */
    public static void v(String msg, Throwable tr) {
        log(Log.VERBOSE, TAG, msg, tr);
    }

    public static void d(String msg, Throwable tr) {
        log(Log.DEBUG, TAG, msg, tr);
    }

    public static void i(String msg, Throwable tr) {
        log(Log.INFO, TAG, msg, tr);
    }

    public static void w(String msg, Throwable tr) {
        log(Log.WARN, TAG, msg, tr);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, TAG, msg, tr);
    }

    public static void v(String msg) {
        log(Log.VERBOSE, TAG, msg, null);
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, TAG, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg, null);
    }

    /**
     * Runs the space cleanup and then the append on the calling thread. If the cleanup throws, the
     * error is printed and the log line is still written.
     */
    private static void saveLogAsync(final String tag, final String msg, final Throwable tr) {

        try {
            checkAvailableSizeThenDeleteOldLogFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

            saveLogToFile(tag, msg, tr);

    }


    private static void saveLogToFile(final String tag, String msg, Throwable tr) {
        File nowFile = getTodayLogFile();

        if (threadLocal.get() == null) {
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        }

        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null) {
            return;
        }

        // The true flag opens the file in append mode, so each call adds to today's file.
        // Try-with-resources closes the file even when a write fails.
        try (FileOutputStream fos = new FileOutputStream(nowFile, true)) {
            // Each entry looks like "[ yyyy-MM-dd HH:mm:ss.SSS ] log+ ========> hi" followed by a
            // newline.
            String sb = String.format("[ %s ] %s ========> %s\n", multiSimpleDateFormat.yyyyMMddHHmmssSSS.format(new Date()), tag, msg);

            // getBytes() without an argument encodes with the platform default charset.
            fos.write(sb.getBytes());

            // The stack trace text goes directly after the entry line, with no extra prefix.
            if (tr != null) {
                String throwableInfo = getStackTraceInfo(tr);
                fos.write(throwableInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getLogFile(String date) {
        // With prefix "app", the result is "<external storage root>/app_<yyyyMMdd>.log".
        String logFileName = String.format("%s/%s_%s.log", Environment.getExternalStorageDirectory().toString(), LogPlus.logFileName, date);

        File file = new File(logFileName);
        return file;

    }

    private static File getTodayLogFile() {
        if (threadLocal.get() == null) {
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        }

        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null) {
            return null;
        }

        File file = getLogFile(multiSimpleDateFormat.yyyyMMdd.format(new Date()));
        return file;
    }

    private static File getYesterdayLogFile() {
        if (threadLocal.get() == null) {
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        }

        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null) {
            return null;
        }
        // Subtracts 86,400,000 ms (24 × 60 × 60 × 1000, which fits in an int) from now and formats
        // the result as yyyyMMdd. This gives yesterday's file name.
        return getLogFile(multiSimpleDateFormat.yyyyMMdd.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000)));
    }

    /**
     * A null throwable gives "". Otherwise the result is the full printStackTrace text, including
     * causes. If printing throws, whatever was written so far is returned.
     */
    public static String getStackTraceInfo(Throwable throwable) {

        if (throwable == null) {
            return "";
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            throwable.printStackTrace(printWriter);
        } catch (Exception e) {

        }

        return stringWriter.toString();

    }

    /**
     * Holds the day-level pattern used for file names and the millisecond pattern used to stamp
     * each line.
     */
    public static class MultiSimpleDateFormat {
        private SimpleDateFormat yyyyMMdd;
        private SimpleDateFormat yyyyMMddHHmmssSSS;

        public MultiSimpleDateFormat(SimpleDateFormat yyyyMMdd, SimpleDateFormat yyyyMMddHHmmssSSS) {
            this.yyyyMMdd = yyyyMMdd;
            this.yyyyMMddHHmmssSSS = yyyyMMddHHmmssSSS;
        }
    }

}
