// Stand-in for Baidu Mobile Statistics (Mtj; no registry serves it): when the statistics log would be
// sent (at app start, once a day, or at a set interval). Nothing is recorded, so nothing is sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START,
    ONCE_A_DAY,
    SET_TIME_INTERVAL
}
