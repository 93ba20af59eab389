package com.zalvira.music.tools;

/** An app that the app store offers: where its package is, its size, version and checksum. */
public class AppOnlineInfo {
    private final String app_label;
    private final String package_name;
    private final String apkdownLoadUrl;
    private final String iconUrl;
    private final String md5;
    private final int apkSize;
    private final int version;
    private boolean upgradge;

    public AppOnlineInfo(String appLabel, String packageName, String apkDownloadUrl, String iconUrl, String md5,
                         int apkSize, int version) {
        this.app_label = appLabel;
        this.package_name = packageName;
        this.apkdownLoadUrl = apkDownloadUrl;
        this.iconUrl = iconUrl;
        this.md5 = md5;
        this.apkSize = apkSize;
        this.version = version;
    }

    public String getApp_label() {
        return app_label;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getApkdownLoadUrl() {
        return apkdownLoadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getApkSize() {
        return apkSize;
    }

    public int getVersion() {
        return version;
    }

    /** Whether an older version of the app is installed. */
    public boolean isUpgradge() {
        return upgradge;
    }

    public void setUpgradge(boolean upgradge) {
        this.upgradge = upgradge;
    }
}
