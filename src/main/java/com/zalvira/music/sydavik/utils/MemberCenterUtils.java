package com.zalvira.music.sydavik.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Holds only static members, so the cached accountNo is shared by every caller in the process.
 */
public class MemberCenterUtils {
    private static final Logger logger = Logger.getLogger(MemberCenterUtils.class);
    /**
     * DEBUG is the constant true, so every guarded logger call and System.out print below runs.
     */
    private static final boolean DEBUG = true;

    /**
     * Public and non-final, so any code can reassign this path at run time.
     */
    public static String DIRDOWNLOAD_PATH = "/HiByMusic/Download";
    /**
     * Field name that getUserProfile reads from the account-number JSON.
     */
    private static final String ACCOUNTNO = "accountNo";

    /**
     * These codes are passed as the type argument of ResponseInterface callbacks. Each value from
     * 0 to 25 is used exactly once, though 12 to 25 are declared out of numeric order.
     */
    public static final int ACCOUNTNO_TYPE = 0;
    public static final int ACTIVATED_TYPE = 1;
    public static final int BUYPRODUCT_TYPE = 2;
    public static final int USERPROFILE_TYPE = 3;
    public static final int ORDERPLAN_TYPE = 4;
    public static final int DOWNLOADSONG_TYPE = 5;
    public static final int DOWNLOADSONG_BUY_TYPE = 6;
    public static final int DOWNLOADSONG_BUY_ERROR_TYPE = 7;
    public static final int DOWNLOADSONG_BUY_EXCEPTION_TYPE = 8;
    public static final int DOWNLOADSONG_EXCEPTION_TYPE = 9;
    public static final int DOWNLOADSONG_ERROR_TYPE = 10;
    public static final int MUSIC_INFO_TYPE = 11;

    public static final int ACTIVATED_TYPE2 = 17;
    public static final int BIND_USER_DEVICE = 18;
    public static final int EX_CHANGE_DEVICE1 = 19;
    public static final int EX_CHANGE_DEVICE2 = 20;
    public static final int EX_CHANGE_DEVICE3 = 21;
    public static final int EX_CHANGE_DEVICE_FOR_USER = 22;

    public static final int BUYPRODUCT_TYPE_MONTH = 12;
    public static final int BUYPRODUCT_TYPE_AUDIO = 13;
    public static final int BUYPRODUCT_TYPE_ALBUM = 14;
    public static final int BUYPRODUCT_TYPE_MUSICLIST = 15;
    public static final int GET_KEY_ID = 16;
    public static final int ALBUM_BUY_STATE = 24;
    public static final int TRACK_BUY_STATE = 23;
    public static final int MUSICLIST_BUY_STATE = 25;


    public static String ONLINE_DEVICEKEY = "online_deviceKey";
    public static String ONLINE_DEVICEID = "online_deviceId";
    public static String ONLINE_SAVE_TIME = "online_save_time";
    public static String DEVICEIDKEY_ACTION = "deviceIdKey_action";

    static String CHECKPRODUCTALREADYBUY = "http://if2.zhenxian.fm/ws/order/checkProductAlreadyBuy?apikey=YOUR_API_KEY&signature=YOUR_SIGNATURE";

    /**
     * A value of -1 means the account number is not resolved yet. getUserProfile stores the value
     * from the first successful account query and reuses it afterwards. If the query yields -1,
     * the field stays unresolved and the next call queries again.
     */
    private static long accountNo = -1;

    /**
     * Each request method calls exactly one of these two methods, or neither if its provider is
     * missing. plantype is -1 where the request has no plan type, and checkProductAlreadyBuy
     * passes its ordertype in that slot.
     */
    public interface ResponseInterface {
        /**
         * success
         * @param object
         * @param type 类型
         * @param plantype 月度订购模式
         */
        void success(Object object, int type, int plantype);

        /**
         * onError
         * @param type 类型
         * @param object 异常object
         */
        void onError(int type, Object object);
    }

