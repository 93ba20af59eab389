/*
 * Builds one JSON report for an app by combining fields from the given AppInfo with action records
 * that DBManager reads for that app's ak. The lightapp value picks the content: 0 adds up to nine
 * named arrays of action records, and any other value adds only the API-behavior records under
 * basic_action. Every record array is added only when it has entries. A JSONException stops the
 * filling early and returns what was built so far. The one shared instance keeps the application
 * context, which is passed to every database read.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticProcessor {

    private static final String TAG = StatisticProcessor.class.getSimpleName();

    /**
     * Created on the first getInstance call and then returned for every later call, whatever
     * context those calls pass.
     */
    private volatile static StatisticProcessor instance = null;

    /**
     * generateUEStatistics declares a parameter with this same name, and that parameter hides this
     * static field inside the method.
     */
    private static AppInfo appInfo = null;

    /**
     * Holds the application context rather than the caller's, so the processor does not keep an
     * Activity or Service alive; every DBManager query below receives it.
     */
    private Context context = null;

    /**
     * The context must be non-null, because getApplicationContext is called on it directly.
     */
    private StatisticProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is kept; later arguments are ignored once the instance
     * exists.
     */
    public static StatisticProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticProcessor(context);
        }
        return instance;
    }

    /**
     * appInfo must be non-null. Only JSONException is caught, so a NullPointerException from
     * appInfo or from a null DBManager list reaches the caller.
     */
    public JSONObject generateUEStatistics(AppInfo appInfo) {

        JSONObject result = new JSONObject();

        try {

            // ak is the key for every DBManager query below, and it is also written
            // unconditionally as app_appid.
            String ak = appInfo.getAk();

            // app 包名
            if (!TextUtils.isEmpty(appInfo.getPackageName())) {
                // TextUtils.isEmpty is true for both null and "", so an unset optional field
                // leaves its key out rather than storing a null or blank value; lightapp and
                // app_appid are the exceptions and are always written.
                result.put("app_package_name", appInfo.getPackageName());
            }

            // app 名字
            if (!TextUtils.isEmpty(appInfo.getAppName())) {
                result.put("app_name", appInfo.getAppName());
            }

            // cFrom
            if (!TextUtils.isEmpty(appInfo.getcFrom())) {
                result.put("app_cfrom", appInfo.getcFrom());
            }

            // app 版本号
            if (!TextUtils.isEmpty(appInfo.getVersionName())) {
                result.put("app_version", appInfo.getVersionName());
            }

            // frontia 版本号
            if (!TextUtils.isEmpty(appInfo.getFrontiaVersion())) {
                result.put("app_frontia_version", appInfo.getFrontiaVersion());
            }

            // 是否是轻应用
            result.put("lightapp", appInfo.getLightapp());

            // app id
            result.put("app_appid", appInfo.getAk());

            // runtime 版本号
            if (!TextUtils.isEmpty(appInfo.getRuntimeVersion())) {
                result.put("app_runtime_version", appInfo.getRuntimeVersion());
            }

            // userId
            if (!TextUtils.isEmpty(appInfo.getRsaUserId())) {
                // The two user ids are checked separately, so a report can carry both, either one,
                // or neither.
                result.put("user_id_rsa", appInfo.getRsaUserId());
            }
            if (!TextUtils.isEmpty(appInfo.getUserId())) {
                result.put("user_id", appInfo.getUserId());
            }
            
            // This array is filled only in the non-light-app branch; on the lightapp == 0 path it
            // stays empty and is never added.
            JSONArray basic_array = new JSONArray();
            
            // Only the exact value 0 takes this branch. For example, lightapp 1, or any other
            // number, goes to the API-behavior branch instead.
            if (appInfo.getLightapp() == 0) { // 孙应用行为
                JSONArray sa = new JSONArray();
                // Each category repeats one pattern: fetch the rows for ak, copy each row's
                // getters into a fresh JSONObject, and add the array only if it has entries.
                List<LightAction.SlaveAppAction> sa_list = DBManager.getSlaveAction(context, ak);
                for (LightAction.SlaveAppAction action : sa_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("app_name", action.getAppName());
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("app_duration", action.getAppDuration());
                    obj.put("action_name", action.getActionType());
                    obj.put("app_appid", action.getAppid());
                    sa.put(obj);
                }
                // If no slave-app rows exist, slave_app_action is absent rather than an empty
                // array; readers must treat a missing key as "no records", and this holds for
                // every category below.
                if (sa.length() != 0) {
                    result.put("slave_app_action", sa);
                }

                // 订阅应用行为
                JSONArray sba = new JSONArray();
                List<LightAction.SubscribeAction> sb_list = DBManager.getSubscribeAction(context, ak);
                for (LightAction.SubscribeAction action : sb_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("action_name", action.getActionType());
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("app_name", action.getAppName());
                    obj.put("app_appid", action.getAppid());
                    sba.put(obj);
                }
                if (sba.length() != 0) {
                    result.put("subscribe_action", sba);
                }

                // 插件行为
                JSONArray pa = new JSONArray();
                List<LightAction.PluginAction> pa_list = DBManager.getPluginAction(context, ak);
                for (LightAction.PluginAction action : pa_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("action_name", action.getActionType());
                    obj.put("plugin_name", action.getPluginName());
                    obj.put("plugin_version", action.getPluginVersion());
                    // Plugin rows carry the most fields, including the raw request and response
                    // parameters and three extend slots, all copied as returned.
                    obj.put("plugin_userid", action.getPluginUserId());
                    obj.put("extend1", action.getExtend1());
                    obj.put("extend2", action.getExtend2());
                    obj.put("extend3", action.getExtend3());
                    obj.put("response_param", action.getResponseParam());
                    obj.put("request_param", action.getRequestParam());
                    obj.put("network_status", action.getNetwork());
                    obj.put("plugin_invoke_action", action.getActionName());
                    pa.put(obj);
                }
                if (pa.length() != 0) {
                    result.put("plugin_action", pa);
                }

                // toolbar行为
                JSONArray tba = new JSONArray();
                List<LightAction.ToolBarAction> tb_list = DBManager.getToolbarAction(context, ak);
                for (LightAction.ToolBarAction action : tb_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("action_name", action.getActionType());
                    tba.put(obj);
                }
                if (tba.length() != 0) {
                    result.put("toolbar_action", tba);
                }

                // 主应用行为
                JSONArray tba2 = new JSONArray();
                List<LightAction.BDAppAction> tb_list2 = DBManager.getBDAppAction(context, ak);
                for (LightAction.BDAppAction action : tb_list2) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("action_name", action.getActionType());
                    tba2.put(obj);
                }
                if (tba2.length() != 0) {
                    result.put("bdapp_action", tba2);
                }

                // 设置行为
                JSONArray tba3 = new JSONArray();
                List<LightAction.SettingAction> tb_list3 = DBManager.getSettingAction(context, ak);
                for (LightAction.SettingAction action : tb_list3) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("action_name", action.getActionType());
                    tba3.put(obj);
                }
                if (tba3.length() != 0) {
                    result.put("setting_action", tba3);
                }

                // crash信息
                JSONArray crash = new JSONArray();
                List<LightAction.CrashInfo> ci_list = DBManager.getCrashInfo(context, ak);
                for (LightAction.CrashInfo action : ci_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("network_status", action.getNetwork());
                    obj.put("error_stack", action.getErrorStack());
                    obj.put("message", action.getMessage());
                    crash.put(obj);
                }
                if (crash.length() != 0) {
                    result.put("crash_info", crash);
                }

                // runtime时间
                JSONArray rtt = new JSONArray();
                List<LightAction.RuntimeTime> rt_list = DBManager.getRuntimeTime(context, ak);
                for (LightAction.RuntimeTime action : rt_list) {
                    JSONObject obj = new JSONObject();
                    // time and timestamp are separate values copied from separate getters, and the
                    // report keeps both.
                    obj.put("time", action.getTime());
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("type", action.getType());
                    obj.put("interface", action.getInterfaceName());
                    obj.put("network_status", action.getNetwork());
                    rtt.put(obj);
                }
                if (rtt.length() != 0) {
                    result.put("runtime_time", rtt);
                }

                // 轻应用时间
                JSONArray lta = new JSONArray();
                List<LightAction.LightTime> lt_list = DBManager.getLightTime(context, ak);
                for (LightAction.LightTime action : lt_list) {
                    JSONObject obj = new JSONObject();
                    // Three page-timing figures are recorded per light-app page load, each with
                    // its url and network status.
                    obj.put("time_to_first_byte", action.getFirstByteTime());
                    obj.put("time_to_first_screen", action.getFirstScreenTime());
                    obj.put("time_to_page_loaded", action.getPageLoadedTime());
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("app_appid", action.getAppid());
                    obj.put("network_status", action.getNetwork());
                    obj.put("url", action.getUrl());
                    lta.put(obj);
                }
                if (lta.length() != 0) {
                    result.put("light_time", lta);
                }

                // 消息行为
                JSONArray nba = new JSONArray();
                List<LightAction.MessageAction> nb_list = DBManager.getMessageAction(context, ak);
                for (LightAction.MessageAction action : nb_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("timestamp", action.getTimestamp());
                    obj.put("message_id", action.getMessageId());
                    obj.put("action_name", action.getActionType());
                    obj.put("app_appid", action.getAppid());
                    nba.put(obj);
                }
                if (nba.length() != 0) {
                    result.put("message_action", nba);
                }

            } else {
                // ApiBehavior is read through public fields, not getters, unlike the LightAction
                // records above.
                List<ApiBehavior> api_list = DBManager.getApiBehaviorInfoByAk(context, ak);
                for (ApiBehavior action : api_list) {
                    JSONObject obj = new JSONObject();
                    obj.put("action_name", action.actionName);
                    obj.put("timestamp", action.timeStamp);
                    obj.put("network_status", action.networkStatus);
                    obj.put("request_param", action.requestParam);
                    obj.put("response_param", action.responseParam);
                    obj.put("err_code", action.errorCode);
                    obj.put("restimestamp", action.resTimestamp);
                    basic_array.put(obj);
                }
                // 没有 API 行为时返回空对象
                if (basic_array.length() == 0) {
                	// Replacing result throws away the app fields already added. For example,
                	// lightapp 1 with zero API rows returns {} instead of an object that only
                	// holds app_package_name and similar fields.
                	result = new JSONObject();
                } else {
                	result.put("basic_action", basic_array);
                }
            }

        } catch (JSONException e) {

        }

        // After a JSONException this is the partly filled object: the keys written before the
        // failing put are kept, and nothing after it is added.
        return result;
    }

}
