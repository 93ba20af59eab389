/*
 * Keeps one lazily created shared instance that holds a single SettingsCallback. setCallback
 * installs the callback and replaces any previous one, and getCallback returns null until one is
 * set.
 */
package app.dialog;

import java.io.File;

/**
 * 设置管理器（单例）。
 * 持有全局的设置回调入口。
 */
public class SettingsManager {

    /**
     * 设置回调接口。
     */
    public interface SettingsCallback {

        void importDataToLocal(String buttonName, File file);

        String importCallback(String localAccessKey);

        String storageCallback(String changed);

        boolean newSettings(boolean isImport, String putFileName);

        boolean newMixerLocalSetting(String importPath, String settingData);

        void resetMixerSettings();
    }


    public SettingsCallback callback;

    public SettingsCallback getCallback() {
        return callback;
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    // 单例实现（双重检查锁定，线程安全）
    public volatile static SettingsManager instance;
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                if (instance == null) {
                    instance = new SettingsManager();
                }
            }
        }
        return instance;
    }

}
