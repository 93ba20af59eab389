// Stand-in for the Huawei HMS Auto SDK classes that com/huawei lacks (no registry serves it): where a car's media command comes from. No car sends commands here,
// so no source is named.
package com.huawei.hmsauto.intelligence.utils;

public enum EventSourceType {
}
