/*
 * Static logging helpers at info, warn, debug and error levels, each taking a message and
 * returning an int. The error level has an overload that also takes a Throwable.
 */
package com.huawei.hmsauto.intelligence.utils;

public class LogUtils {
    public LogUtils() {
        throw new RuntimeException("stub");
    }

    public static int info(String message) {
        throw new RuntimeException("stub");
    }

    public static int warn(String message) {
        throw new RuntimeException("stub");
    }

    public static int debug(String message) {
        throw new RuntimeException("stub");
    }

    public static int error(String message) {
        throw new RuntimeException("stub");
    }

    public static int error(String message, Throwable e) {
        throw new RuntimeException("stub");
    }
}
