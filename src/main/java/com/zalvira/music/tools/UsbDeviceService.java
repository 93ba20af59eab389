/*
 * Fetches, caches and applies per-device settings for attached USB audio devices, and serves
 * related remote data: supported-device lists, explanation texts, app version info and channel
 * switches. Every request goes through standardSubscribe, which runs it on the I/O scheduler.
 * onSuccessResponse and onErrorResponse turn both JSON replies and HTTP error replies into an
 * IdNamePair of status code and raw text, so callers branch on whether the id is zero. Device
 * settings are loaded from the LRU JSON cache at construction and matched to the first attached
 * device by vendor id, product id and trimmed product name in initUsbDeviceSetting. They are then
 * refreshed from the network, written back to the cache, and read through the getUac getters,
 * which return 0 or false until a match exists. getInstance hands out one shared instance whose
 * fields are plain mutable state.
 */
package com.zalvira.music.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import app.tidal.IdNamePair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.JsonObject;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.RetrofitHelper;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.annotations.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.HttpException;

public class UsbDeviceService {
    private static final String TAG = "UsbDeviceService";

    private static final Logger logger = Logger.getLogger(UsbDeviceService.class);

    private static UsbDeviceService mService;

    /**
     * Known per-device settings, filled from the "usb_setting" cache entry at construction and
     * rewritten by saveInfos after each network update; an empty list, never null, once the cache
     * load has failed.
     */
    private List<HibyUsbSettingInfo> hibyUsbSettingInfos;

    /**
     * Product names of devices already reported to the server, reloaded from the "usb_uploaded"
     * cache entry on every uploadDevice call.
     */
    private List<String> uploads;

    private List<String> settingInfos;

    /**
     * Set while one device upload is in flight, so uploadDevice starts no second upload until the
     * first one finishes.
     */
    private boolean uploading = false;

    private List<HiByUsbDevice> mHiByUsbDevices;

    private String mWifiMac;

    /**
     * Guard for getUsbSettingInfoForNetwork: while true, further calls return without a request
     * and without calling their callback.
     */
    private boolean isGetSettings = false;

    /**
     * Settings entry matched to the currently attached device; null means no match yet, and every
     * getUac getter then returns its 0 or false default.
     */
    private HibyUsbSettingInfo mHibyUsbSettingInfo;

    private UsbDevice mUsbDevice;

    private List<SupportDevice> mSupportDevices;

    private List<SupportExplain> explains;

    /**
     * Created lazily by getUsbDeviceApiService and reused for every request after that.
     */
    private UsbDeviceApiService mUsbDeviceApiService;

    public UsbDeviceService(){
        initLocalUsbDeviceSettings();
    }

    /**
     * Loads through the same cache key that saveInfos writes. A failed load still leaves an empty
     * list, so later add/set calls on hibyUsbSettingInfos have a list to work on.
     */
    private void initLocalUsbDeviceSettings() {
        AliJsonUtil.getArrayListFromCache(SydaVik.getInstance().getCtxContext(), "usb_setting", HibyUsbSettingInfo.class, new AliJsonUtil.AliJsonResult<HibyUsbSettingInfo>() {
            @Override
            public void Error(Throwable throwable) {
                hibyUsbSettingInfos = new ArrayList<>();
            }

            @Override
            public void arrayList(List<HibyUsbSettingInfo> items) {
                hibyUsbSettingInfos = items;
            }
        });
    }