    /**
     * 会员中心，获取用户id
     */
    private static void getAccountNo(final ResponseInterface mResponse) {
        String methodname = "user/id";
        Uri uri = Uri.parse("hiby://hibymusic/"+ methodname);

        String key = "www.dfim.com";
        // When no provider is registered under this key, the method returns and neither callback
        // method is ever invoked.
        OnlineProvider provider = OnlineManager.getInstance().getProvider(key);
        if(provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object extra) {
                    // Code 0 means success, and extra is passed through unchanged. The public
                    // getUserProfile then casts it to JSONObject.
                    if(code == 0) {
                        mResponse.success(extra, ACCOUNTNO_TYPE, -1);
                        if (DEBUG) {
                            logger.info("!!!!!!!!!!!!!!!!!!!! getAccountNo Success !!!!!!!!!!!!!!! ");
                        }
                    } else {
                        if (DEBUG) {
                            System.out.println("getAccountNo code : " + code);
                        }
                        mResponse.onError(ACCOUNTNO_TYPE, extra);
                        if (DEBUG) {
                            logger.error("!!!!!!!!!!!!!!!!!!!! getAccountNo error !!!!!!!!!!!!!!!");
                        }
                    }
                }
            });
        }
    }

    /**
     * 会员中心，获取用户状态
     * @param userId
     * @param plantype 月度订购模式
     */
    private static void getUserProfile(long userId, final int plantype, final ResponseInterface mResponse) {
        String methodname = String.format("user/%d/profile/plantype/%d", userId, plantype);
        Uri uri = Uri.parse("hiby://hibymusic/"+ methodname);

        String key = "www.dfim.com";
        OnlineProvider provider = OnlineManager.getInstance().getProvider(key);
        if(provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object extra) {
                    if(code == 0) {
                        mResponse.success(extra, USERPROFILE_TYPE, plantype);
                        if (DEBUG) {
                            logger.info("!!!!!!!!!!!!!!!!!!!! testUserProfile Success !!!!!!!!!!!!!!!");
                        }
                    } else {
                        mResponse.onError(USERPROFILE_TYPE, extra);
                        if (DEBUG) {
                            logger.error("!!!!!!!!!!!!!!!!!!!! testUserProfile error !!!!!!!!!!!!!!!");
                        }
                    }
                }
            });
        }
    }

    /**
     * 会员中心，获取用户状态
     * @param plantype 月度订购模式
     * @param mResponse
     */
    public static void getUserProfile(final int plantype, final ResponseInterface mResponse) {
        // Reuses the cached account number so the profile query goes out directly, without a
        // second round trip.
        if (accountNo != -1) {
            getUserProfile(accountNo, plantype, mResponse);
            return;
        }

        // The profile query needs the account number, so it is chained inside the account query's
        // success callback.
        getAccountNo(new ResponseInterface() {
            @Override
            public void success(Object object, int type, int resultPlantype) {
                // The provider result must be a JSONObject here, or the cast throws inside the
                // callback.
                JSONObject obj = (JSONObject) object;
                accountNo = JsonUtils.getLongOfJson(obj, ACCOUNTNO);
                if (accountNo != -1) {
                    getUserProfile(accountNo, plantype, mResponse);
                } else {
                    if (DEBUG) {
                        System.out.println("getUserProfile getAccountNo is -1");
                    }
                    // type here is ACCOUNTNO_TYPE (0), passed on from getAccountNo, so the caller
                    // sees an account-stage failure rather than USERPROFILE_TYPE.
                    mResponse.onError(type, object);
                }
            }

            @Override
            public void onError(int type, Object object) {
                // Forwards the account failure unchanged, also tagged ACCOUNTNO_TYPE, so no
                // profile query is attempted.
                mResponse.onError(type, object);
            }
        });
    }

    /**
     * @param ordertype 订购类型
     * @param productId 购买内容id
     * @param mResponse
     */
    public static void checkProductAlreadyBuy(final int ordertype, long productId, final ResponseInterface mResponse) {
        // Both ids are turned into decimal strings for UserManager; for example, ordertype 2 and
        // productId 1234 become "2" and "1234".
        String orderType =  ordertype + "";
        String product = productId + "";
        UserManager.getInstance().checkProductAlreadyBuy(orderType, product).call(new Callback<String>() {
            @Override
            public void onError(Throwable ex) {
                // Failures are reported with type -1 and the exception message, which may be null.
                mResponse.onError(-1, ex.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The success type is 0, and the plantype slot carries the ordertype, so the
                    // caller can tell which order kind was checked.
                    mResponse.success(jsonObject, 0, ordertype);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 会员中心，下载下载音乐，先查询是否需要购买
     * @param context
     * @param path 音乐存储位置
     * @param playurl 下载音乐的播放链接
     * @param trackId 音频Id trackId
     * @param mResponse
     */
    public static void getDownloadAudio2(final Context context, final String path, final String playurl, long trackId, final ResponseInterface mResponse) {
        // Asks for the purchase state of this single track before any download URL is requested.
        HiFiMusicManager.getInstance().buyAlbumMusicStatus(trackId, HiFiMusicManager.TRACK_ORDER_TYPE, new HiFiMusicManager.RequestJSONObjectDataListener() {
            @Override
            public void onFail(Throwable ex) {
                mResponse.onError(DOWNLOADSONG_BUY_ERROR_TYPE, ex.getMessage());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int resultcode = jsonObject.getInt("resultcode");
                    // Only resultcode 5 or 30 moves on to the download. For example, 5 calls
                    // getDownloadAudio3, while 12 reports DOWNLOADSONG_BUY_TYPE with the whole
                    // reply so the caller can read the code.
                    if ((resultcode == 5) || (resultcode == 30)) {
                        getDownloadAudio3(context, path, playurl, mResponse);
                    } else {
                        mResponse.onError(DOWNLOADSONG_BUY_TYPE, jsonObject);
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 会员中心，下载下载音乐
     * @param path 音乐存储位置
     * @param playurl 下载音乐的播放链接
     * @param mResponse
     */
    public static void getDownloadAudio3(final Context context, final String path, final String playurl, final ResponseInterface mResponse) {
        // playurl is first exchanged for a download URL string, and that string is then requested
        // itself in onSuccess.
        HiFiMusicManager.getInstance().getHiFiDownUrl(playurl, new HiFiMusicManager.RequestStringDataListener() {
            @Override
            public void onFail(Throwable ex) {
                try {
                    // The failure message is parsed as JSON text holding a "resultCode" field. If
                    // the message is not such JSON, the exception is printed and mResponse gets
                    // DOWNLOADSONG_ERROR_TYPE with the message. Both branches report DOWNLOADSONG_BUY_ERROR_TYPE with the
                    // parsed object.
                    JSONObject o = new JSONObject(ex.getMessage());
                    int resultCode = o.getInt("resultCode");
                    if (resultCode == -208) {
                        mResponse.onError(MemberCenterUtils.DOWNLOADSONG_BUY_ERROR_TYPE, o);
                    } else {
                        mResponse.onError(MemberCenterUtils.DOWNLOADSONG_BUY_ERROR_TYPE, o);
                    }

                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                    mResponse.onError(MemberCenterUtils.DOWNLOADSONG_ERROR_TYPE, ex.getMessage());
                }

            }

            @Override
            public void onSuccess(String s) {
                // Method 0 is Volley's GET, s is used as the request URL, and the request body is
                // null.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0,
                        s, null,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                if (DEBUG) {
                                    logger.info("success : " + jsonObject.toString());
                                }
                                // The parsed reply is delivered with DOWNLOADSONG_TYPE and
                                // plantype -1. path and context are not used on this path.
                                mResponse.success(jsonObject, DOWNLOADSONG_TYPE, -1);
                                if (DEBUG) {
                                    logger.info("!!!!!!!!!!!!!!!!!!!! testDownloadAudio3 Success !!!!!!!!!!!!!!!");
                                }
                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (DEBUG) {
                                    logger.error("error : " + volleyError.getMessage());
                                }
                                // Network or parse failures from Volley are reported as
                                // DOWNLOADSONG_ERROR_TYPE with the error message, which may be
                                // null.
                                mResponse.onError(DOWNLOADSONG_ERROR_TYPE, volleyError.getMessage());
                                if (DEBUG) {
                                    logger.error("!!!!!!!!!!!!!!!!!!!! testDownloadAudio3 error !!!!!!!!!!!!!!!");
                                }
                            }
                        }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // The base headers are copied into a new map before channel is added, so
                        // the superclass map itself is left as it was.
                        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                        headers.put("channel", "hibymusic");
                        return headers;
                    }

                };
                // Adding the request to the shared queue starts it, and the listeners above run
                // when Volley delivers the result.
                SydaVik.getInstance().getRequestQueue().add(jsonObjectRequest);

            }
        });
    }

    /**
     * 会员中心， 获取平台支持的月度套餐信息
     * @param userId
     * @param plantype 月度订购模式
     */
    private static void getOrderPlan(long userId, final int plantype, final ResponseInterface mResponse) {
        String methodname = String.format("user/%d/order/plantype/%d", userId, plantype);
        Uri uri = Uri.parse("hiby://hibymusic/" + methodname);

        String key = "www.dfim.com";
        OnlineProvider provider = OnlineManager.getInstance().getProvider(key);
        if(provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object extra) {
                    if(code == 0) {
                        // Success passes plantype through, so a caller handling several plan types
                        // can match each answer to its request.
                        mResponse.success(extra, ORDERPLAN_TYPE, plantype);
                        if (DEBUG) {
                            logger.info("!!!!!!!!!!!!!!!!!!!! testOrderPlan Success !!!!!!!!!!!!!!!");
                        }
                    } else {
                        mResponse.onError(ORDERPLAN_TYPE, extra);
                        if (DEBUG) {
                            logger.error("!!!!!!!!!!!!!!!!!!!! testOrderPlan error !!!!!!!!!!!!!!!");
                        }
                    }
                }
            });
        }
    }
    /**
     * 获取音频信息
     * @param trackId
     */
    public static void getTrack(long trackId, final ResponseInterface mResponse) {
        String methodname = "content/track";
        Uri uri = Uri.parse("hiby://hibymusic/" + methodname);
        String key = "www.dfim.com";
        OnlineProvider provider = OnlineManager.getInstance().getProvider(key);
        if(provider != null) {
            provider.query(ContentUris.withAppendedId(uri, trackId),null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object extra) {
                    if(code == 0) {
                        // Unlike the other provider queries, this one logs nothing on success or
                        // failure.
                        mResponse.success(extra, MUSIC_INFO_TYPE, -1);
                    } else {
                        mResponse.onError(MUSIC_INFO_TYPE, extra);
                    }
                }
            });
        }
    }
}
