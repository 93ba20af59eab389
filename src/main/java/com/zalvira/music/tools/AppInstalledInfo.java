package com.zalvira.music.tools;

import android.graphics.drawable.Drawable;

/** An app installed on the device, as the app list shows it; the list's first cell adds an app. */
public class AppInstalledInfo {
    private int uid;
    private String app_label;
    private String package_name;
    private Drawable icon;
    private boolean systemApp;
    private int version;
    private boolean addAppButton;

    public AppInstalledInfo() {
    }

    public AppInstalledInfo(int uid, String appLabel, String packageName, Drawable icon, boolean systemApp, int version) {
        this.uid = uid;
        this.app_label = appLabel;
        this.package_name = packageName;
        this.icon = icon;
        this.systemApp = systemApp;
        this.version = version;
    }

    public String getApp_label() {
        return app_label;
    }

    public void setApp_label(String appLabel) {
        this.app_label = appLabel;
    }

    public String getPackage_name() {
        return package_name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public int getVersion() {
        return version;
    }

    public boolean isAddAppButton() {
        return addAppButton;
    }

    public void setAddAppButton(boolean addAppButton) {
        this.addAppButton = addAppButton;
    }

    @Override
    public String toString() {
        return "AppInstalledInfo{uid=" + uid + ", label=" + app_label + ", package=" + package_name
                + ", system=" + systemApp + ", version=" + version + "}";
    }
}
