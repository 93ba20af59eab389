// Stand-in for the Baidu SDK (no registry serves it): one recorded API call of the SDK's statistics.
package com.baidu.frontia.base.stat;

public class ApiBehavior {
    public String actionName;
    public long timeStamp;
    public String networkStatus;
    public String requestParam;
    public String responseParam;
    public int errorCode;
    public long resTimestamp;
}
