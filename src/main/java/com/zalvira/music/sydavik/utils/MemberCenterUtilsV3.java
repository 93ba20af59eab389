/*
 * Sends the V3 server's user and device exchange requests as Volley GET requests on the shared
 * queue from SydaVik. Each outcome goes to a MemberCenterUtils.ResponseInterface, tagged with one
 * of the type constants below. Each exchange method URL-encodes its arguments into a query string.
 * Its listener treats resultCode 0 as success; any other code is logged and the full response goes
 * to onError, while a network failure calls onError with a null object. exchangeUserStage1 gives
 * its caller a token string, and exchangeUserStage2 takes a token argument. requestCanBuyMember
 * resolves the signed-in account number through an online provider, caches it in a static field,
 * then queries the purchase API.
 */
package com.zalvira.music.sydavik.utils;

import android.net.Uri;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.online.df.DingFangApi;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.SydaVik;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class MemberCenterUtilsV3 {
    private static final Logger logger = Logger.getLogger(HibyOnlieUnitTest.class);
    /**
     * Type tags passed as the type argument of ResponseInterface callbacks, so one listener can
     * tell which request produced a result; the methods here use ACCOUNTNO_TYPE and
     * EX_CHANGE_DEVICE1 to EX_CHANGE_DEVICE_FOR_USER.
     */
    public static final int BUYPRODUCT_TYPE_MONTH = 12;
    public static final int BUYPRODUCT_TYPE = 2;
    public static final int BUYPRODUCT_TYPE_AUDIO = 13;
    public static final int BUYPRODUCT_TYPE_ALBUM = 14;
    public static final int BUYPRODUCT_TYPE_MUSICLIST = 15;
    public static final int ACCOUNTNO_TYPE = 0;
    /**
     * Cached account number of the signed-in user, with -1 meaning not yet known; only
     * requestCanBuyMember writes it, and nothing in this class clears it once a real value is
     * stored.
     */
    private static long accountNo = -1;
    public static final int ACTIVATED_TYPE = 1;
    public static final int ACTIVATED_TYPE2 = 17;
    public static final int BIND_USER_DEVICE = 18;
    public static final int USERPROFILE_TYPE = 3;
    public static final int ORDERPLAN_TYPE = 4;
    public static final int DOWNLOADSONG_TYPE = 5;
    public static final int GET_KEY_ID = 16;
    public static final int DOWNLOADSONG_BUY_TYPE = 6;
    public static final int ALBUM_BUY_STATE = 24;
    public static final int MUSICLIST_BUY_STATE = 25;
    public static final int TRACK_BUY_STATE = 23;
    public static final int DOWNLOADSONG_BUY_ERROR_TYPE = 7;
    public static final int DOWNLOADSONG_BUY_EXCEPTION_TYPE = 8;
    public static final int DOWNLOADSONG_EXCEPTION_TYPE = 9;
    public static final int DOWNLOADSONG_ERROR_TYPE = 10;
    public static final int MUSIC_INFO_TYPE = 11;
    public static String DIRDOWNLOAD_PATH = "/HiByMusic/Download";
    public static final int EX_CHANGE_DEVICE1 = 19;
    public static final int EX_CHANGE_DEVICE2 =20;
    public static final int EX_CHANGE_DEVICE3 = 21;
    public static final int EX_CHANGE_DEVICE_FOR_USER = 22;
    private static final boolean DEBUG = true;
    public static String ONLINE_DEVICEKEY = "online_deviceKey";
    public static String ONLINE_DEVICEID = "online_deviceId";
    public static String ONLINE_SAVE_TIME = "online_save_time";
    public static String DEVICEIDKEY_ACTION = "deviceIdKey_action";

    /**
     * JSON key read from the provider's account result to get the account number.
     */
    private static final String ACCOUNTNO = "accountNo";

    /**
     * Sends the exchangeDeviceForUser request with the to, user and fromchannel query parameters;
     * on success the whole response object is reported with type EX_CHANGE_DEVICE_FOR_USER and
     * code -1.
     */
    public static void exchangeDeviceForUser(String toID,String fromID,String fromChannel,final MemberCenterUtils.ResponseInterface mResponse) {
        RequestQueue q = SydaVik.getInstance().getRequestQueue();
        // toID is encoded here rather than through encodeParam; UTF-8 is supported on every Java
        // platform, so the catch keeps the raw value only in theory.
        try {
            toID = URLEncoder.encode(toID,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = DebugConfig.hibyServerUrlV3() + "/app/hibyvip/exchangeDeviceForUser";

        // encodeParam returns null for a null argument, and string concatenation then writes the
        // text null into the query, e.g. a null fromChannel gives "&fromchannel=null".
        url = url + "?to=" + toID + "&user=" + encodeParam(fromID) + "&fromchannel=" + encodeParam(fromChannel);

        // method 0 is a GET request
        JsonObjectRequest request = new JsonObjectRequest(0, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            // A missing or non-integer resultCode throws JSONException, which is
                            // only printed below, so in that case neither callback runs.
                            int code = object.getInt("resultCode");
                            String info ="";

                            // The known negative codes only choose the log text; every non-zero
                            // code ends in the same onError call carrying the full response
                            // object.
                            switch (code){
                                case -1:
                                    info = "parameter is invalid";
                                    break;
                                case -9:
                                    info = "Internal Server Error";
                                    break;
                                case -3:
                                    info = "User Not Exist";
                                    break;
                                case 0:
                                    if(mResponse != null){
                                        mResponse.success(object,MemberCenterUtilsV3.EX_CHANGE_DEVICE_FOR_USER,-1);
                                    }
                                    logger.info("response = "+object.toString());
                                    // Returning here keeps a successful response from falling
                                    // through to the shared error path below the switch.
                                    return;
                                default:
                                    info = "active failed.";
                            }

                            logger.error("exchangeDeviceForUser : "+info);

                            if(mResponse != null){
                                mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE_FOR_USER,object);
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network and HTTP failures pass null as the object, so implementations of onError
                // must accept a null second argument.
                if(mResponse != null){
                    mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE_FOR_USER,null);
                }
                logger.error("exchangeDeviceStage1 failed : "+arg0.getMessage());
            }
        });

        // Adding to the queue returns at once; the result arrives only through the two listeners
        // above, later and asynchronously.
        q.add(request);

    }

    /**
     * Sends the first exchange stage with email, device id, password, token and channel; on
     * success it reports only the token string from the response, with type EX_CHANGE_DEVICE1.
     */
    public static void exchangeUserStage1(String userEmail,String pwd,String toDeviceID,String token,String fromChannel,final MemberCenterUtils.ResponseInterface mResponse){
        RequestQueue q = SydaVik.getInstance().getRequestQueue();
        try {
            // Only the device id is encoded inline; the other arguments go through encodeParam
            // when the URL is built.
            toDeviceID = URLEncoder.encode(toDeviceID,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = DebugConfig.hibyServerUrlV3() + "/app/hibyvip/exchangeUserForDeviceStage1";
        url = url+"?email="+encodeParam(userEmail)+"&mac="+toDeviceID+"&pwd="+encodeParam(pwd)+"&token="+encodeParam(token)+"&fromchannel="+encodeParam(fromChannel);



        JsonObjectRequest request = new JsonObjectRequest(0, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            int code = object.getInt("resultCode");
                            String info ="";
                            // Besides the codes shared with the other requests, this stage gives
                            // its own log messages for -20, -2 and -14.
                            switch (code){
                                case -1:
                                    info = "parameter is invalid";
                                    break;
                                case -9:
                                    info = "Internal Server Error";
                                    break;
                                case -3:
                                    info = "User Not Exist";
                                    break;
                                case -20:
                                    info = "User And Device Not Match";
                                    break;
                                case -2:
                                    info = "Pwd Not Correct";
                                    break;
                                case -14:
                                    info = "User Not Active";
                                    break;
                                case 0:
                                    // The result field is read as a string and parsed again as
                                    // JSON; if it is absent, not valid JSON or has no token, the
                                    // JSONException is caught below and no callback fires.
                                    JSONObject jsonObject = new JSONObject(object.getString("result"));
                                    String tokenOut = jsonObject.getString("token");
                                    if(mResponse != null){
                                        mResponse.success(tokenOut,MemberCenterUtilsV3.EX_CHANGE_DEVICE1,-1);
                                    }
                                    logger.info("token = "+tokenOut);
                                    return;
                                default:
                                    info = "failed.";
                            }

                            logger.error("exchangeDeviceStage1 : "+info);

                            if(mResponse != null){
                                mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE1,object);
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

                if(mResponse != null){
                    mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE1,null);
                }
                logger.error("exchangeDeviceStage1 failed : "+arg0.getMessage());
            }
        });

        q.add(request);

    }

    /**
     * Sends the second exchange stage with the source and target device ids, the token and the
     * channel; on success the whole response is reported with type EX_CHANGE_DEVICE2.
     */
    public static void exchangeUserStage2(String fromDeviceID,String toDeviceID,String pwd,String tok,String fromChannel,final MemberCenterUtils.ResponseInterface mResponse){
        RequestQueue q = SydaVik.getInstance().getRequestQueue();
        try {
            pwd = URLEncoder.encode(pwd,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = DebugConfig.hibyServerUrlV3() + "/app/hibyvip/exchangeUserForDeviceStage2";
        url = url+"?from="+encodeParam(fromDeviceID)+"&mac="+pwd+"&to="+encodeParam(toDeviceID)+"&token="+encodeParam(tok)+"&fromchannel="+encodeParam(fromChannel);

        JsonObjectRequest request = new JsonObjectRequest(0, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {

                            int code = object.getInt("resultCode");
                            String info ="";
                            // Unlike stage 1, this stage logs -4 as the inactive-user code; the
                            // log text is the only difference between these codes.
                            switch (code){
                                case -1:
                                    info = "parameter is invalid";
                                    break;
                                case -9:
                                    info = "Internal Server Error";
                                    break;
                                case -3:
                                    info = "User Not Exist";
                                    break;
                                case -20:
                                    info = "User And Device Not Match";
                                    break;
                                case -4:
                                    info = "User Not Active";
                                    break;
                                case 0:
                                    if(mResponse != null){
                                        mResponse.success(object,MemberCenterUtilsV3.EX_CHANGE_DEVICE2,-1);
                                    }
                                    logger.info("response = "+object.toString());
                                    return;
                                default:
                                    info = "failed";
                            }

                            logger.error("exchangeDeviceStage2 : "+info);

                            if (mResponse != null) {
                                mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE2, object);
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {

                if(mResponse != null){
                    mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE2,null);
                }
                logger.error("exchangeDeviceStage2 failed : "+arg0.getMessage());
            }
        });

        q.add(request);

    }

    /**
     * Sends the third exchange stage; it takes a security code in place of the token, while its
     * result-code handling matches stage 2 and reports type EX_CHANGE_DEVICE3.
     */
    public static void  exchangeUserStage3(String fromDeviceID,String toDeviceID,String pwd,String securityCode,String fromChannel,final MemberCenterUtils.ResponseInterface mResponse){
        RequestQueue q = SydaVik.getInstance().getRequestQueue();
        try {
            pwd = URLEncoder.encode(pwd,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = DebugConfig.hibyServerUrlV3() + "/app/hibyvip/exchangeUserForDeviceStage3";
        url = url+"?from="+encodeParam(fromDeviceID)+"&mac="+pwd+"&to="+encodeParam(toDeviceID)+"&securityCode="+encodeParam(securityCode)+"&fromchannel="+encodeParam(fromChannel);

        JsonObjectRequest request = new JsonObjectRequest(0, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        try {

                            int code = object.getInt("resultCode");
                            String info ="";

                            switch (code){
                                case -1:
                                    info = "parameter is invalid";
                                    break;
                                case -9:
                                    info = "Internal Server Error";
                                    break;
                                case -3:
                                    info = "User Not Exist";
                                    break;
                                case -20:
                                    info = "User And Device Not Match";
                                    break;
                                case -4:
                                    info = "User Not Active";
                                    break;
                                case 0:
                                    if(mResponse != null){
                                        mResponse.success(object,MemberCenterUtilsV3.EX_CHANGE_DEVICE3,-1);
                                    }
                                    logger.info("response = "+object.toString());
                                    return;
                                default:
                                    info = "failed";
                            }

                            logger.error("exchangeDeviceStage3 : "+info);

                            if(mResponse != null){
                                mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE3,object);
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                if(mResponse != null){
                    mResponse.onError(MemberCenterUtilsV3.EX_CHANGE_DEVICE3,null);
                }
                logger.error("exchangeDeviceStage3 failed : "+arg0.getMessage());
            }
        });

        q.add(request);

    }



    /***
     *  获取当前登陆的用户的账号信息
     */
    private static void getAccountNo(final MemberCenterUtils.ResponseInterface mResponse){

        // Provider URI asking for the signed-in user's id.
        Uri uri = Uri.parse("hiby://hibymusic/user/id");

        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        // When no provider is registered under this key, the query is skipped and neither success
        // nor onError is called.
        if(provider != null){
            provider.query(uri, null, null, new ResultCallback(){

                @Override
                public void onResult(int code, Object arg1) {
                    // 0 means success, any other code is an error
                    if(code == 0){
                        // The provider's result object is passed on unchanged; requestCanBuyMember
                        // casts it to JSONObject.
                        mResponse.success(arg1,MemberCenterUtilsV3.ACCOUNTNO_TYPE,-1);
                        logger.info("!!!!!!!!!!!!!!!!!!!! getAccountNo Success !!!!!!!!!!!!!!! ");
                    } else {
                        System.out.println("getAccountNo code : "+code);
                        mResponse.onError(MemberCenterUtilsV3.ACCOUNTNO_TYPE,arg1);
                        logger.error("!!!!!!!!!!!!!!!!!!!! getAccountNo error !!!!!!!!!!!!!!!");
                    }
                }

            });
        }
    }

    /**
     * Asks the purchase API whether the signed-in account may buy a membership for the given month
     * value, with every outcome sent to callback. When the account number is not cached yet, it
     * first runs the provider lookup and calls the API from that lookup's callback.
     */
    public static void requestCanBuyMember(final int month,final ResultCallback callback){

        // The -1 sentinel means the account lookup has not yet given a usable number, so it is
        // tried again on each call until it does.
        if(accountNo == -1){

            getAccountNo(new MemberCenterUtils.ResponseInterface() {

                @Override
                public void success(Object result, int type, int code) {

                    // The lookup result is cached before use, so later calls skip the provider
                    // query; if it is still -1, the raw result goes to the callback instead of the
                    // API.
                    accountNo = JsonUtils.getLongOfJson((JSONObject) result,ACCOUNTNO);
                    if(accountNo != -1){
                        DingFangApi.requestCanBuyMember(accountNo, month,callback);
                    }else{
                        System.out.println("getBuyProduct getAccountNo is -1");
                        callback.onResult(type,result);
                    }
                }

                @Override
                public void onError(int type, Object obj) {
                    callback.onResult(type,obj);
                }
            });
        }else {
            DingFangApi.requestCanBuyMember(accountNo, month,callback);
        }
    }

    /**
     * URL-encodes a query value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; null stays null, and the
     * raw value is returned only if encoding throws.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }
}
