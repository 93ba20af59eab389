// Stand-in for the Baidu SDK (no registry serves it): the kinds of statistics actions; none is
// recorded here, so none is named.
package com.baidu.frontia.base.stat;

public class LightEnum {
    public enum ActionType {
    }
}
