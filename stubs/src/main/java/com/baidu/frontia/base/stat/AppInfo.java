// Stand-in for the Baidu SDK (no registry serves it): what the SDK's statistics tell of the app.
package com.baidu.frontia.base.stat;

public class AppInfo {
    private String ak;
    private String appName;
    private String packageName;
    private String versionName;
    private String cFrom;
    private String frontiaVersion;
    private String runtimeVersion;
    private String userId;
    private String rsaUserId;
    private int lightapp;

    public String getAk() { return ak; }
    public void setAk(String ak) { this.ak = ak; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getcFrom() { return cFrom; }
    public void setcFrom(String cFrom) { this.cFrom = cFrom; }
    public String getFrontiaVersion() { return frontiaVersion; }
    public String getRuntimeVersion() { return runtimeVersion; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRsaUserId() { return rsaUserId; }
    public void setRsaUserId(String rsaUserId) { this.rsaUserId = rsaUserId; }
    public int getLightapp() { return lightapp; }
    public void setLightapp(int lightapp) { this.lightapp = lightapp; }
}
