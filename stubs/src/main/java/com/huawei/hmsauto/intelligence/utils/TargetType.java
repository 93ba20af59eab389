// Stand-in for the Huawei HMS Auto SDK classes that com/huawei lacks (no registry serves it): what a car's media command is aimed at. No car sends commands here,
// so no target is named.
package com.huawei.hmsauto.intelligence.utils;

public enum TargetType {
}
