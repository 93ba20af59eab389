/*
 * Declares the app's server API as a Retrofit interface covering usage statistics, USB device
 * records and settings, update checks, supported-device lists and device info, all sent as POST.
 * Most methods are form-encoded, so each @Field argument becomes one name=value pair in the
 * request body, while the two statistics calls send a caller-built RequestBody unchanged. Every
 * call yields an Observable of the raw Gson JsonObject, and callers compare the integer under
 * KEY_STATUS with the status constants declared here.
 */
package com.zalvira.music.tools;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UsbDeviceApiService {

    /** 使用固定的数字来标明当前请求状态:处理状态  */
    public static final  int STATUS_NO_ERROR = 0;

    /**
     * Values read under KEY_STATUS: STATUS_NO_ERROR (0) on success, SERVERS_ERROR (100) otherwise.
     */
    public static final  int SERVERS_ERROR = 100;

    /** 键 ：    状态    */
    public static  final String KEY_STATUS = "code";


    /** 键 ：    子状态    */
    public static  final String KEY_SUBSTATUS = "subStatus";

    /**
     * There is no leading slash, so Retrofit appends each path to the path of the client's base
     * URL instead of replacing it. With a base path of /api/, BASE_URL + "ota/getOtaInfo" resolves
     * to /api/app/ota/getOtaInfo, while a leading slash would drop the /api/ part.
     */
    String BASE_URL = "app/";

    /**
     * Absolute URL, so Retrofit sends this request here whatever base URL the client was built
     * with.
     */
    public final static  String addOnlineVisitStatistics="https://server.example/app/onlineVisit/addOnlineVisitStatistics";
    // 统计app在线用户数
    @POST(addOnlineVisitStatistics)
    Observable<JsonObject> addOnlineVisitStatistics(@Body RequestBody versionParams
                    );

    // 统计app打开次数
    @POST(BASE_URL + "deviceStartRecord/addDeviceStartRecord")
    Observable<JsonObject> addDeviceStartRecord(@Body RequestBody versionParams
    );

    // 服务器上传usb设备信息
    @FormUrlEncoded
    @POST(BASE_URL + "usbSet/addUsbSet")
    Observable<JsonObject> uploadUsbDevice(
            @Field("pid") int pid,
            @Field("vid") int vid,
            @Field("name") String name,
            @Field("mac") String mac,
            @Field("email") String email,
            @Field("describes") String describes,
            @Field("version") String version,
            @Field("device") String device,
            @Field("systemVersion") String systemVersion,
            @Field("fromchannel") String fromchannel
    );

    // url 参数不存在或者为空
    public static final int PID_IS_NULL = 23;
    /**
     * Status codes for a missing or empty pid (23) or vid (24) parameter.
     */
    public static final int VID_IS_NULL = 24;



    // 获取usb设置信息
    @FormUrlEncoded
    @POST(BASE_URL + "usbSet/getUsbSet")
    Observable<JsonObject> getUsbSettingInfo(
            @Field("pid") int pid,
            @Field("vid") int vid,
            @Field("name") String describes
    );

    // 获取升级信息
    @FormUrlEncoded
    @POST(BASE_URL + "ota/getOtaInfo")
    Observable<JsonObject> getVersionInfo(
            @Field("productName") String productName,
            @Field("versionNumber") String versionCode,
            @Field("isTrialNew") boolean isTrialVersion,
            @Field("deviceModel") String deviceStandardModel,
            @Field("deviceNumber") String deviceId,
            @Field("languageCode") String languageCode
            );
    // 获取支持的设备列表
    @FormUrlEncoded
    @POST(BASE_URL + "support/getSupportDevice")
    Observable<JsonObject> getSupportDevice(
            @Field("type") String deviceType,
            @Field("versionNumber") String versionNumber,
            @Field("deviceModel") String deviceStandardModel,
            @Field("deviceNumber") String deviceId
    );

    // 添加设备信息
    @FormUrlEncoded
    @POST(BASE_URL + "device/addDeviceInfo")
    Observable<JsonObject> addDeviceInfo(
            @Field("channel") String channel,
            @Field("versionCode") String versionCode,
            @Field("systemVersion") String systemVersion,
            @Field("deviceMark") String deviceMark,
            @Field("area") String area
    );



    // url 参数不存在或者为空
    public static final int NAME_IS_NULL = 33;

    /**
     * Status codes for a missing or empty name (33) or mac (35) parameter.
     */
    public static final int MAC_IS_NULL = 35;
}
