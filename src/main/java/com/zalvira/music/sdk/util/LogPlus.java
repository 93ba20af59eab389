package com.zalvira.music.sdk.util;

import android.os.Environment;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
 * 描述: 日志类
 */

public class LogPlus {
    private static final String TAG = "log+";
    /**
     * Fixed pool of three threads, created once when the class loads.
     */
    private static final Executor threadPoolExecutor = Executors.newFixedThreadPool(3);

    private static boolean isSaveToFile;
    private static String logFileName;
    /**
     * Stays Log.DEBUG until init() replaces it; init() only stores the value.
     */
    private static int currentLogLevel = Log.DEBUG;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own pair of formatters here
     * instead of sharing one.
     */
    private static ThreadLocal<MultiSimpleDateFormat> threadLocal = new ThreadLocal<>();

    /**
     * Holds one thread's formatters: yyyyMMdd names the daily file, and the millisecond pattern
     * prefixes each written line.
     */
    public static class MultiSimpleDateFormat {
        private SimpleDateFormat yyyyMMdd;
        private SimpleDateFormat yyyyMMddHHmmssSSS;

        public MultiSimpleDateFormat(SimpleDateFormat yyyyMMdd, SimpleDateFormat yyyyMMddHHmmssSSS) {
            this.yyyyMMdd = yyyyMMdd;
            this.yyyyMMddHHmmssSSS = yyyyMMddHHmmssSSS;
        }
    }

    /**
     * 初始化
     *
     * @param logLevel 日志级别
     */
    public static void init(int logLevel) {
        currentLogLevel = logLevel;
    }

    /**
     * 日志入口, 当前不输出任何内容
     *
     * @param logGene 日志级别
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    private static void log(int logGene, final String tag, final String message, Throwable tr) {
    }

    /**
     * 获取每天产生的日志file
     *
     * @param today 日期
     * @return 每天日志文件
     */
    private static File getLogFile(String today) {
        // Builds "<external storage root>/<logFileName>_<yyyyMMdd>.log". If setSaveLogToFile() was
        // never called, String.format writes the name part as "null".
        String path = String.format("%s/%s_%s.log",
                Environment.getExternalStorageDirectory().toString(),
                logFileName, today);
        return new File(path);
    }

