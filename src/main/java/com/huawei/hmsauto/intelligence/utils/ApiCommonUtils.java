/*
 * Static helper holding getRandomNum, which takes an int upper bound named max and returns an int.
 */
package com.huawei.hmsauto.intelligence.utils;

/**
 * Common tool.
 *
 */
public class ApiCommonUtils {
    public ApiCommonUtils() {
        throw new RuntimeException("stub");
    }

    public static int getRandomNum(int max) {
        throw new RuntimeException("stub");
    }
}
