/*
 * Builds JSON request bodies for price lookups, bill creation, QR payment polling and
 * coupon-to-bill updates, sends them through a lazily created HibyPayService, and turns each
 * ResponseBody into a typed result. Each public request method first calls checkService, then
 * assembles a JSONObject, wraps it as a UTF-8 JSON RequestBody, and maps the service Observable
 * with a function that parses the reply. Except in requestQrPayResult, that function throws an
 * Exception carrying msg whenever code is not 0. The mapped Observable is handed back inside a
 * UserCall, and the parsing only runs when the caller runs that call. init must run before
 * getInstance returns an object, and findSonyProductPrice shares one SonyVipData across calls.
 */
package com.zalvira.music.sydavik.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.sony.BillInfoV3;
import com.zalvira.music.online.sony.SonyVipData;
import com.zalvira.music.online.sony.SonyVipTypeInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.AliJsonUtil;

import io.reactivex.Observable;

import java.util.List;

import io.reactivex.annotations.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Function;

/**
 * Process-wide instance created by init; it keeps the application Context for preference access
 * and the pay service handle for every request method.
 */
public class PayManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "PayManager";
    private static final Logger logger = Logger.getLogger(PayManager.class);
    /**
     * Null until init runs; each init call replaces it, so a second init drops the earlier
     * instance along with its cached service and editor.
     */
    private static PayManager sInstance;

    private Context mContext;
    /**
     * Created on the first save or remove and reused afterwards, so both preference helpers write
     * through the same editor.
     */
    private SharedPreferences.Editor editor;
    private boolean mAutoLoginEnable = false;
    private Call<HibyUser> mCurrentLoginRequest;
    private HibyPayService mPayService;
    /**
     * Reused across findSonyProductPrice calls; each successful reply overwrites its fields in
     * place, so earlier callers holding it see the newer values.
     */
    private SonyVipData  sonyVipData;

    /**
     * Only stores the context; the service and the editor are created later, on first use.
     */
    private PayManager(Context context) {
        mContext = context;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * synchronized so that two threads making their first request at the same time create only one
     * service instance; every public request method calls this before using mPayService.
     */
    private synchronized void checkService() {
        if (mPayService == null) {
            mPayService = RetrofitHelper.pay().create(HibyPayService.class);
        }
    }

    /**
     * Every request body in this class goes out with this media type, so the server receives UTF-8
     * JSON.
     */
    private RequestBody creatRquestBody(String s) {
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), s);
    }

    private String getChannel() {
        return com.zalvira.music.sydavik.user.ApIConfig.getChannel();
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static PayManager getInstance() {
        return PayManager.sInstance;
    }

    /**
     * Falls back to false when the key is missing or is not a boolean, printing the stack trace
     * instead of throwing.
     */
    private boolean getJsonBooleanValue(JSONObject jsonObject, String key) {
        boolean value = false;
        try {
            value = jsonObject.getBoolean(key);

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * Returns -1 when the key is absent or not an int; the mappers treat that as a failure because
     * it is not 0, so a reply with no code field becomes an error.
     */
    private int getJsonIntValue(JSONObject jsonObject, String key) {
        int value = -1;
        try {
            value = jsonObject.getInt(key);

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * Returns null on a missing key, so a failure reply without msg produces an Exception whose
     * message is null.
     */
    private String getJsonStringValue(JSONObject jsonObject, String key) {
        String value = null;
        try {
            value = jsonObject.getString(key);

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * Must be called before getInstance is used; the Context passed here is the one later used to
     * open the default preferences.
     */
    public static void init(Context context) {
        PayManager.sInstance = new PayManager(context);
    }

    /**
     * apply writes in the background without blocking the caller, and the editor is created here
     * if neither helper has run yet.
     */
    private void removeSharedPreferencesValue(String key) {
        if (editor == null)
            editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.remove(key);
        editor.apply();
    }

    private void saveSharedPreferencesValue(String key, String value) {
        if (editor == null)
            editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Posts warehouse, type and a fixed android platform, then keeps only the first entry of
     * data.list; for example a list holding two price objects yields the first one, while an empty
     * list or a null from AliJsonUtil leads to the null return.
     */
    public Call<MmqPriceInfo> findMmqProductPrice(String warehouse, String type) {
        checkService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("warehouse", warehouse);
            jsonObject.put("type", type);
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        RequestBody requestBody = creatRquestBody(jsonObject.toString());

        Observable<MmqPriceInfo> observable = mPayService.findProductPrice(requestBody)
                .map(new Function<ResponseBody, MmqPriceInfo>() {
                    @NonNull
                    @Override
                    public MmqPriceInfo apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        int code = getJsonIntValue(result, "code");
                        // Any code other than 0, including the -1 fallback for a missing code,
                        // makes the mapper throw with the server msg.
                        if (code != 0) {
                            throw new Exception(getJsonStringValue(result, "msg"));
                        }
                        JSONObject jsonObject = result.getJSONObject("data");
                        String mmqPriceList = jsonObject.getString("list");
                        List<MmqPriceInfo> priceInfoList = AliJsonUtil.getArrayList(mmqPriceList, MmqPriceInfo.class);
                        if (priceInfoList != null && priceInfoList.size() > 0) {
                            return priceInfoList.get(0);
                        }
                        return null;
                    }
                });
        return new UserCall<>(observable);
    }
    /**
     * Calls the same price endpoint as findMmqProductPrice with warehouse SONY and type 1, but
     * also reads wid and the title and pageUrl from remark besides the list.
     */
    public Call<SonyVipData> findSonyProductPrice() {
        checkService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("warehouse", "SONY");
            jsonObject.put("type", "1");
            jsonObject.put("platform", "android");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Created here rather than inside the mapper, so every later call fills this same object.
        if (sonyVipData==null){
            sonyVipData = new SonyVipData();
        }
        RequestBody requestBody = creatRquestBody(jsonObject.toString());

        Observable<SonyVipData> observable = mPayService.findProductPrice(requestBody)
                .map(new Function<ResponseBody, SonyVipData>() {
                    @NonNull
                    @Override
                    public SonyVipData apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        int code = getJsonIntValue(result, "code");
                        if (code != 0) {
                            throw new Exception(getJsonStringValue(result, "msg"));
                        }
                        JSONObject jsonObject = result.getJSONObject("data");
                        String priceList = getJsonStringValue(jsonObject,"list");
                        // getJSONObject throws if remark is missing and fails the whole
                        // Observable, whereas a missing wid, title or pageUrl only becomes null.
                        JSONObject remarkObject = jsonObject.getJSONObject("remark");
                        String wid = getJsonStringValue(jsonObject,"wid");
                        sonyVipData.setWid(wid);
                        sonyVipData.setTitle(getJsonStringValue(remarkObject,"title"));
                        sonyVipData.setPageUrl(getJsonStringValue(remarkObject,"pageUrl"));
                        List<SonyVipTypeInfo> priceInfoList = com.zalvira.music.tools.AliJsonUtil.getArrayList(priceList, SonyVipTypeInfo.class);
                        sonyVipData.setSonyVipTypeList(priceInfoList);
                        return sonyVipData;
                    }
                });
        return new UserCall<>(observable);
    }

    /**
     * Creates a bill through addSonyBill; fromchannel and platform are fixed values, and data is
     * parsed with fastjson into BillInfoV3.
     */
    public Call<BillInfoV3> requestBillInfo(String userName, String totalFee, String resourceChannel, JSONArray productList) {
        checkService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", userName);
            jsonObject.put("totalFee", totalFee);
            jsonObject.put("fromchannel", "app");
            jsonObject.put("platform", "android");
            jsonObject.put("resourceChannel", resourceChannel);
            // productList is put as the JSONArray itself, so it serialises as a nested array
            // rather than as a quoted string.
            jsonObject.put("productList", productList);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        RequestBody requestBody = creatRquestBody(jsonObject.toString());
        Observable<BillInfoV3> observable = mPayService.addSonyBill(requestBody)
                .map(new Function<ResponseBody, BillInfoV3>() {
                    @NonNull
                    @Override
                    public BillInfoV3 apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        int code = getJsonIntValue(result, "code");
                        if (code != 0) {
                            throw new Exception(getJsonStringValue(result, "msg"));
                        }
                        return JSON.parseObject(result.getString("data"), BillInfoV3.class);
                    }
                });
        return new UserCall<>(observable);
    }


    /**
     * Differs from requestBillInfo only by the extra payChannel field and the addSonyBillV3
     * endpoint; the reply is handled the same way.
     */
    public Call<BillInfoV3> requestBillInfoV3(String userName, String totalFee, String payChannel, String resourceChannel, JSONArray productList) {
        checkService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name", userName);
            jsonObject.put("totalFee", totalFee);
            jsonObject.put("fromchannel", "app");
            jsonObject.put("platform", "android");
            jsonObject.put("resourceChannel", resourceChannel);
            jsonObject.put("payChannel", payChannel);
            jsonObject.put("productList", productList);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        RequestBody requestBody = creatRquestBody(jsonObject.toString());
        Observable<BillInfoV3> observable = mPayService.addSonyBillV3(requestBody)
                .map(new Function<ResponseBody, BillInfoV3>() {
                    @Override
                    public BillInfoV3 apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        int code = getJsonIntValue(result, "code");
                        if (code != 0) {
                            throw new Exception(getJsonStringValue(result, "msg"));
                        }
                        return JSON.parseObject(result.getString("data"), BillInfoV3.class);
                    }
                });
        return new UserCall<>(observable);
    }

    /**
     * Sends billNo as given and returns the whole parsed reply without checking code, so the
     * caller has to read code and data itself.
     */
    public Call<JSONObject> requestQrPayResult(String billNo) {
        checkService();
        Observable<JSONObject> observable = mPayService.requestQrPayResult(billNo)
                .map(new Function<ResponseBody, JSONObject>() {
                    @Override
                    public JSONObject apply(ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        return result;
                    }
                });
        return new UserCall<>(observable);
    }


    /**
     * Sends couponNo under the key id together with billNo; on success the result is always TRUE,
     * and any failure arrives as an error instead of FALSE.
     */
    public Call<Boolean> updateCouponBill(String couponNo, String billNo) {
        checkService();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", couponNo);
            jsonObject.put("billNo", billNo);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        RequestBody requestBody = creatRquestBody(jsonObject.toString());
        Observable<Boolean> observable = mPayService.updateCouponBill(requestBody)
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject result = new JSONObject(responseBody.string());
                        int code = getJsonIntValue(result, "code");
                        if (code != 0) {
                            throw new Exception(getJsonStringValue(result, "msg"));
                        }
                        return Boolean.TRUE;
                    }
                });
        return new UserCall<>(observable);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

}