    /**
     * Creates this thread's formatters on first use, so later calls on the same thread reuse them.
     */
    private static File getTodayLogFile() {
        if (threadLocal.get() == null)
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null)
            return null;
        // The date is formatted in the device's default time zone, so the file changes at local
        // midnight.
        String today = multiSimpleDateFormat.yyyyMMdd.format(new Date());
        return getLogFile(today);
    }

    private static File getYesterdayLogFile() {
        if (threadLocal.get() == null)
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null)
            return null;
        long currentTimeMillis = System.currentTimeMillis();

        // Subtracts a fixed 86,400,000 ms (24 h), not one calendar day; the product fits in int.
        long yesterDayMillis = currentTimeMillis - (1 * 1 * 24 * 60 * 60 * 1000);
        String yesterday = multiSimpleDateFormat.yyyyMMdd.format(new Date(yesterDayMillis));
        return getLogFile(yesterday);
    }

    /**
     * 删除设备上已存储的上一天的log文件
     */
    private static void deleteYesterdayLogFile() {
        // Failures are only printed, so the caller never sees an exception.
        try {
            File fileName = getYesterdayLogFile();
            if (fileName != null && fileName.exists()) {
                // The result of delete() is not checked.
                fileName.delete();
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * 保存Log到文件，这里写到SD卡
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    private static void saveLogToFile(String tag, String message, Throwable throwable) {
        // getTodayLogFile() has already set up this thread's formatters, so the next check finds
        // them.
        File file = getTodayLogFile();
        if (threadLocal.get() == null)
            threadLocal.set(new MultiSimpleDateFormat(new SimpleDateFormat("yyyyMMdd"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")));
        MultiSimpleDateFormat multiSimpleDateFormat = threadLocal.get();
        if (multiSimpleDateFormat == null)
            return;
        // Opens in append mode, so every entry of the same day goes into one file.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            String logTime = multiSimpleDateFormat.yyyyMMddHHmmssSSS.format(new Date());
            // Each line reads "[ yyyy-MM-dd HH:mm:ss.SSS ] tag ========> message" and ends with a
            // newline.
            String log = String.format("[ %s ] %s ========> %s\n", logTime, tag, message);
            fos.write(log.getBytes());
            if (throwable != null) {
                fos.write(getStackTraceInfo(throwable).getBytes());
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * 删除除今天以外的旧日志文件, 每次删除一个后递归继续
     */
    private static void checkAvailableSizeThenDeleteOldLogFile() {
        // Deletes at most one file per call, then recurses and lists the directory again.
        // Recursion depth equals the number of deletable files.
        File todayLogFile = getTodayLogFile();
        if (todayLogFile == null) {
            return;
        }
        File parentFile = todayLogFile.getParentFile();
        File[] files = parentFile.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                continue;
            }
            // Only today's file is kept. Any other *.log file directly in that directory is a
            // candidate, whatever its prefix.
            if (file.getName().equals(todayLogFile.getName())) {
                continue;
            }
            if (!file.getName().endsWith(".log")) {
                continue;
            }

            Log.d("log", "###删除日志文件->" + file.getName());
            file.delete();
            try {
                checkAvailableSizeThenDeleteOldLogFile();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return;
        }
        // Reached only when no deletable .log file is left.
        Log.d("log", "###无可删除的日志文件, 剩余可用容量已小于允许的最小容量!###");
    }

    /**
     * 获取stack trace信息
     *
     * @param tr
     * @return
     */
    public static String getStackTraceInfo(Throwable tr) {
        // A null throwable gives "", so callers can append the result without checking.
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        try {
            PrintWriter pw = new PrintWriter(sw);
            // PrintWriter writes straight through to the StringWriter, so the text is complete
            // without a flush.
            tr.printStackTrace(pw);
        } catch (Exception e) {
        }
        return sw.toString();
    }

    /**
     * 设置是否将日志保存到sdcard备查
     *
     * @param saveToFile 是否保存
     */
    public static void setSaveLogToFile(Boolean saveToFile, String ln) {
        // A null saveToFile throws NullPointerException when it is unboxed.
        isSaveToFile = saveToFile;
        logFileName = ln;
    }

    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void d(String tag, String message, Throwable tr) {
        // Every d/e/i/v/w overload ends in log(). Overloads without a tag use TAG "log+", and
        // overloads without a throwable pass null.
        log(Log.DEBUG, tag, message, tr);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void e(String tag, String message, Throwable tr) {
        log(Log.ERROR, tag, message, tr);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void i(String tag, String message, Throwable tr) {
        log(Log.INFO, tag, message, tr);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void v(String tag, String message, Throwable tr) {
        log(Log.VERBOSE, tag, message, tr);
    }

    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void w(String tag, String message, Throwable tr) {
        log(Log.WARN, tag, message, tr);
    }

    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message, null);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message, null);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    public static void i(String tag, String message) {
        log(Log.INFO, tag, message, null);
    }


    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message, null);
    }

    /**
     * 打印信息
     *
     * @param tag     TAG 用于Logcat过滤查看
     * @param message 日志内容
     */
    public static void w(String tag, String message) {
        log(Log.WARN, tag, message, null);
    }

    /**
     * 打印信息
     *
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void d(String message, Throwable tr) {
        log(Log.DEBUG, TAG, message, tr);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void e(String message, Throwable tr) {
        log(Log.ERROR, TAG, message, tr);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void i(String message, Throwable tr) {
        log(Log.INFO, TAG, message, tr);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void v(String message, Throwable tr) {
        log(Log.VERBOSE, TAG, message, tr);
    }

    /**
     * 打印信息
     *
     * @param message 日志内容
     * @param tr      异常log内容
     */
    public static void w(String message, Throwable tr) {
        log(Log.WARN, TAG, message, tr);
    }

    /**
     * 打印信息
     *
     * @param message 日志内容
     */
    public static void d(String message) {
        log(Log.DEBUG, TAG, message, null);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     */
    public static void e(String message) {
        log(Log.ERROR, TAG, message, null);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     */
    public static void i(String message) {
        log(Log.INFO, TAG, message, null);
    }


    /**
     * 打印信息
     *
     * @param message 日志内容
     */
    public static void v(String message) {
        log(Log.VERBOSE, TAG, message, null);
    }

    /**
     * 打印信息
     *
     * @param message 日志内容
     */
    public static void w(String message) {
        log(Log.WARN, TAG, message, null);
    }
}