    /**
     * Sends the visit data as a UTF-8 JSON body. It maps a zero status to onSuccess(true) and
     * anything else to onError carrying the response or HTTP error text. Because children is
     * false, the result arrives on an I/O thread, not the main thread.
     */
    public void addOnlineVisitStatistics(JSONObject visitInfo,Callback<Boolean> callback){
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), visitInfo.toString());
        standardSubscribe(getUsbDeviceApiService().addOnlineVisitStatistics(body), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int id = response.getId();
                if (id == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new Throwable(response.getName()));
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Same flow as addOnlineVisitStatistics, only with a different endpoint: a zero status gives
     * true, any other status gives an error holding the reply text.
     */
    public void addDeviceStartRecord(JSONObject startRecord, Callback<Boolean> callback){
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), startRecord.toString());
        standardSubscribe(getUsbDeviceApiService().addDeviceStartRecord(body), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int id = response.getId();
                if (id == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new Throwable(response.getName()));
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Reports the device's vendor/product ids together with the Android release string, this
     * phone's MAC address and the given Wi-Fi MAC. The result is mapped to true/error in the same
     * way as the other add calls.
     */
    public void addDeviceInfo(String vid, String pid, String wifiMac, Callback<Boolean> callback) {
        standardSubscribe(getUsbDeviceApiService().addDeviceInfo(vid, pid, "Android " + Build.VERSION.RELEASE, com.zalvira.music.sdk.Util.getMacAddress(SydaVik.getInstance().getCtxContext()), wifiMac), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int id = response.getId();
                if (id == 0) {
                    callback.onSuccess(true);
                } else {
                    callback.onError(new Throwable(response.getName()));
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * With a matched settings entry, true only when its volume-lock mode is the string "dsd" and
     * the player is not in bulk render mode. With no match, it falls back to the negation of
     * getUacVolumeLockFormOnline.
     */
    public boolean getDefUacDsdVolumeLock(){
        if(mHibyUsbSettingInfo != null){
            return "dsd".equals(mHibyUsbSettingInfo.getSetting().getVolumeLock()) && !MediaPlayer.getInstance().isBulkRender();
        }else {
            return !getUacVolumeLockFormOnline();
        }
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    private VersionInfo versionInfo;

    /**
     * Does nothing when there is no connected network. Otherwise it fetches version info and
     * passes it on only if more than 24 hours (1000*60*60*24 = 86,400,000 ms) have gone by since
     * the "UpdateNotNow" timestamp. The stored default 0 makes a never-postponed prompt always
     * pass. Inside the window, neither onSuccess nor onError is called.
     */
    public void checkAutoUpdateVersion(String temp,Callback<VersionInfo> callback){
        if(isNetwork_Normal(SydaVik.getInstance().getCtxContext()))
        getAppVersion(temp,false,new Callback<VersionInfo>() {
            @Override
            public void onSuccess(VersionInfo versionInfo) {
                long temp = ShareprefenceTool.getInstance().getLongShareprefence("UpdateNotNow",SydaVik.getInstance().getCtxContext(),0);
                if(System.currentTimeMillis() - temp > 1000 * 60 * 60 * 24){
                    callback.onSuccess(versionInfo);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Uses the active network only: true when one exists and its state is CONNECTED. No active
     * network, for example in airplane mode, gives false.
     */
    public static boolean isNetwork_Normal(Context context) {
        //获取系统服务
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取网络状态信息
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            //网络状态（已连接）
            return networkInfo.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }


    /**
     * The first matching app-variant check chooses the product name sent to the server, with "app"
     * as the fallback. The language code is "en-us" for international builds and "zh-cn"
     * otherwise. Results come back on the main thread (children is true).
     */
    public void getAppVersion(String currentVersionNumber,boolean isTest,Callback<VersionInfo> callback){
        String productName;
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsHuaweiApp()) {
            productName = "HiBy Music Huawei";
        }else if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()) {
            productName = "HiBy Music";
        }else if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
            productName = "HiBy Music Pro";
        }else if (com.zalvira.music.sydavik.utils.Util.checkIsHarmonyCar()) {
            productName = "HiBy Music HarmonyCar";
        }else {
            productName = "app";
        }

        String languageCode="en-us";
        if (!HiByFunctionTool.isInternational()) {
            languageCode="zh-cn";
        }
        standardSubscribe(getUsbDeviceApiService().getVersionInfo(productName,currentVersionNumber,isTest,Build.PRODUCT, AdvertisementUtils.getMacAddress(SydaVik.getInstance().getCtxContext()),languageCode), true, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int id = response.getId();
                if (id == 0) {
                    try {
                        // The reply text is the whole response JSON. The version fields sit under
                        // its "result" object. The parsed info is kept in versionInfo so
                        // getVersionInfo can return it later.
                        JSONObject jsonObject = new JSONObject(response.getName());
                        jsonObject = jsonObject.getJSONObject("result");
                        UsbDeviceService.this.versionInfo = new VersionInfo(jsonObject);
                        if(callback != null){
                            callback.onSuccess(versionInfo);
                        }
                        // The newest version number is stored in the "newVersion" preference;
                        // every failure path below resets it to an empty string.
                        ShareprefenceTool.getInstance().setStringSharedPreference("newVersion",versionInfo.getVersionNumber(),SydaVik.getInstance().getCtxContext());
                    } catch (JSONException e) {
                        callback.onError(e);
                    }
                } else {
                    callback.onError(new Throwable(response.getName()));
                    ShareprefenceTool.getInstance().setStringSharedPreference("newVersion","",SydaVik.getInstance().getCtxContext());
                }
            }

            @Override
            public void onError(Throwable error) {
                ShareprefenceTool.getInstance().setStringSharedPreference("newVersion","",SydaVik.getInstance().getCtxContext());
                callback.onError(error);
            }
        });
    }

    /**
     * When the in-memory list is already filled, it is returned at once with no request. Otherwise
     * the cached copy, if any, is delivered first and then the server list is fetched, so the
     * callback can fire twice: once from cache and once more if the server list differs. The type
     * flag picks main-thread (true) or I/O-thread (false) delivery of the network reply.
     */
    public void getSupportDevice(boolean type, Callback<List<SupportDevice>> callback){
        if(mSupportDevices == null){
            mSupportDevices = new ArrayList<>();
        }

        if(mSupportDevices.size() == 0){
            // The cached value is the raw "list" JSON text from the last server reply, kept so it
            // can be compared as a string below.
            String testString = LruJsonCache.get(SydaVik.getInstance().getCtxContext()).getAsString("supportDevice");
            if(!TextUtils.isEmpty(testString)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(testString);

                    for (int i = 0; i < jsonArray.size(); i++) {
                        SupportDevice supportDevice = new SupportDevice(new JSONObject(jsonArray.getString(i)));
                        mSupportDevices.add(supportDevice);
                    }

                    if(callback != null) {
                        callback.onSuccess(mSupportDevices);
                    }
                }catch (Exception e){
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            // The offline check comes after the cached delivery, so a caller can get onSuccess
            // with cached data and then onError("not network").
            if(!isNetwork_Normal(SydaVik.getInstance().getCtxContext())){
                callback.onError(new Throwable("not network"));
                return;
            }

            standardSubscribe(getUsbDeviceApiService().getSupportDevice("AQM",HiByFunctionTool.versionName(), Build.PRODUCT, AdvertisementUtils.getMacAddress(SydaVik.getInstance().getCtxContext())), type, new Callback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair response) {
                    int id = response.getId();

                    if (id != 0){
                        if(callback != null) {
                            callback.onError(new Throwable(response.getName()));
                        }
                        return;
                    }

                    String json;

                    try {
                        json = new JSONObject(response.getName()).getJSONObject("result").getString("list");

                        // Rebuilds, delivers and re-caches only when the fetched list text differs
                        // from the cached text. Identical text means the cached delivery above
                        // already happened and no second callback is made.
                        if(testString == null || !testString.equals(json)) {
                            try {
                                JSONArray jsonArray = JSON.parseArray(json);
                                // The list is cleared before it is refilled, so a parse error
                                // partway through leaves only the entries read before the error.
                                // That partial list is still delivered and the new text is still
                                // cached.
                                mSupportDevices.clear();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    SupportDevice supportDevice = new SupportDevice(new JSONObject(jsonArray.getString(i)));
                                    mSupportDevices.add(supportDevice);
                                }
                            }catch (Exception e){
                                HibyMusicSdk.printStackTrace(e);
                            }
                            if(callback != null) {
                                callback.onSuccess(mSupportDevices);
                            }
                            LruJsonCache.get(SydaVik.getInstance().getCtxContext()).put("supportDevice", json);
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        if(callback != null) {
                            callback.onError(e.getCause());
                        }
                        return;
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if(callback != null) {
                        callback.onError(error);
                    }
                }
            });
        }else {
            callback.onSuccess(mSupportDevices);
        }
    }

    /**
     * The cache and network are consulted only while explains is still null. Once it exists, every
     * call, including forceUpdate ones, gets the in-memory list at once. With a cached copy and no
     * forceUpdate, the cached list is returned without a request.
     */
    public void getSupportExplain(@NonNull Callback<List<SupportExplain>> callback, boolean forceUpdate){
        if(explains == null){
            explains = new ArrayList<>();
            org.json.JSONArray cachedArray = LruJsonCache.get(SydaVik.getInstance().getCtxContext()).getAsJSONArray("supportExplain");
            if(cachedArray != null) {
                for(int i=0; i<cachedArray.length(); i++){
                    try {
                        // A malformed cached element is logged and skipped, so the remaining
                        // elements still load.
                        JSONObject jsonObject = new JSONObject(cachedArray.getString(i));
                        explains.add(new SupportExplain(jsonObject.getString("language"), jsonObject.getString("explain")));
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                if(!forceUpdate) {
                    callback.onSuccess(explains);
                    return;
                }
            }

            standardSubscribe(getUsbDeviceApiService().getSupportDevice("AQM_EXPLAIN",HiByFunctionTool.versionName(), Build.PRODUCT, AdvertisementUtils.getMacAddress(SydaVik.getInstance().getCtxContext())), false, new Callback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair response) {
                    int id = response.getId();
                    if (id != 0){
                        callback.onError(new Throwable(response.getName()));
                        return;
                    } else {
                        try {
                            JSONArray jsonArray = JSON.parseArray(new JSONObject(response.getName()).getJSONObject("result").getString("list"));

                            // When the server list matches the cached one as JSON text, it returns
                            // without calling the callback at all, so a forced refresh that finds
                            // no change reports nothing.
                            if(cachedArray != null && cachedArray.toString().equals(jsonArray.toString()))
                                return;

                            explains.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                                explains.add(new SupportExplain(jsonObject.getString("language"), jsonObject.getString("explain")));
                            }

                            callback.onSuccess(explains);
                            LruJsonCache.get(SydaVik.getInstance().getCtxContext()).put("supportExplain", jsonArray);
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            callback.onError(e.getCause());
                            return;
                        }
                    }
                }
                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }
            });
        }else {
            callback.onSuccess(explains);
        }
    }

    /**
     * Reads the channel-switch list. For each of the two recognised entry names it stores the
     * entry's "status" string under its own preference key. When an entry is flagged isDefault, it
     * writes "music_channel_def" as 0 for the first name and 1 for the second. Request errors are
     * ignored, and a JSON error stops the loop with the entries handled so far kept.
     */
    public void updateSupportSony(){
        standardSubscribe(getUsbDeviceApiService().getSupportDevice("MUSIC_SWITCH",HiByFunctionTool.versionName(),Build.PRODUCT, AdvertisementUtils.getMacAddress(SydaVik.getInstance().getCtxContext())), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                try {
                    if (response.getId() == 0) {
                        JSONObject jsonObj = new JSONObject(response.getName());
                        jsonObj = jsonObj.getJSONObject("result");
                        org.json.JSONArray jsonArray = new org.json.JSONArray(jsonObj.getString("list"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = jsonArray.getJSONObject(i);
                            if (temp != null) {
                                if (getJsonStringValue(temp, "name").equals("SONY")) {
                                    String status = getJsonStringValue(temp, "status");
                                    ShareprefenceTool.getInstance().setStringSharedPreference("sony_switch", status, SydaVik.getInstance().getCtxContext());

                                    if (temp.getBoolean("isDefault")) {
                                        ShareprefenceTool.getInstance().setIntSharedPreference("music_channel_def", 0,
                                                SydaVik.getInstance().getCtxContext());
                                    }
                                } else if (getJsonStringValue(temp, "name").equals("HiFi")) {
                                    String status = getJsonStringValue(temp, "status");
                                    ShareprefenceTool.getInstance().setStringSharedPreference("hifi_switch", status, SydaVik.getInstance().getCtxContext());

                                    if (temp.getBoolean("isDefault")) {
                                        ShareprefenceTool.getInstance().setIntSharedPreference("music_channel_def", 1,
                                                SydaVik.getInstance().getCtxContext());
                                    }
                                }
                            }
                        }
                    }
                }catch (JSONException e){
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Returns false when the key is absent or cannot be read as a boolean; the parse error is
     * swallowed on purpose so one bad field does not stop object construction.
     */
    private boolean getJsonBooleanValue(JSONObject jsonObject,String key){
        boolean value = false;
        try {
            value = jsonObject.getBoolean(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * Returns null when the key is absent. org.json turns non-string values into text, for example
     * a number 5 comes back as "5".
     */
    private String getJsonStringValue(JSONObject jsonObject,String key){
        String value = null;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
        }

        return value;
    }

    /**
     * Does nothing for an empty language. With explains loaded, it delivers the matching text and
     * returns; if none matches it delivers null and then goes on to getSupportExplain. That call
     * returns the same in-memory list straight away, so the second search finds nothing and makes
     * no callback. With explains not loaded yet, only the second search runs, and it calls back
     * only on a match.
     */
    public void updateMmqExplain(String language,Callback<String> callback){
        if(TextUtils.isEmpty(language)){
            return;
        }

        if(explains != null) {
            for (int i=0; i<explains.size();i++) {
                SupportExplain explain = explains.get(i);
                if(explain.getLanguage().equals(language)) {
                    callback.onSuccess(explain.getExplain());
                    return;
                }
            }

            callback.onSuccess(null);
        }

        getSupportExplain(new Callback<List<SupportExplain>>() {
            @Override
            public void onSuccess(List<SupportExplain> supportExplains) {
                for (int i=0; i<explains.size();i++){
                    SupportExplain explain = explains.get(i);
                    if(explain.getLanguage().equals(language)) {
                        callback.onSuccess(explain.getExplain());
                        return;
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                callback.onError(throwable);
            }
        },true);
    }

    /**
     * Returns without calling the listener when no USB device is attached. Otherwise it first
     * matches from the local cache and notifies the listener so cached settings apply at once.
     * With a network, it then reloads the cache list, asks the server for this device's settings,
     * which may notify the listener again, and reports the device for upload.
     */
    public void initUsbDeviceSetting(SettingListener listener){
        UsbDevice usbDevice = getUsbDevice();
        if(usbDevice == null)
            return;

        if(hibyUsbSettingInfos != null && !hibyUsbSettingInfos.isEmpty()){
            String usbName = getUsbDeviceName(usbDevice);
            // The previous match is cleared only when the cached list has entries; with an empty
            // list the earlier mHibyUsbSettingInfo stays as it was.
            mHibyUsbSettingInfo = null;
            for (int i = 0; i < hibyUsbSettingInfos.size(); i++) {
                HibyUsbSettingInfo info = hibyUsbSettingInfos.get(i);
                // A device matches only when all three keys agree: vendor id, product id and
                // trimmed product name. Two units of one model with different product strings get
                // separate entries.
                if (usbDevice.getVendorId() == info.getVid() && usbDevice.getProductId() == info.getPid() && usbName.equals(info.getName())) {
                    mHibyUsbSettingInfo = info;
                    break;
                }
            }
        }

        // At this point mHibyUsbSettingInfo may still be null. Listeners must accept the 0/false
        // defaults of the getters.
        listener.onSetting();

        if(isNetwork_Normal(SydaVik.getInstance().getCtxContext())){
            AliJsonUtil.getArrayListFromCache(SydaVik.getInstance().getCtxContext(), "usb_setting", HibyUsbSettingInfo.class, new AliJsonUtil.AliJsonResult<HibyUsbSettingInfo>() {
                @Override
                public void Error(Throwable throwable) {
                    hibyUsbSettingInfos = new ArrayList<>();
                    requestSettingsInfo(hibyUsbSettingInfos,usbDevice,listener);
                }

                @Override
                public void arrayList(List<HibyUsbSettingInfo> items) {
                    hibyUsbSettingInfos = items;
                    requestSettingsInfo(hibyUsbSettingInfos,usbDevice,listener);
                }
            });
            addUsbDevice(usbDevice);
        }
    }

    /**
     * The list parameter is not read in the body; all updates go to the field. When there is no
     * local match, the server entry is adopted and appended. When a match exists, the entry is
     * replaced only if the two settings serialize to different JSON. The listener then runs on an
     * I/O thread, because the request used children=false.
     */
    private void requestSettingsInfo(List<HibyUsbSettingInfo> hibyUsbSettingInfos,UsbDevice usbDevice,SettingListener listener){
        getUsbSettingInfoForNetwork(usbDevice, new Callback<HibyUsbSettingInfo>() {
            @Override
            public void onSuccess(HibyUsbSettingInfo response) {
                if(mHibyUsbSettingInfo == null){
                    mHibyUsbSettingInfo = response;
                    // The default volume-control state is computed after mHibyUsbSettingInfo is
                    // set, so it reflects the new entry's "all" lock mode.
                    saveDefVolumeLock(getUacVolumeLockFormOnline());
                    UsbDeviceService.this.hibyUsbSettingInfos.add(response);
                    saveInfos();
                    listener.onSetting();
                }else{
                    if(!JSON.toJSONString(mHibyUsbSettingInfo.getSetting()).equals(JSON.toJSONString(response.getSetting()))){
                        for (int i = 0; i < UsbDeviceService.this.hibyUsbSettingInfos.size(); i++) {
                            HibyUsbSettingInfo info = UsbDeviceService.this.hibyUsbSettingInfos.get(i);
                            // Replacement needs an entry with the same vid, pid and name as the
                            // server reply. If none is found, the loop ends and nothing is saved
                            // or notified.
                            if (response.getVid() == info.getVid() && response.getPid() == info.getPid() && response.getName().equals(info.getName())) {
                                mHibyUsbSettingInfo = response;
                                UsbDeviceService.this.hibyUsbSettingInfos.set(i,response);
                                saveDefVolumeLock(getUacVolumeLockFormOnline());
                                saveInfos();
                                listener.onSetting();
                                break;
                            }
                        }
                    }else{
                        return;
                    }
                }
            }

            // Failures are ignored: the cached settings, or the getter defaults, stay in effect.
            @Override
            public void onError(Throwable error) {

            }
        });
    }

    /**
     * Writes the whole settings list as one JSON array under the key that the constructor and
     * initUsbDeviceSetting read back.
     */
    private void saveInfos(){
        LruJsonCache.get(SydaVik.getInstance().getCtxContext()).put("usb_setting", JSON.toJSONString(hibyUsbSettingInfos));
    }

    private void saveUploadDevices(String info){
        LruJsonCache.get(SydaVik.getInstance().getCtxContext()).put("usb_uploaded", info);
    }

    /**
     * Returns the first device from the USB manager's HashMap, or null when none is attached. With
     * several devices attached, HashMap gives no fixed order, so which one is returned is not
     * defined.
     */
    public UsbDevice getUsbDevice() {
        UsbManager usbManager = (UsbManager) SydaVik.getInstance().getCtxContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        if(!deviceList.isEmpty()){
            for(UsbDevice usbDevice : deviceList.values()){
                return usbDevice;
            }
        }
        return null;
    }

    /**
     * Turns a reply into a status code. A null or empty reply gives -1. A reply with no readable
     * integer "code" counts as success, 0. Otherwise the code itself is returned. For example
     * {"code":0} gives 0, {"result":{}} gives 0 and {"code":5} gives 5.
     */
    private int checkException(JsonObject result){
        if (result == null || TextUtils.isEmpty(result.toString())) {
            return -1;
        } else {
            boolean noCode = false;
            int code;
            try {
                code = result.get("code").getAsInt();
            } catch (Exception e) {
                noCode = true;
                code = 100;
            }
            // Using 100 as a placeholder is safe because noCode must also be true: a reply that
            // really carries "code":100 returns 100, not 0.
            if (code == 100 && noCode) {
                // 100是正常码, 但是没有返回代码
                return 0;
            } else {
                // 有返回代码
                return code;
            }
        }
    }

    private UsbDeviceApiService getUsbDeviceApiService(){
        if(mUsbDeviceApiService == null){
            mUsbDeviceApiService = RetrofitHelper.usb().create(UsbDeviceApiService.class);
        }
        return mUsbDeviceApiService;
    }

    /**
     * Uploads the device's ids, name and description along with this phone's MAC, the signed-in
     * email, the app version, the phone name and the Android release. Only a zero status marks the
     * record uploaded and reaches the callback.
     */
    private void uploadUsbDevice(final HiByUsbDevice hiByUsbDevice, Callback<HiByUsbDevice> hibyUsbSettingInfoCall){
        standardSubscribe(getUsbDeviceApiService().uploadUsbDevice(hiByUsbDevice.getPid(), hiByUsbDevice.getVid(),
                hiByUsbDevice.getName(), com.zalvira.music.sdk.Util.getMacAddress(SydaVik.getInstance().getCtxContext()), getEmail(), hiByUsbDevice.getDescribes(),HiByFunctionTool.versionName(),com.zalvira.music.sdk.Util.getDeviceName(SydaVik.getInstance().getCtxContext()),"Android " + Build.VERSION.RELEASE,"app"), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int code = response.getId();
                if(code == 0){
                    hiByUsbDevice.setUpload(true);
                    hibyUsbSettingInfoCall.onSuccess(hiByUsbDevice);
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * The lock covers only starting the asynchronous cache read. The contains check and the
     * uploading flag are tested later in the read callback, outside the lock. Devices are
     * deduplicated by product name alone, so two models with the same name upload once.
     */
    private synchronized void uploadDevice(final HiByUsbDevice hiByUsbDevice) {
        if (com.zalvira.music.sydavik.utils.Util.isNetworkNormal(SydaVik.getInstance().getCtxContext())) {
            LruJsonCache.get(SydaVik.getInstance().getCtxContext()).getAsStringAsyn("usb_uploaded", result -> {
                // A missing or unreadable cache entry parses to null and is replaced by an empty
                // list, so the first device is always new.
                uploads = JSON.parseArray(result,String.class);
                if(uploads == null){
                    uploads = new ArrayList<>();
                }

                if(!uploads.contains(hiByUsbDevice.getName()) && !uploading){
                    uploading = true;
                    uploadUsbDevice(hiByUsbDevice,new Callback<HiByUsbDevice>() {
                        @Override
                        public void onSuccess(HiByUsbDevice response) {
                            // The name is appended and the whole list is persisted before the flag
                            // is cleared, so a later call reads this name back and skips the
                            // device.
                            uploads.add(response.getName());
                            saveUploadDevices(JSON.toJSONString(uploads));
                            uploading = false;
                        }

                        @Override
                        public void onError(Throwable error) {
                            uploading = false;
                        }
                    });
                }
            });
        }
    }

    /**
     * Creates the shared instance on first use. The constructor starts the settings cache load at
     * that moment, which needs the application context to be ready.
     */
    public static UsbDeviceService getInstance() {
        if(mService == null){
            mService = new UsbDeviceService();
        }
        return mService;
    }

    /**
     * children picks where results are delivered: the main thread when true, an I/O thread when
     * false. The request itself always runs on I/O. throttleWithTimeout holds each reply for one
     * second and drops it if another arrives in that window, so every callback comes at least one
     * second after its reply.
     */
    @SuppressLint("CheckResult")
    private void standardSubscribe(Observable observable, boolean children, Callback callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(children ? AndroidSchedulers.mainThread() : Schedulers.io())
                .throttleWithTimeout(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        onSuccessResponse(jsonObject,callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onErrorResponse(throwable,callback);
                    }
                });
    }

    /**
     * Both branches pass the code and the full reply JSON as text. Callers read getName() as JSON
     * on success and as the error message otherwise.
     */
    private void onSuccessResponse(JsonObject jsonObject,Callback<IdNamePair> callback){
        int code = checkException(jsonObject);
        if(code == 0){
            callback.onSuccess(new IdNamePair(0,jsonObject.toString()));
        }else {
            callback.onSuccess(new IdNamePair(code,jsonObject.toString()));
        }
    }

    /**
     * An HTTP error whose body can be read is handed on as onSuccess with the HTTP status as id
     * and the body as name. For example a 404 arrives as IdNamePair(404, body), and callers'
     * non-zero-id branches handle it. Other failures, or an unreadable body, go to onError.
     */
    private void onErrorResponse(Throwable throwable,Callback<IdNamePair> callback) {
        if(throwable instanceof HttpException){
            try {
                String error = ((HttpException) throwable).response().errorBody().string();
                int code = ((HttpException) throwable).response().code();
                try {
                    JSONObject jsonObject = new JSONObject(error);
                    int subStatus = jsonObject.getInt("subStatus");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                callback.onSuccess(new IdNamePair(code,error));
                return;
            } catch (IOException e) {
            }
        }

        callback.onError(throwable);
        HibyMusicSdk.printStackTrace(throwable);
    }

    /**
     * Empty string when nobody is signed in, so the upload always has a non-null email field.
     */
    private String getEmail(){
        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
        return hibyUser != null ?  hibyUser.email() : "";
    }

    private void addUsbDevice(UsbDevice usbDevice) {
        if(usbDevice != null){
            HiByUsbDevice hiByUsbDevice = new HiByUsbDevice();
            hiByUsbDevice.setVid(usbDevice.getVendorId());
            hiByUsbDevice.setPid(usbDevice.getProductId());
            String name = getUsbDeviceName(usbDevice);
            // The description is the device's toString text with its first nine characters
            // dropped.
            hiByUsbDevice.setDescribes(usbDevice.toString().substring(9));
            hiByUsbDevice.setName(name);
            hiByUsbDevice.setUpload(false);
            hiByUsbDevice.setVersionName(HiByFunctionTool.versionName());
            HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
            hiByUsbDevice.setUserName(hibyUser != null ? hibyUser.email() : "");

            uploadDevice(hiByUsbDevice);
        }
    }

    /**
     * The trimmed product name is the name key used for settings matching and upload
     * deduplication. A null device or a device with no product name gives "".
     */
    public String getUsbDeviceName(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return "";
        }

        return trimString(usbDevice.getProductName());
    }

    private String trimString(String value) {
        if (value != null) {
            return value.trim();
        }
        return "";
    }

    /**
     * Only one settings request runs at a time. A call made while one is pending returns at once
     * and its callback is never invoked. The flag is cleared on both success and failure, so the
     * next initUsbDeviceSetting can ask again.
     */
    private synchronized void getUsbSettingInfoForNetwork(final UsbDevice usbDevice, final Callback<HibyUsbSettingInfo> infoCallback){
        if(isGetSettings){
            return;
        }
        isGetSettings = true;
        final String name = getUsbDeviceName(usbDevice);
        standardSubscribe(getUsbDeviceApiService().getUsbSettingInfo(usbDevice.getProductId(), usbDevice.getVendorId(),name), false, new Callback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair response) {
                int code = response.getId();
                if(code != 0){
                    infoCallback.onError(new Throwable(response.getName()));
                }else {
                    try
                    {
                        // The settings object is the reply's "result" field, read as text and
                        // mapped to HibyUsbSettingInfo.
                        HibyUsbSettingInfo hibyUsbSettingInfo = JSON.parseObject(new JSONObject(response.getName()).getString("result"), HibyUsbSettingInfo.class);
                        infoCallback.onSuccess(hibyUsbSettingInfo);
                    }catch (JSONException e){
                        HibyMusicSdk.printStackTrace(e);
                        infoCallback.onError(e.getCause());
                    }
                }
                isGetSettings = false;
            }

            @Override
            public void onError(Throwable error) {
                infoCallback.onError(error);
                isGetSettings = false;
            }
        });
    }

    /**
     * These getters all read the matched settings entry and return 0 or false while no entry is
     * matched.
     */
    public int getUacMaxDsdSampleRate(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().getDsdSample() : 0;
    }

    public int getUacSampleBit(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().getSampleBit() : 0;
    }

    /**
     * The volume-lock mode decides the default passed for the current render's volume control:
     * true unless the mode is "all". The result is the negation of what the player returns, so
     * true means volume control is off.
     */
    public boolean getUacVolumeLockFormOnline(){
        boolean alllock = mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().getVolumeLock().equals("all") : false;
        return !MediaPlayer.getInstance().getDeviceVolCtrl(MediaPlayer.getInstance().getCurrentRender().id(),!alllock);
    }

    /**
     * Stores the inverse of the lock flag as "volume control enabled", keyed by the connected
     * device's vid/pid string. commit writes synchronously, so the value is on disk before the
     * listener runs.
     */
    private void saveDefVolumeLock(boolean defVolumeLocked) {
        SharedPreferences sharedPreferences = SydaVik.getInstance().getCtxContext().getSharedPreferences("mediarendermanager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("usbrender_enable_vol_ctrl" + SmartUsb.get().getUsbVidPid(),!defVolumeLocked);
        editor.commit();
    }

    public boolean getUacResetAlt(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().isResetAlt() : false;
    }

    public int getUacDsdCompensate(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().getDsdCompensate() : 0;
    }

    public int getUacBusSpeed(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().getBusspeed() : 0;
    }

    public boolean getUacWorkMode(){
        return mHibyUsbSettingInfo != null ? mHibyUsbSettingInfo.getSetting().isWorkmode() : false;
    }

    /**
     * An inner class rather than a static one, because it uses the outer class's lenient JSON
     * readers. A missing field becomes null, or false for the beta flag.
     */
    public class VersionInfo{

        private String md5Code;
        private String describes;
        private String languageCode;
        private String fileName;
        private String downUrl;
        private String productName;
        private String versionNumber;
        private String packageSize;
        private String showNumber;
        private boolean isBetaVersion;

        public VersionInfo(JSONObject jsonObject) {
            md5Code = getJsonStringValue(jsonObject, "md5Code");
            describes = getJsonStringValue(jsonObject, "describes");
            languageCode = getJsonStringValue(jsonObject, "languageCode");
            fileName = getJsonStringValue(jsonObject, "fileName");
            downUrl = getJsonStringValue(jsonObject, "downUrl");
            productName = getJsonStringValue(jsonObject, "productName");
            versionNumber = getJsonStringValue(jsonObject, "versionNumber");
            packageSize = getJsonStringValue(jsonObject, "packageSize");
            showNumber = getJsonStringValue(jsonObject, "showNumber");
            // The beta flag is read from the server field "isTest".
            isBetaVersion = getJsonBooleanValue(jsonObject, "isTest");
        }

        public boolean isBetaVersion() {
            return isBetaVersion;
        }

        public String getDescribes() {
            return describes;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public String getLanguageCode() {
            return languageCode;
        }

        public String getMd5Code() {
            return md5Code;
        }

        public String getPackageSize() {
            return packageSize;
        }

        public String getProductName() {
            return productName;
        }

        public String getShowNumber() {
            return showNumber;
        }

        public String getVersionNumber() {
            return versionNumber;
        }
    }

    /**
     * One supported-device row built from server JSON. The domestic and international purchase
     * links come from "buy_url" and "inter_buy_url", and any missing field is null.
     */
    public class SupportDevice{
        private String name;
        private String vidpid;
        private String showName;
        private String url;
        private String intl_url;

        public SupportDevice(JSONObject jsonObject){
            this.vidpid = getJsonStringValue(jsonObject,"vidpid");
            this.name = getJsonStringValue(jsonObject,"name");
            this.showName = getJsonStringValue(jsonObject,"showName");
            this.url = getJsonStringValue(jsonObject,"buy_url");
            this.intl_url = getJsonStringValue(jsonObject,"inter_buy_url");
        }

        public String getVidpid() {
            return vidpid;
        }

        public String getInt_url(){
            return intl_url;
        }

        public String getName() {
            return name;
        }

        public String getShowName() {
            return showName;
        }

        public String getUrl() {
            return url;
        }
    }
    /**
     * A language code paired with its explanation text; updateMmqExplain looks up entries by exact
     * match on the language.
     */
    public class SupportExplain{
        private String language;
        private String explain;
        public SupportExplain(String language,String explain){
            this.language = language;
            this.explain = explain;
        }

        public String getExplain() {
            return explain;
        }

        public String getLanguage() {
            return language;
        }
    }

    /**
     * Called once straight away with cached settings, and again after a server update changes
     * them, which may happen on an I/O thread.
     */
    public interface SettingListener{
        void onSetting();
    }
}
