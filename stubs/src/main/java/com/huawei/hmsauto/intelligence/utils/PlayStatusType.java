// Stand-in for the Huawei HMS Auto SDK classes that com/huawei lacks (no registry serves it): the play states that the app reports.
package com.huawei.hmsauto.intelligence.utils;

public enum PlayStatusType {
    PLAYING, STOP
}
