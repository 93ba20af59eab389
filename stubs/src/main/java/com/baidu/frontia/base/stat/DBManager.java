// Stand-in for the Baidu SDK (no registry serves it): the store of the SDK's statistics. Analytics
// record nothing here: every insert is dropped (-1) and every read finds nothing.
package com.baidu.frontia.base.stat;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class DBManager {
    private static final long NOT_RECORDED = -1;

    private DBManager() {
    }

    public static long insertAPPInfo(Context context, AppInfo info) { return NOT_RECORDED; }
    public static long insertApiBehavior(Context context, ApiBehavior behavior) { return NOT_RECORDED; }
    public static long insertBDAPPAction(Context context, String appId, long timestamp, int actionType) { return NOT_RECORDED; }
    public static long insertCrashInfoAction(Context context, String netWork, long timestamp, String errorStack, String message, String appId) { return NOT_RECORDED; }
    public static long insertCrashInfoActionSync(Context context, String netWork, long timestamp, String errorStack, String message, String appId) { return NOT_RECORDED; }
    public static long insertLightTime(Context context, String firstByte, String firstScreen, String pageLoaded, long timestamp, String appId, long netWork, long firstScreenTime, long pageLoadedTime) { return NOT_RECORDED; }
    public static long insertMessageAction(Context context, String msgid, String appId, long timestamp, String appName, int actionType) { return NOT_RECORDED; }
    public static long insertPluginAction(Context context, String name, long timestamp, int actionType, String pluginName, String apikey, String netState) { return NOT_RECORDED; }
    public static long insertPluginActionInSuccess(Context context, String pluginName, String apikey, String actionName, String pluginAction, String netWork, String responseParam, long timestamp, String requestParam) { return NOT_RECORDED; }
    public static long insertPluginActionInSuccess(Context context, String pluginName, String apikey, String actionName, String pluginAction, String netWork, String requestParam, String responseParam, long timestamp, String errorCode) { return NOT_RECORDED; }
    public static long insertRuntimeTime(Context context, String packageName, long responseTime, String actionName, long timestamp, String netWork, String requestParam) { return NOT_RECORDED; }
    public static long insertSettingAction(Context context, String appId, long timestamp, int actionType) { return NOT_RECORDED; }
    public static long insertSlaveAction(Context context, String appName, String appPackageName, String version, long startTimeStamp, long duration, int actionType) { return NOT_RECORDED; }
    public static long insertSubscribeAction(Context context, String appName, String appId, String url, long timestamp, int actionType) { return NOT_RECORDED; }
    public static long insertToolbarAction(Context context, String appId, long timestamp, int actionType) { return NOT_RECORDED; }

    public static int getInfoCounts(Context context) { return 0; }
    public static void triggerSend(Context context) { }
    public static void clearBehaviorInfo(Context context) { }
    public static List<AppInfo> getAppInfo(Context context) { return Collections.emptyList(); }
    public static List<ApiBehavior> getApiBehaviorInfoByAk(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.SlaveAppAction> getSlaveAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.SubscribeAction> getSubscribeAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.PluginAction> getPluginAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.ToolBarAction> getToolbarAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.BDAppAction> getBDAppAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.SettingAction> getSettingAction(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.CrashInfo> getCrashInfo(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.RuntimeTime> getRuntimeTime(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.LightTime> getLightTime(Context context, String ak) { return Collections.emptyList(); }
    public static List<LightAction.MessageAction> getMessageAction(Context context, String ak) { return Collections.emptyList(); }
}
