/*
 * Holds a signed-in account's profile, token and cached membership state, and forwards account
 * operations to the UserManager singleton, passing email() and token() with each request. Most
 * async methods wrap the caller's Callback: on success they first update fields on this object
 * (email, mobile, bound device list, VIP data, Sony binding) and then report, and on error they
 * forward the Throwable. setBindQuaAuDevices and setMmq turn the device list into a 0/1/2 status
 * and tell SydaVik's core whether it is 2. setPwd keeps the previous password so that
 * update(Callback) can tell whether a password change must be sent.
 */
package com.zalvira.music.sydavik.user;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.df.DingFangApi;
import com.zalvira.music.online.df.HiFiDownloadData;
import com.zalvira.music.online.df.HiFiVipData;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.exception.SonyRefreshTokenException;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HibyUser {

    /**
     * Email suffix that isThirdPartyUser matches with endsWith.
     */
    public static final String THIRDPARTY_USER_TAG = "thirdparty.example"; // 第三方登录用户标识
    /**
     * Email suffix that isPhoneAccount matches with endsWith.
     */
    public static final String PHONE_USER_TAG = "phoneuser.example"; // 使用手机登录用户标识

    /**
     * Values for mSex, which update sends to the server as a decimal string, e.g. SEX_MALE as "1".
     */
    public static final int SEX_FEMALE = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_PRIVAL = 2;

    private String mToken;
    private String mEmail;
    private String mName;
    private int mSex;
    private Date mRegisterDate;
    private String mMobile;
    private String mPwd;
    private HiFiVipData hifiVipData;
    private HiFiDownloadData hiFiDownloadData;

    private List<BindQualityAuthDevice> bindQuaAuDevices;
    /**
     * Stays -1 until setMmq first runs, then holds 0, 1 or 2 as set by setBindQuaAuDevices or an
     * error from updateMmqStatus.
     */
    private int mmqDecode = -1;

    private SonyUserVipData sonyUserVipData;
    /**
     * Gates getSonyUserVipData; it becomes true after a successful Sony VIP fetch and false on
     * Sony logout or a SonyRefreshTokenException.
     */
    private boolean bindSonyHires = false;

    /**
     * Previous mPwd, saved by setPwd; update(Callback) compares it with mPwd to decide whether a
     * password change is sent.
     */
    private String oldPwd;
    private long mobileCodeTime;

    private static final Logger logger = Logger.getLogger(HibyUser.class);

    /**
     * Name stays null and sex stays 0, the same value as SEX_FEMALE.
     */
    public HibyUser(String token, String email) {
        this.mToken = token;
        this.mEmail = email;
    }

    public HibyUser(String name, String token, String email, int sex) {

        this.mName = name;
        this.mToken = token;
        this.mEmail = email;
        this.mSex = sex;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * The server's returned list replaces the cached list through setBindQuaAuDevices, which
     * recomputes the MMQ status before the callback runs; the callback may be null.
     */
    public void UpdateMmqDevice(String deviceNumber, final Callback<List<BindQualityAuthDevice>> callback) {
        UserManager.getInstance().updateMmqDevice(email(), token(), deviceNumber)
                .call(new Callback<List<BindQualityAuthDevice>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onSuccess(List<BindQualityAuthDevice> devices) {
                        setBindQuaAuDevices(devices);

                        if (callback != null) {
                            callback.onSuccess(devices);
                        }
                    }
                });
    }

    /**
     * The callback must not be null here. A false result from the server changes nothing and calls
     * neither callback method. The current email is sent alongside the new one.
     */
    public void bindEmail(final String email, String code, String pwd, final Callback<HibyUser> callback) {
        UserManager.getInstance().bindEmail(email(), email, token(), pwd, code).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    mEmail = email;
                    callback.onSuccess(HibyUser.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Same pattern as bindEmail: the mobile number is stored only on a true result, and a false
     * result leaves the callback uncalled.
     */
    public void bindMobilePhone(final String phone, String code, String pwd, final Callback<HibyUser> callback) {
        UserManager.getInstance().bindMobilePhone(email(), token(), pwd, phone, code).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (aBoolean) {
                    setMobile(phone);
                    callback.onSuccess(HibyUser.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    public String email() {
        return mEmail;
    }

    public List<BindQualityAuthDevice> getBindQualityAuthDevices() {
        return bindQuaAuDevices;
    }

    public HiFiDownloadData getHiFiDownloadData() {
        return hiFiDownloadData;
    }

    public HiFiVipData getHifiVipData() {
        return hifiVipData;
    }

    public int getMmq() {
        return mmqDecode;
    }

    public String getMobile() {
        return mMobile;
    }

    public long getMobileCodeTime() {
        return mobileCodeTime;
    }

    public String getPwd() {
        return mPwd;
    }

    /**
     * Returns null while unbound, even if data from an earlier fetch is still cached.
     */
    public SonyUserVipData getSonyUserVipData() {
        if (!bindSonyHires) {
            return null;
        }

        return sonyUserVipData;
    }

    public String getmEmail() {
        return mEmail;
    }

    public String getmName() {
        return mName;
    }

    public String getmToken() {
        return mToken;
    }

    /**
     * Only a null token counts as logged out, so an empty token still reports true.
     */
    public boolean hasLogin() {
        return mToken != null;
    }

    public boolean isBindSonyHires() {
        return bindSonyHires;
    }

    /**
     * True only when vipInfo was loaded and its inService is exactly "Y"; a null value or "N"
     * gives false.
     */
    public boolean isHiFiVip() {
        boolean result = false;

        if (hifiVipData != null) {
            result = "Y".equals(hifiVipData.getInService());
        }
        return result;
    }

    public boolean isPhoneAccount() {
        return mEmail != null && mEmail.endsWith(PHONE_USER_TAG);
    }

    public boolean isThirdPartyUser() {
        return mEmail != null && mEmail.endsWith(THIRDPARTY_USER_TAG);
    }

    public void logoutSony(final Callback<Boolean> callback) {
        UserManager.getInstance().sonyLoginOut(email(), token()).call(new Callback<Boolean>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(Boolean b) {
                // The flag is cleared before UserManager.updateSonyVip() runs and before the
                // caller hears success. Cached Sony data stays, but getSonyUserVipData now returns
                // null.
                setBindSonyHires(false);
                UserManager.getInstance().updateSonyVip();

                if (callback != null) {
                    callback.onSuccess(b);
                }
            }
        });
    }

    public String name() {
        return mName;
    }

    public Date registerDate() {
        return mRegisterDate;
    }

    public void setBindQuaAuDevices(List<BindQualityAuthDevice> devices) {
        bindQuaAuDevices = devices;

        // 2: this device is bound, 1: only other devices are bound, 0: no device list
        if (devices != null) {
            // This device's Android id is matched against each entry's device number. For example,
            // with id B, [A, B] gives 2, [A] gives 1, an empty list gives 1 and null gives 0.
            String myNumber = Util.getAndroidId(HibyMusicSdk.context());

            boolean hasMyDevice = false;
            for (BindQualityAuthDevice device : devices) {
                if (myNumber.equals(device.getDeviceNumber())) {
                    hasMyDevice = true;
                    setMmq(2);
                    break;
                }
            }

            if (!hasMyDevice) {
                setMmq(1);
            }
        } else {
            setMmq(0);
        }
    }

    public void setBindSonyHires(boolean bindSonyHires) {
        this.bindSonyHires = bindSonyHires;
    }

    public void setMmq(int mmq) {
        mmqDecode = mmq;
        // The core is told MMQ is supported only for status 2; 0 and 1 both turn it off.
        SydaVik.getInstance().setCoreSupportMmq(mmq == 2);
    }

    public void setMobile(String phone) {
        mMobile = phone;
    }

    public void setMobileCodeTime(long l) {
        mobileCodeTime = l;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Each call shifts the current value into oldPwd, so after two calls the first original
     * password is lost.
     */
    public void setPwd(String pwd) {
        oldPwd = mPwd;
        mPwd = pwd;
    }

    public void setRegisterDate(Date date) {
        mRegisterDate = date;
    }

    public void setSex(int sex) {
        mSex = sex;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public int sex() {
        return mSex;
    }

    public String token() {
        return mToken;
    }

    /**
     * A password change is sent only when oldPwd and mPwd are both non-empty and differ. For
     * example, "a" then "b" sends both, while setting the same value twice sends nulls, which
     * updates just the name and sex.
     */
    public void update(Callback<Response> callback) {
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(mPwd) || oldPwd.equals(mPwd)) {
            UserManager.getInstance()
                    .updateUserInformation(email(), token(), name(), null,
                            null, null, null, null, mSex + "")
                    .call(callback);
        } else {
            UserManager.getInstance()
                    .updateUserInformation(email(), token(), name(), oldPwd,
                            mPwd, null, null, null, mSex + "")
                    .call(callback);
        }
    }

    /**
     * The file is handed to UserManager unchanged, and the server response goes straight to the
     * callback.
     */
    public void updateCover(File file, Callback<Response> callback) {
        UserManager.getInstance().uploadUserCover(email(), token(), file).call(callback);
    }

    /**
     * Without the HiFi feature the caller gets an error and no request is made.
     */
    public void updateHifiVipData(Callback<HibyUser> callback) {
        // Skip the VIP check when this build has no HiFi music
        if (!HiByFunctionTool.isHasHiFiMusic()) {
            if (callback != null) {
                callback.onError(new Throwable("Not has HiFi music"));
            }

            return;
        }

        // DingFangApi receives the account email before the VIP request is issued.
        DingFangApi.setEmail(email());
        UserManager.getInstance().getHiFiMusicVipInfo(email(), token()).call(new Callback<JSONObject>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Both keys are read as strings and parsed by fastjson. A missing key throws
                    // JSONException, which becomes an error, and vipInfo may already have been
                    // replaced by then.
                    String s = jsonObject.getString("vipInfo");
                    hifiVipData = JSON.parseObject(s, HiFiVipData.class);

                    String s1 = jsonObject.getString("downloadInfo");
                    hiFiDownloadData = JSON.parseObject(s1, HiFiDownloadData.class);

                    // UserManager is notified only after both fields are set.
                    UserManager.getInstance().updateHifiVip();

                    if (callback != null) {
                        callback.onSuccess(HibyUser.this);
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            }
        });
    }

    public void updateMmqStatus(final Callback<List<BindQualityAuthDevice>> callBack) {
        UserManager.getInstance().getMmqDeviceList(email(), token()).call(new Callback<List<BindQualityAuthDevice>>() {
            @Override
            public void onError(Throwable e) {
                try {
                    // The error message is parsed as JSON; a null message becomes "null", fails to
                    // parse and is only logged. A resultCode of -104 sets status 0, just as a null
                    // list does, and the error is always forwarded.
                    JSONObject jsonObject = new JSONObject(String.valueOf(e.getMessage()));
                    if (jsonObject.getInt("resultCode") == -104) {
                        setMmq(0);
                    }
                } catch (JSONException e1) {
                    HibyMusicSdk.printStackTrace(e1);
                }

                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onSuccess(List<BindQualityAuthDevice> devices) {
                // An empty list still sets status 1 but never reaches the caller, and a null list
                // sets status 0, also with no callback.
                setBindQuaAuDevices(devices);

                if (devices != null && devices.size() > 0) {
                    if (callBack != null) {
                        callBack.onSuccess(devices);
                    }
                }
            }
        });
    }

    public void updateSonyVipData(Callback<SonyUserVipData> callback) {
        // Unlike updateHifiVipData, this returns without calling the callback when the Sony
        // feature is absent.
        if (!HiByFunctionTool.isHasSonyHires()) {
            return;
        }

        UserManager.getInstance().getSonyUserVipInfo(email(), token()).call(new Callback<SonyUserVipData>() {
            @Override
            public void onError(Throwable e) {
                // Only a refresh-token failure clears the binding; other errors leave the flag as
                // it was.
                if (e instanceof SonyRefreshTokenException) {
                    setBindSonyHires(false);
                }

                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(SonyUserVipData sonyUserVipData) {
                // The data is cached before the flag is set, so listeners notified through
                // updateSonyVip see the new data.
                HibyUser.this.sonyUserVipData = sonyUserVipData;
                HibyUser.this.setBindSonyHires(true);

                UserManager.getInstance().updateSonyVip();

                if (callback != null) {
                    callback.onSuccess(sonyUserVipData);
                }
            }
        });
    }

    /**
     * The fetched user is passed to the caller; this object's fields are not updated from it.
     */
    public void updateUserInfo(final Callback<HibyUser> callback) {
        UserManager.getInstance().getUserInfo(email(), token()).call(new Callback<HibyUser>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onSuccess(HibyUser hibyUser) {
                if (callback != null) {
                    callback.onSuccess(hibyUser);
                }
            }
        });
    }

    public void userCover(final Callback<GetUserCoverResponse> callback) {
        UserManager.getInstance().getUserCover(email(), token()).call(callback);
    }

    /**
     * Same rule as update(Callback), but it uses the arguments and leaves oldPwd and mPwd
     * untouched. Empty or equal passwords are replaced with null, so only the name and sex change.
     */
    public void update(String oldPassword, String password, Callback<Response> callback) {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(password) || oldPassword.equals(password)) {
            oldPassword = null;
            password = null;
        }

        UserManager.getInstance()
                .updateUserInformation(email(), token(), name(), oldPassword,
                        password, null, null, null, mSex + "")
                .call(callback);
    }
}
