/*
 * Groups plain data holders for statistics records as static nested classes, so each can be
 * created without an outer LightAction instance. The holders only store values through getters and
 * setters; none validates, converts or formats what it is given. Numeric fields start at zero and
 * strings at null until they are set. BasicAction and LightTime expose public fields, so callers
 * can write them directly and bypass the setters; the remaining holders keep their fields private.
 */
package com.baidu.frontia.base.stat;

public class LightAction {

    /**
     * Record of one action with request and response strings and two separate long timestamps;
     * nothing here relates, orders or checks the two timestamps.
     */
    public static class BasicAction {
        /**
         * Public like every field of this class, so setTimestamp is optional: a direct write and
         * the setter change the same field.
         */
        public long timestamp;
        public int actionType;
        public String requestParam;
        public String responseParam;
        public String networkStatus;
        /**
         * Second time value of the record, kept apart from timestamp; it stays zero unless it is
         * written directly or through setResTimestamp.
         */
        public long resTimestamp;

        public int getActionType() {
            return actionType;
        }

        public String getNetworkStatus() {
            return networkStatus;
        }

        public String getRequestParam() {
            return requestParam;
        }

        public long getResTimestamp() {
            return resTimestamp;
        }

        public String getResponseParam() {
            return responseParam;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Accepts any int; no range or set of action types is checked here, and the same holds for
         * every actionType setter in this file.
         */
        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setNetworkStatus(String networkStatus) {
            this.networkStatus = networkStatus;
        }

        public void setRequestParam(String requestParam) {
            this.requestParam = requestParam;
        }

        public void setResTimestamp(long resTimestamp) {
            this.resTimestamp = resTimestamp;
        }

        public void setResponseParam(String responseParam) {
            this.responseParam = responseParam;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }

    /**
     * Crash record whose fields are private and reachable only through the accessors. The error
     * stack is held as one string, so any turning of a throwable into text happens before
     * setErrorStack is called.
     */
    public static class CrashInfo {
        private long timestamp;
        private String network;
        private String errorStack;
        private String message;
        
        public String getErrorStack() {
            return errorStack;
        }
        public String getMessage() {
            return message;
        }
        public String getNetwork() {
            return network;
        }
        public long getTimestamp() {
            return timestamp;
        }
        
        public void setErrorStack(String errorStack) {
            this.errorStack = errorStack;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public void setNetwork(String network) {
            this.network = network;
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Timing record for one URL. The three time values are independent longs, and nothing here
     * checks their order or sign.
     */
    public static class LightTime {

        /**
         * Public, as in BasicAction, so these values can be read and written without the
         * accessors.
         */
        public long firstByteTime;
        public long pageLoadedTime;
        public long firstScreenTime;
        public long timestamp;
        /**
         * Stored as a plain string; it is not parsed or checked as a URL here.
         */
        public String url;
        public String appid;
        public String network;
        

        public String getAppid() {
            return appid;
        }

        public long getFirstByteTime() {
            return firstByteTime;
        }

        public long getFirstScreenTime() {
            return firstScreenTime;
        }

        public String getNetwork() {
            return network;
        }

        public long getPageLoadedTime() {
            return pageLoadedTime;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setFirstByteTime(long firstByteTime) {
            this.firstByteTime = firstByteTime;
        }

        public void setFirstScreenTime(long firstScreenTime) {
            this.firstScreenTime = firstScreenTime;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setPageLoadedTime(long pageLoadedTime) {
            this.pageLoadedTime = pageLoadedTime;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        
    }

    /**
     * Holds only a timestamp and an action type, both zero until set. It has the same shape as
     * ToolBarAction and SettingAction, but the types are separate, so one cannot be passed where
     * another is expected.
     */
    public static class BDAppAction {
        private long timestamp;
        private int actionType;

        public int getActionType() {
            return actionType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }

    /**
     * Extends the timestamp-and-type shape with an appid, a name and a duration; no link between
     * the duration and the timestamp is enforced.
     */
    public static class SlaveAppAction {
        private long timestamp;
        private int actionType;
        private String appid;
        private String appName;
        /**
         * Held as a long like the timestamps and zero until setAppDuration is called.
         */
        private long appDuration;
        
        public int getActionType() {
            return actionType;
        }

        public long getAppDuration() {
            return appDuration;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppid() {
            return appid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setAppDuration(long appDuration) {
            this.appDuration = appDuration;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
    
    /**
     * Records a time value against an interface name and a type string. time and timestamp are
     * distinct fields, so setting one leaves the other at zero.
     */
    public static class RuntimeTime {
        private long timestamp;
        private long time;
        private String network;
        /**
         * Both type and interfaceName are free strings; this class imposes no set of allowed
         * values.
         */
        private String type;
        private String interfaceName;
        
        public String getInterfaceName() {
            return interfaceName;
        }
        public String getNetwork() {
            return network;
        }
        public long getTime() {
            return time;
        }
        public long getTimestamp() {
            return timestamp;
        }
        public String getType() {
            return type;
        }
        
        public void setInterfaceName(String interfaceName) {
            this.interfaceName = interfaceName;
        }
        public void setNetwork(String network) {
            this.network = network;
        }
        public void setTime(long time) {
            this.time = time;
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Associates an action type with a message id and an appid; both ids are stored exactly as
     * given, with no format check.
     */
    public static class MessageAction {
        private long timestamp;
        private int actionType;
        private String messageId;
        private String appid;
        
        public int getActionType() {
            return actionType;
        }
        
        public String getAppid() {
            return appid;
        }
        
        public String getMessageId() {
            return messageId;
        }
        
        public long getTimestamp() {
            return timestamp;
        }
        
        public void setActionType(int actionType) {
            this.actionType = actionType;
        }
        
        public void setAppid(String appid) {
            this.appid = appid;
        }
        
        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }
        
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
    
    /**
     * The widest holder, with twelve private fields. extend1 to extend3 are string slots with no
     * meaning assigned here, and the request and response parameters are kept as raw strings.
     */
    public static class PluginAction {
        private long timestamp;
        private String pluginName;
        private String pluginVersion;
        private String pluginUserId;
        private String network;
        /**
         * actionType is an int while actionName is a string; they are set separately, and nothing
         * keeps them consistent with each other.
         */
        private int actionType;
        private String actionName;
        private String requestParam;
        private String responseParam;
        private String extend1;
        private String extend2;
        private String extend3;
        
        public String getActionName() {
            return actionName;
        }
        public int getActionType() {
            return actionType;
        }
        public String getExtend1() {
            return extend1;
        }
        public String getExtend2() {
            return extend2;
        }
        public String getExtend3() {
            return extend3;
        }
        public String getNetwork() {
            return network;
        }
        public String getPluginName() {
            return pluginName;
        }
        public String getPluginUserId() {
            return pluginUserId;
        }
        public String getPluginVersion() {
            return pluginVersion;
        }
        public String getRequestParam() {
            return requestParam;
        }
        public String getResponseParam() {
            return responseParam;
        }
        public long getTimestamp() {
            return timestamp;
        }
        
        public void setActionName(String actionName) {
            this.actionName = actionName;
        }
        public void setActionType(int actionType) {
            this.actionType = actionType;
        }
        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }
        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }
        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }
        public void setNetwork(String network) {
            this.network = network;
        }
        public void setPluginName(String pluginName) {
            this.pluginName = pluginName;
        }
        public void setPluginUserId(String pluginUserId) {
            this.pluginUserId = pluginUserId;
        }
        public void setPluginVersion(String pluginVersion) {
            this.pluginVersion = pluginVersion;
        }
        public void setRequestParam(String requestParam) {
            this.requestParam = requestParam;
        }
        public void setResponseParam(String responseParam) {
            this.responseParam = responseParam;
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Same two fields and accessors as BDAppAction and SettingAction.
     */
    public static class ToolBarAction {
        private long timestamp;
        private int actionType;

        public int getActionType() {
            return actionType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }

    /**
     * Same two fields and accessors as BDAppAction and ToolBarAction.
     */
    public static class SettingAction {
        private long timestamp;
        private int actionType;

        public int getActionType() {
            return actionType;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

    }

    /**
     * Like SlaveAppAction without the duration: a timestamp, an action type, an appid and an app
     * name.
     */
    public static class SubscribeAction {
        private long timestamp;
        private int actionType;
        private String appid;
        private String appName;

        public int getActionType() {
            return actionType;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppid() {
            return appid;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
        
    }
}
