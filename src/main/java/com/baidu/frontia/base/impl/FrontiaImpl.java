/*
 * Holds the process-wide framework state (application context, app key, current account and push
 * binding ids) in one lazily created instance and drives start-up work from it. start() first
 * stores an app-info record through DBManager, then posts a task that after 10 seconds runs a
 * plugin update check and asks DBManager to send collected stats. Each update check builds an
 * UpdateManager whose callbacks log the outcome as a behavior event through StatUtils.
 * setAppContext and setAppKey must be called before start(), setCurrentAccount or any update
 * check, because those read the context and the key.
 */
package com.baidu.frontia.base.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.baidu.android.silentupdate.update.UpdateManager;
import com.baidu.frontia.base.stat.AppInfo;
import com.baidu.frontia.base.stat.DBManager;
import com.baidu.frontia.base.stat.StatUtils;

/**
 * 框架实例，负责以下功能：
 * <p/>
 * <p>
 * 获取当前应用程序上下文。
 * </p>
 * <p>
 * 获取当前应用的AppKey。
 * </p>
 * <p>
 * 获取当前账户。
 * </p>
 * <p>
 * 发送静默升级上报信息。
 * </p>
 * <p>
 * 触发动静默升级。
 * </p>

 */
public class FrontiaImpl {

    /**
     * Key handed unchanged to every queryUpdate call in startPluginUpdateCheck.
     */
    private static final String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCYAFbG0oYmKgh6"
            + "o7BhZIHf1njBpZXqyWBnYz2ip3Wp+s97OeA/pTe8xebuGJHwq4xbsGQrJWepIbUVrdjm6JRmdvuJhar7/hC/UN"
            + "nUkJgYdYl10OZKlvcFFgK3V7XGBPplXldDnhbgscna3JG8U3025WSxZCP5vy/8cfxsEoVx5QIDAQAB";

    private static final String pluginJarName = "plugin-deploy.jar";
    /**
     * Result codes 1001 to 1003 are recorded with behavior id 200000, one for each of the three
     * update outcomes.
     */
    private static final int codeUpdateFail = 1001;

    private Context appContext;
    private static final int codeUpdateNotFound = 1002;

    private static final int codeUpdateSucceed = 1003;

    private String appKey;
    private IFrontiaAccountImpl currentAccount;
    /**
     * Stays null unless setSlientUpdateDebugDomain is called, and is passed as the last
     * queryUpdate argument.
     */
    private String debugDomain = null;
    private static FrontiaImpl instance;
    private String pushAppId;
    private String pushChannelId;

    private String pushUserId;

    private boolean pushSdkBound = false;

    /**
     * Gates update checks of start types 1 and 3; type 0 ignores it.
     */
    private boolean checkForUpdatesEnabled = true; // 是否启用检查update

    private void scheduleDelayedStart() {
        // The no-argument Handler binds to the calling thread's Looper, so start() must run on a
        // thread that has one, and the delayed task later runs on that same thread.
        Handler handler = new Handler();
        // After 10000 ms the check uses type 1, so it honours checkForUpdatesEnabled as it stands
        // when the task runs, not as it stood when start() was called.
        handler.postDelayed(new Runnable() {
	    
            @Override
            public void run() {
		//send update check
                startPluginUpdateCheck(1);
		//send stat data
                DBManager.triggerSend(appContext);
            }
        }, 10000);
    }

