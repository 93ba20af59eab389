/*
 * Puts statistics records into the database through one lazily created shared instance. Every
 * insert method is synchronized on that instance and forwards to a matching DBManager method with
 * the application context. Enum action types are turned into their ordinal ints before storage.
 * Sending is handed to a StatisticPoster that the instance builds once in its constructor.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;

public class StatisticsInfoManager {

    public static final String METHOD_ENABLE_APPSTAT = "com.baidu.android.pushservice.action.ENBALE_APPSTAT";

    public static final String METHOD_SEND_APPSTAT = "com.baidu.android.pushservice.action.SEND_APPSTAT";

    public static final String METHOD_SEND_LBS = "com.baidu.android.pushservice.action.SEND_LBS";

    private static final String TAG = "StatisticsInfoManager";

    /**
     * Assigned only inside instance(), under the class lock.
     */
    private static StatisticsInfoManager sInstance = null;

    private Context context;

    private StatisticPoster poster;

    /**
     * The poster is given the caller's context as passed, while this.context stores the
     * application context.
     */
    private StatisticsInfoManager(Context context) {
        this.context = context.getApplicationContext();
        this.poster = new StatisticPoster(context);
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance. Only the first caller's context is used.
     */
    public static StatisticsInfoManager instance(Context context) {
        if (sInstance == null) {
            synchronized (StatisticsInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new StatisticsInfoManager(context);
                }
            }
        }

        return sInstance;
    }

    /**
     * Because all inserts are synchronized on the single instance, callers on different threads
     * reach DBManager one at a time through this class; the returned long is whatever DBManager
     * returns.
     */
    public synchronized long insertAppInfo(AppInfo appinfo) {
        return DBManager.insertAPPInfo(context, appinfo);
    }

    public synchronized long insertApiBehavior(ApiBehavior apibehavior) {
        return DBManager.insertApiBehavior(context, apibehavior);
    }

    /**
     * The ordinal is stored, not the name, so reordering or inserting constants in
     * LightEnum.ActionType changes what the numbers in rows already stored refer to.
     */
    public synchronized long insertBDAppAction(String appId, long timestamp, LightEnum.ActionType actionType) {
        return DBManager.insertBDAPPAction(context, appId, timestamp, actionType.ordinal());
    }

    public synchronized long insertCrashInfo(String netWork, long timestamp, String errorStack, String message, String appId) {
        return DBManager.insertCrashInfoAction(context, netWork, timestamp, errorStack, message, appId);
    }

    public synchronized long insertCrashInfoSync(String netWork, long timestamp, String errorStack, String message, String appId) {
        return DBManager.insertCrashInfoActionSync(context, netWork, timestamp, errorStack, message, appId);
    }

    public synchronized long insertLightTime(String firstByte, String firstScreen, String pageLoaded, long timestamp, String appId, long netWork,
            long firstScreenTime, long pageLoadedTime) {
        return DBManager.insertLightTime(context, firstByte, firstScreen, pageLoaded, timestamp, appId, netWork, firstScreenTime, pageLoadedTime);
    }

    public synchronized long insertMessageAction(String msgid, String appId, long timestamp, String appName, LightEnum.ActionType actionType) {
        return DBManager.insertMessageAction(context, msgid, appId, timestamp, appName, actionType.ordinal());
    }

    public synchronized long insertPluginAction(String name, long timestamp, LightEnum.ActionType actionType, String pluginName, String apikey,
            String netState) {
        return DBManager.insertPluginAction(context, name, timestamp, actionType.ordinal(), pluginName, apikey, netState);
    }

    /**
     * The two overloads share their first five String parameters but order the rest differently.
     * This one takes responseParam, timestamp, requestParam, and the other takes requestParam,
     * responseParam, timestamp, errorCoode. Since the types match, a swap of the parameters is not
     * caught at compile time.
     */
    public synchronized long insertPluginActionInSuccess(String pluginName, String apikey, String actionName, String pluginAction, String netWork,
            String responseParam, Long timestamp, String requestParam) {

        // timestamp is a boxed Long, so a null argument throws NullPointerException at
        // longValue().
        return DBManager.insertPluginActionInSuccess(context, pluginName, apikey, actionName, pluginAction, netWork, responseParam, timestamp.longValue(), requestParam);
    }

    public synchronized long insertPluginActionInSuccess(String pluginName, String apikey, String actionName, String pluginAction, String netWork, String requestParam,
            String responseParam, Long timestamp, String errorCoode) {

        return DBManager.insertPluginActionInSuccess(context, pluginName, apikey, actionName, pluginAction, netWork, requestParam, responseParam, timestamp.longValue(), errorCoode);
    }

    public synchronized long insertRuntimeTime(String packageName, long response_time, String actionName, long timestamp, String netWork,
            String requestParam) {

        return DBManager.insertRuntimeTime(context, packageName, response_time, actionName, timestamp, netWork, requestParam);
    }

    public synchronized long insertSettingAction(String appId, long timestamp, LightEnum.ActionType actionType) {
        return DBManager.insertSettingAction(context, appId, timestamp, actionType.ordinal());
    }

    public synchronized long insertSlaveAction(String appName, String appPackageName, String version, long startTimeStamp, long duration, LightEnum.ActionType actionType) {
        return DBManager.insertSlaveAction(context, appName, appPackageName, version, startTimeStamp, duration, actionType.ordinal());
    }

    public synchronized long insertSubscribeAction(String appName, String appId, String url, long timestamp, LightEnum.ActionType actionType) {
        return DBManager.insertSubscribeAction(context, appName, appId, url, timestamp, actionType.ordinal());

    }

    public synchronized long insertToolbarAction(String appId, long timestamp, LightEnum.ActionType actionType) {
        return DBManager.insertToolbarAction(context, appId, timestamp, actionType.ordinal());
    }

    /**
     * Not synchronized, unlike the inserts, so sending can run while another thread holds the lock
     * for an insert; whether to send is decided inside the poster's check.
     */
    public void sendStatisticData() {
        poster.checkSendStatisticData();
    }

    /**
     * Goes straight to the poster's no-check send path instead of the checked one used by
     * sendStatisticData.
     */
    public void sendStatisticDataNoCheck() {
        poster.sendStatisticDataNoCheck();
    }
}
