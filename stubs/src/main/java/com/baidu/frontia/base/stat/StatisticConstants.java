// Stand-in for the Baidu SDK (no registry serves it): the statistics server; there is none, and nothing is sent.
package com.baidu.frontia.base.stat;

public final class StatisticConstants {
    public static final String ueStatisticServer = "";

    private StatisticConstants() {
    }
}