    private void recordAppInfo() {
        // Reads package data through the application context, so appContext must already be set or
        // this throws NullPointerException.
        Context current = appContext.getApplicationContext();
        AppInfo appinfo = new AppInfo();
        appinfo.setAk(getAppKey());
        appinfo.setLightapp(1);
        PackageManager packageManager = current.getPackageManager();
        String pkkString = current.getPackageName();
        try {
            appinfo.setAppName((String) packageManager.getApplicationLabel(packageManager
                    .getApplicationInfo(pkkString, 0)));
            appinfo.setcFrom("1");
            appinfo.setPackageName(current.getPackageName());
            // With no account set, the user id is stored as an empty string.
            if (getCurrentAccount() == null) {
                appinfo.setUserId("");
            } else {
                appinfo.setUserId(getCurrentAccount().getId());
            }
            appinfo.setRsaUserId("1");
            appinfo.setVersionName(packageManager.getPackageInfo(pkkString, PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DBManager.insertAPPInfo(current, appinfo);
    }

    /**
     * Double-checked lazy creation: the unlocked test skips locking once the instance exists, and
     * the second test inside the lock stops two racing threads from each creating one.
     */
    public static FrontiaImpl get() {
        if (instance == null) {
            synchronized (FrontiaImpl.class) {
                if (instance == null) {
                    instance = new FrontiaImpl();
                }
            }
        }
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public IFrontiaAccountImpl getCurrentAccount() {
        return currentAccount;
    }

    public String getPushAppId() {
        return pushAppId;
    }

    public String getPushChannelId() {
        return pushChannelId;
    }

    public String getPushUserId() {
        return pushUserId;
    }

    /**
     * Only setPushSDKBoundProperty changes this flag, and only ever to true.
     */
    public boolean isPushSdkBound() {
        return pushSdkBound;
    }
    
    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCheckForUpdatesEnabled(boolean enabled) {
        checkForUpdatesEnabled = enabled;
        // Each change is also logged as behavior 200001 with the new value as text, e.g. "false".
        // It affects only checks that start later.
        StatUtils.insertBehavior(appContext, "200001",
                0, String.valueOf(enabled), "", System.currentTimeMillis());
    }

    public void setCurrentAccount(IFrontiaAccountImpl account) {
        // The account is stored even when it is null or invalid. Only a valid USER account
        // triggers the broadcast, which carries the app key, the package name and the account id.
        currentAccount = account;
        if (currentAccount != null) {
            if (IFrontiaAccountImpl.Type.USER == account.getType()) {
                if (account.isValid()) {

                    Intent intent = new Intent("com.baidu.android.pushservice.action.frontia.user");
                    intent.putExtra("com.baidu.android.pushservice.frontia.user.apikey", appKey);
                    intent.putExtra("com.baidu.android.pushservice.frontia.user.pkgName", appContext.getPackageName());
                    intent.putExtra("com.baidu.android.pushservice.frontia.user.user", account.getId());
                    appContext.sendBroadcast(intent);
                }
            }
        }
    }

    public void setPushSDKBoundProperty(String appId, String channelId, String userId) {
        pushAppId = appId;
        pushChannelId = channelId;
        pushUserId = userId;
        // Nothing in this class resets the ids or the flag; a later call simply overwrites the
        // ids.
        pushSdkBound = true;
    }
    
    public void setSlientUpdateDebugDomain(String domain) {
        debugDomain = domain;
    }

    public void start() {

	// record app info now; the update check and stat sending run 10 seconds later
	recordAppInfo();
        scheduleDelayedStart();
    }

    public void startPluginUpdateCheck(int startType) {
        // Each call builds a fresh UpdateManager whose callbacks record the outcome under behavior
        // 200000: 1001 with the error message on failure, 1002 with the message when nothing is
        // found, and 1003 with the local plugin path on success. The download URL is not recorded.
        UpdateManager updateManager = new UpdateManager() {

            @Override
            protected void onUpdateFail(String errorMsg) {
                StatUtils.insertBehavior(appContext, "200000", codeUpdateFail,
                        "", errorMsg, System.currentTimeMillis());
            }

            @Override
            protected void onUpdateNotFound(String errorMsg) {
                StatUtils.insertBehavior(appContext, "200000", codeUpdateNotFound,
                        "", errorMsg, System.currentTimeMillis());
            }

            @Override
            protected void onUpdateSucceed(String pluginApkPath, String pluginApkUrl) {
                StatUtils.insertBehavior(appContext, "200000", codeUpdateSucceed,
                        "", pluginApkPath, System.currentTimeMillis());
            }
        };
        // Type 0 queries regardless of checkForUpdatesEnabled and passes false. Type 1, used by
        // the delayed start task, is gated and passes true. Type 3 is gated and passes false. Any
        // other value, such as 2, does nothing.
        if (0 == startType) {
            updateManager.queryUpdate(appContext, pluginJarName, appKey, rsaPublicKey, false,
                    debugDomain);
        } else if (1 == startType) {
            if (checkForUpdatesEnabled) {
                updateManager.queryUpdate(appContext, pluginJarName, appKey, rsaPublicKey, true,
                        debugDomain);
            }
        } else if (3 == startType) {
            if (checkForUpdatesEnabled) {
                updateManager.queryUpdate(appContext, pluginJarName, appKey, rsaPublicKey, false,
                        debugDomain);
            }
        }
    }
}
