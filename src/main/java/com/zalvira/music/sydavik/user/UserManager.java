package com.zalvira.music.sydavik.user;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.sony.CouponBean;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.exception.AccountNotValidException;
import com.zalvira.music.sydavik.exception.GetUserCoverException;
import com.zalvira.music.sydavik.exception.GetUserInfoException;
import com.zalvira.music.sydavik.exception.LoginFailedException;
import com.zalvira.music.sydavik.exception.NoSuchUserException;
import com.zalvira.music.sydavik.exception.PassworkNotValidException;
import com.zalvira.music.sydavik.exception.SonyRefreshTokenException;
import com.zalvira.music.sydavik.user.encryption.HibyEncryptionUtil;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.HiByFunctionTool;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * All session state (known users, active user, status, timestamps, listeners) is held in instance
 * fields, so everything below belongs to whichever object sInstance points at and is lost when
 * init() replaces it.
 */
public class UserManager implements SharedPreferences.OnSharedPreferenceChangeListener{
    private static final Logger logger = Logger.getLogger(UserManager.class);
    /**
     * Assigned only in init. getInstance creates it on first read using the context held by
     * SydaVik.
     */
    private static UserManager sInstance;

    /**
     * These four values are candidates for the int type argument of getMobileCode and
     * sendEmailCode, which put it into the encrypted body unchanged as "type". Nothing in this
     * class checks which value is given.
     */
    public static final int BINDMOBILE_CODE = 1;//绑定手机号验证码
    public static final int RETRIEVE_PAW_CODE = 2;//找回密码验证码
    public static final int REGISTER_CODE = 3;//注册
    public static final int DELETE_CODE = 4;//删除用户
    /**
     * p_type values sent in the third-party login body: QQ "1", Weibo "2", Facebook "3" and WeChat
     * "4". Only the QQ and WeChat values are visible outside the class.
     */
    public static final String PLATFORM_TYPE_QQ = "1";
    public static final String PLATFORM_TYPE_WEIXIN = "4";
    private static final String PLATFORM_TYPE_WEIBO = "2";
    private static final String PLATFORM_TYPE_FACKBOOK = "3";
    private static final String PLATFORM_TYPE_TWIITER = "5";

    /**
     * Keys in the default SharedPreferences. Email and token together decide auto-login,
     * loginByCache and existsAccountAndToken. The name key only feeds getLastUserAccount.
     */
    private static final String KEY_LAST_USER_EMAIL = "key_last_user_email";
    private static final String KEY_LAST_USER_TOKEN = "key_last_user_token";
    private static final String KEY_LAST_USER_NAME = "key_last_user_name";

    /**
     * Static rather than per instance, so a callback set once still receives results from
     * instances created by later init() calls.
     */
    private static Callback<HibyUser> autoLoginCallback;

    /**
     * Null until findUserCoupons has returned a non-empty list.
     */
    private List<CouponBean> couponBeanList;
    /**
     * Set by the final step of each login chain and by getUserInfo. In this class only
     * cancelAccount sets it back to null. getEmail, getToken and the account-bound requests read
     * it, as do the -15 branches of the VIP requests.
     */
    private HibyUser mCurrentActiveUser;

    /**
     * Grows by one for each new email that logs in. Entries are not removed in this file;
     * cancelAccount keeps them.
     */
    private List<HibyUser> mUserList = new ArrayList<HibyUser>();

    /**
     * Used for preferences, the MAC address and the external pictures folder. getVersionName and
     * getPackageInfo read SydaVik's context instead of this one.
     */
    private Context mContext;
    /**
     * Null until the first checkService call. Every request method that uses it calls checkService
     * first, except uploadUserCover.
     */
    private HibyUserService mUserService;
    private HibyUserService.GoogleServer mGoogleService;
    /**
     * Holds only the latest password or token login so cancelLoginIfNeeded can reach it. It is not
     * cleared when that login ends.
     */
    private Call<HibyUser> mCurrentLoginRequest;
    /**
     * Starts as LOGOUT. Besides the login chains, several unrelated requests (code requests,
     * registration, binding, plugin configs) set LOGIN when they are subscribed, so the value
     * follows the last request that touched it.
     */
    private Status mStatus = Status.LOGOUT;
    /**
     * Created on first use by removeSharedPreferencesValue or saveSharedPreferencesValue. The
     * login paths and updateEmail use their own editors.
     */
    private SharedPreferences.Editor editor;
    /**
     * Set to true in the constructor and never cleared in this class. Password and third-party
     * logins read it before writing the stored credentials.
     */
    private boolean mAutoLoginEnable = false;
    /**
     * 0 means no code has succeeded since this instance was created. It is only set after the
     * server answers resultCode 0.
     */
    private long phoneCodeTime = 0;//最后一次获取手机验证码的时间
    /**
     * This value is in seconds (180 = 3 minutes), while phoneCodeTime and mailCodeTime are
     * System.currentTimeMillis() values. Convert before comparing. Example: a code sent at t and
     * checked at t + 200,000 ms is 200 s old, which is past 180.
     */
    private int codeValidTime = 3 * 60;//验证码的有效时间  秒
    /**
     * Milliseconds from System.currentTimeMillis(), like phoneCodeTime. 0 until sendEmailCode has
     * had a reply with resultCode 0.
     */
    private long mailCodeTime = 0;//最后一次发送邮箱验证码的时间
    /**
     * Null until addSonyVipListener is first called. Both update methods check for null, so
     * notifying before any listener is added does nothing.
     */
    List<UpdateVipRefreshListener> sonyVipListeners;//更新Sony Vip数据监听

    /**
     * Auto-login is always on, because the flag is set to true just before it is tested. The
     * core's Mmq support is switched off before any login is attempted. With no stored email or
     * token, or with an account excluded by isIntThirdAutoLogin, nothing is sent and
     * autoLoginCallback is never called.
     */
    private UserManager(Context context) {
        mContext = context;
        // The default preferences file, the same one the login chains and cancelAccount use, so
        // the credentials read here are the ones those methods wrote.
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);


        // Declared final so the anonymous callback below can include the email in its log lines.
        final String email, token;
        // Auto Login
        mAutoLoginEnable = true;
        logger.debug("tag-l mAutoLoginEnable " + mAutoLoginEnable);
        // Runs whether or not auto-login goes ahead, so Mmq support is off at startup until a
        // login chain refreshes the Mmq status.
        SydaVik.getInstance().setCoreSupportMmq(false);
        if (mAutoLoginEnable) {
             // Both values are read fresh from disk here. A token removed by logout or an email
             // removed by deleteUser in an earlier run leaves nothing to log in with.
             email = p.getString(KEY_LAST_USER_EMAIL, null);
             token = p.getString(KEY_LAST_USER_TOKEN, null);
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(token)) {
                return;
            } else {
                if(isIntThirdAutoLogin(email)){
                    return;
                }
                logger.debug("tag-l auto login start...");
                // Uses the same loginByToken chain as loginByCache. loginByToken saves its Call in
                // mCurrentLoginRequest, so cancelLoginIfNeeded can also cancel this auto-login
                // while it is in progress.
                loginByToken(email, token).call(new Callback<HibyUser>() {
                    @Override
                    public void onSuccess(HibyUser response) {
                        logger.debug("tag-l Auto login success, usr=" + email);
                        // autoLoginCallback is read when the reply arrives, not when the request
                        // starts. A callback set after init still receives the result if it is set
                        // before the reply.
                        if (autoLoginCallback != null) {
                            autoLoginCallback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        logger.error("tag-l Auto login failed, usr=" + email);
                        if (autoLoginCallback != null) {
                            autoLoginCallback.onError(t);
                        }
                    }
                });
            }
        }
    }

    /**
     * The instance is created on first use with the SydaVik context. init() always builds a
     * new instance, so calling it again drops the known users and the active user and starts
     * another auto-login.
     */
    public static UserManager getInstance() {
        if (sInstance == null) {
            // Only reached when no instance exists yet. SydaVik must already hold a context here,
            // because that context becomes mContext for preferences, the MAC address and file
            // paths.
            init(SydaVik.getInstance().getCtxContext());
        }
        return sInstance;
    }

    public static void init(Context context) {
        // The constructor runs, and starts its auto-login, before sInstance is assigned. Code that
        // reads getInstance from another thread during that window still sees the previous
        // instance or null.
        sInstance = new UserManager(context);
    }

    /**
     * 国内版本中，Facebook 第三方登录的账号不进行自动登录
     * @param email
     * @return
     */
    private boolean isIntThirdAutoLogin(String email) {
        // Both conditions must hold: the email starts with "3." and ends with the given domain.
        // The exclusion only applies when the build is not international. International builds
        // auto-login these accounts as well.
        if(!TextUtils.isEmpty(email) && email.startsWith("3.") && email.endsWith("@music-service.example") && !HiByFunctionTool.isInternational()){
            // Excluded accounts get no token login at all. The constructor returns quietly, and
            // loginByCache reports the "isIntThirdAutoLogin" error.
            return true;
        }
        return false;
    }

    public static void setAutoLoginCallback(Callback<HibyUser> call) {
        // Passing null stops delivery. The constructor's auto-login then only logs the result.
        autoLoginCallback = call;
    }

    public List<CouponBean> getCouponBeanList() {
        // Returns the field itself, not a copy, so changes made through the returned list are what
        // later callers of this getter see.
        return couponBeanList;
    }

    /**
     * isSuccess starts true. failedMsg is only set when the call failed.
     */
    public static class LoginByExtResult{
        /**
         * loginByExt always overwrites this from resultCode, so the initial true is only seen on
         * an object built elsewhere.
         */
        public boolean isSuccess = true;
        public String failedMsg;
    }

    /**
     * In this file onError is always given -1, whatever the platform or server reported.
     */
    public interface ThirdPartyLoginCallback {
        /**
         * Called by getPlatformData once the platform has returned user data. The Facebook path
         * through handleFacebookLogin does not call it.
         */
        void start();
        void onSuccess(HibyUser user);
        /**
         * Called when the platform step is cancelled, and also when onComplete reports a platform
         * other than Weibo, WeChat or QQ.
         */
        void onCancel();
        void onError(int code);
        void onBadToken();
    }

    /**
     * Both methods are called in list order on the caller's thread by updateHifiVip and
     * updateSonyVip. No data is passed, so listeners read the new values themselves.
     */
    public interface UpdateVipRefreshListener {
        void changeHifiVipDate();
        void changeSonyVipData();
    }

    /**
     * Only QQ, WeiBo and WeiXin map to a share SDK platform. Facebook returns null from
     * getYouMengPlatform and is handled by handleFacebookLogin instead.
     */
    public enum ThirdPartyPlatform {
        QQ,
        WeiBo,
        WeiXin,
        Facebook;
    }

    /**
     * Login requests set LOGINING at subscription and LOGIN after success. cancelAccount and the
     * failure paths set LOGOUT.
     */
    public enum Status {
        /**
         * LOGINING is set by securityLogin, loginByToken and securityBindSony when they are
         * subscribed, and it is the only state in which cancelLoginIfNeeded acts.
         */
        LOGOUT, LOGINING, LOGIN
    }

    public int getCodeValidTime() {
        return codeValidTime;
    }

    public long getMailCodeTime() {
        return mailCodeTime;
    }

    public long getPhoneCodeTime() {
        return phoneCodeTime;
    }

    /**
     * A LOGIN value does not prove a login chain finished, because the code, registration, binding
     * and plugin requests also set LOGIN when subscribed. isLogin() checks the active user
     * instead.
     */
    public Status status() {
        return mStatus;
    }

    /**
     * Only the status is reset. The active user and stored credentials stay.
     */
    public void updateLoginStatusFailed() {
        synchronized (this) {
            mStatus = Status.LOGOUT;
        }
    }

    /**
     * One flag for all cover downloads, whatever the email. Two different accounts asking at once
     * therefore share the waiting branch in getUserCover.
     */
    private boolean isLoadingCover = false;

    /**
     * Follows mCurrentActiveUser only. status() is a separate field and the two can disagree; for
     * example, getUserInfo on -14 sets LOGOUT but keeps the user.
     */
    public boolean isLogin() {
        return mCurrentActiveUser != null;
    }

    /**
     * Returns the name last used in a password login, or "" when none is stored. Only
     * securityLogin writes this key.
     */
    public String getLastUserAccount()
    {
        // Read straight from preferences on each call, so it still returns a name after logout,
        // which only removes the token.
        String usrname= PreferenceManager.getDefaultSharedPreferences(mContext).getString(KEY_LAST_USER_NAME, null);
         // Both a missing key and a stored "" come back as "".
         return TextUtils.isEmpty(usrname) ? "" : usrname;
    }

    /**
     * True only when both values are stored and non-empty. The token is not checked with the
     * server.
     */
    public boolean existsAccountAndToken() {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
        String email = p.getString(KEY_LAST_USER_EMAIL, null);
        String token = p.getString(KEY_LAST_USER_TOKEN, null);
        // Example: email stored but token removed by logout gives false, and loginByCache would
        // then report "NOT YET".
        return !TextUtils.isEmpty(email) && !TextUtils.isEmpty(token);
    }

    /**
     * Reports "NOT YET" when no email or token is stored, and "isIntThirdAutoLogin" when the
     * stored account is excluded. Otherwise it starts the same token login as the constructor.
     */
    public void loginByCache(final Callback loginCallBack) {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
        final String email = p.getString(KEY_LAST_USER_EMAIL, null);
        final String token = p.getString(KEY_LAST_USER_TOKEN, null);
        logger.debug("tag-l loginByCache email " + email);
        // The null checks only cover these two early errors. The token login passes loginCallBack
        // on unchanged.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(token)) {
            if(loginCallBack != null){
                loginCallBack.onError(new Exception("NOT YET"));
            }
        } else {
            if(isIntThirdAutoLogin(email)){
                if(loginCallBack != null){
                    loginCallBack.onError(new Exception("isIntThirdAutoLogin"));
                }
                return;
            }
            logger.debug("tag-l loginByCache auto login start...");
            // The stored values are sent as read, without checking their format. An invalid email
            // fails later, when findUser cannot match it and LoginFailedException is raised.
            loginByToken(email, token).call(loginCallBack);
        }
    }

    /**
     * Cancels only while the status is LOGINING, and only the request saved by securityLogin or
     * loginByToken. Third-party logins and getUserInfo are never stored in mCurrentLoginRequest.
     */
    public void cancelLoginIfNeeded() {
        if (mStatus == Status.LOGINING && mCurrentLoginRequest != null) {
            // This method only cancels the request. It does not itself set mStatus back to LOGOUT.
            mCurrentLoginRequest.cancel();
        }
    }

    /**
     * The MAC address from Util. The same value goes out as the device id parameter and as "mac"
     * in the encrypted bodies.
     */
    public String getDeviceId() {
        return Util.getMacAddress(mContext);
    }

    private String getChannel() {
        // Sent as the channel field of the plain-field requests, such as register, checkUserExist,
        // logout and getUserInfo.
        return ApIConfig.getChannel();
    }

    public static String getMacAddress(Context context) {
        // Static twin of getDeviceId that takes any context. The encrypted bodies call it with
        // mContext, so both give the same value inside this class.
        return Util.getMacAddress(context);
    }

    private void addUser(HibyUser user) {
        // No duplicate check here. Every caller runs findUser on the same email first and only
        // adds when that returns null.
        mUserList.add(user);
    }

    public HibyUser currentActiveUser() {
        return this.mCurrentActiveUser;
    }

    public String getToken() {
        // Gives "" rather than null when nobody is active, so the requests built from it still
        // send a token field, just an empty one.
        return mCurrentActiveUser!=null ? mCurrentActiveUser.token() : "";
    }

    public String getEmail() {
        // Same fallback as getToken. The collection, coupon and purchase calls therefore send an
        // empty email when called while logged out.
        return mCurrentActiveUser!=null ? mCurrentActiveUser.email() : "";
    }

    /**
     * Falls back to the localized unknown string when package info cannot be read.
     */
    private String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return NameString.getResoucesString(SydaVik.getInstance().getCtxContext(), R.string.unknow);
        }
        return packageInfo.versionName;
    }

    /**
     * Returns null when the package name is not found. The exception is only printed, and
     * getVersionName then uses the unknown string.
     */
    private PackageInfo getPackageInfo() {
        PackageManager packageManager = SydaVik.getInstance().getCtxContext().getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for the basic package info only, which is enough for versionName.
            packageInfo = packageManager.getPackageInfo(SydaVik.getInstance().getCtxContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return packageInfo;
    }

    /**
     * Produces "Mqa". In this file it is only used to build the response key "isMqa" in the two
     * login chains.
     */
    private String getMmqFlag() {
        return String.valueOf(new char[]{'M', 'q', 'a'});
    }

    public Call<Response> register(final String email,
                                   final String uid,
                                   final String token,
                                   final String pwd,
                                   final String name) {
        // The service must exist before mUserService.register is evaluated on the next line,
        // because the Observable is built right here.
        checkService();

        // The Response is passed to the caller as the server returned it, with no check of its
        // result code. The fixed "china" and "app" values are the flavor and scene fields that the
        // other plain-field requests also send.
        Call<Response> call = new UserCall(
                mUserService.register(email,
                        uid,
                        token,
                        pwd,
                        name,
                        getDeviceId(),
                        getChannel(),
                        Build.MODEL,
                        Build.BRAND,
                        Build.DEVICE,
                        Build.PRODUCT,
                        Build.BOARD,
                        HiByFunctionTool.versionName(),
                        HiByFunctionTool.versionCode(),
                        "china",
                        "app")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Checked at subscription. A bad email or empty password arrives as
                        // InvalidParameterException through the Call, not from register() itself.
                        if (!checkEmail(email) || TextUtils.isEmpty(pwd)) {
                            throw new InvalidParameterException("Email not invalid");
                        }
                    }
                }));

        return call;
    }

    public Call<Response> checkUserExist(String email) {
        checkService();
        
        // The result code is passed through unchanged. forgotPassword relies on this request and
        // treats -5 as the only code that lets the reset go ahead.
        Observable<Response> call = mUserService.checkUserExist(
                email,
                getDeviceId(),
                getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app");
        
        return new UserCall<>(call);
    }

    public Call<Response> forgotPassword(final String email) {
        checkService();
        
        // Same existence request as checkUserExist. Here its reply is used only as a gate for the
        // reset request.
        Observable<Response> call = mUserService.checkUserExist(
                email,
                getDeviceId(),
                getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // Validation runs at subscription, so an invalid email arrives as
                        // AccountNotValidException through the Call and no existence check is
                        // made.
                        if (!checkEmail(email)) {
                            throw new AccountNotValidException("Email invalid");
                        }
                    }
                })
                .flatMap(new Function<Response, ObservableSource<Response>>() {
                    @Override
                    public ObservableSource<Response> apply(@NonNull Response response) throws Exception {

                        // The reset request is only sent when the existence check answers -5. Any
                        // other code, including 0, ends in IllegalStateException and no reset
                        // request.
                        if (response.getResultCode() != -5) {
                            throw new IllegalStateException("user not exit");
                        }

                        // The reset request gets the same email and device fields. Its Response
                        // goes to the caller unchanged, with no code check in this method.
                        return mUserService.forgotPassword(
                                email,
                                getDeviceId(),
                                getChannel(),
                                Build.MODEL,
                                Build.BRAND,
                                Build.DEVICE,
                                Build.PRODUCT,
                                Build.BOARD,
                                HiByFunctionTool.versionName(),
                                HiByFunctionTool.versionCode(),
                                "china",
                                "app");
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * International builds return without calling the callback at all. Facebook is accepted but
     * does nothing here; its login goes through handleFacebookLogin. An unmapped platform is only
     * logged.
     */
    public void thirdPartyLogin(Context context, ThirdPartyPlatform platform, ThirdPartyLoginCallback callback) {
        logger.debug("tag-l thirdPartyLogin platform = " + platform);
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            return;
        }
        // Reached only on non-international builds. performThirdPartyLogin also calls
        // checkService, so this call only makes the service exist before the platform step.
        checkService();
        switch (platform) {
            case Facebook:
                break;
            default:
                // WeiBo becomes SINA, WeChat WEIXIN and QQ QQ. Anything else reaches the null
                // branch.
                SHARE_MEDIA shareMedia = getYouMengPlatform(platform);
                if (shareMedia == null) {
                    logger.error("unsupported platform = " + platform);
                    return;
                }
                getPlatformData(context, shareMedia, callback);
                break;
        }
    }

    private SHARE_MEDIA getYouMengPlatform(ThirdPartyPlatform platform) {
        // Only used by thirdPartyLogin, after Facebook has already been sorted out, so the null
        // result is only reached by platforms added to the enum later.
        switch (platform) {
            case QQ:
                return SHARE_MEDIA.QQ;
            case WeiBo:
                return SHARE_MEDIA.SINA;
            case WeiXin:
                return SHARE_MEDIA.WEIXIN;
            default:
                return null;
        }
    }

    /**
     * The Facebook route. The caller supplies the platform data that the share SDK supplies for
     * the other platforms. There is no international-build check here, and callback.start() is not
     * called. pUserSex is sent as its decimal text, e.g. 1 becomes "1".
     */
    public void handleFacebookLogin(String accessToken,String p_uid,String name,String img_url ,int pUserSex,
                                    final ThirdPartyLoginCallback callback){
        // The access token only has to be non-null for the request to go out.
        // performThirdPartyLogin does not receive it.
        final String p_type=PLATFORM_TYPE_FACKBOOK;
        final String p_pwd=accessToken;
        logger.debug("tag-l handleQQLogin 1");
        if(p_pwd != null){
            logger.debug("tag-l handleQQLogin 2");
            // On failure the status returns to LOGOUT and the callback receives -1.
            performThirdPartyLogin(p_type,p_uid,name,""+pUserSex,img_url).observeOn(AndroidSchedulers.mainThread()).subscribe(callback::onSuccess, throwable -> {
                logger.error("tag-l performThirdPartyLogin error");
                HibyMusicSdk.printStackTrace(throwable);
                updateLoginStatusFailed();
                callback.onError(-1);
            });
        }
    }

    private void getPlatformData(Context context, SHARE_MEDIA platform, final ThirdPartyLoginCallback callback) {
        logger.debug("tag-l getPlatformData 1");
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            return;
        }
        // Asks the share SDK to run authorization as part of fetching the user info, so each call
        // goes through the platform's sign-in step.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);

        UMShareAPI umShareAPI = UMShareAPI.get(context);
        umShareAPI.setShareConfig(config);

        // context must be an Activity, otherwise the cast throws ClassCastException before the
        // share SDK is called.
        umShareAPI.getPlatformInfo((Activity) context, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                logger.debug("tag-l getPlatformData onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // start() is called after the platform has returned its data and before the
                // account server is asked. Cancel and error from the platform step never call
                // start().
                callback.start();
                logger.debug("tag-l getPlatformData onComplete :" + i);

                if (share_media == SHARE_MEDIA.SINA) {
                    handleWeiboLogin(map, callback);
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    handleWeixinLogin(map, callback);
                } else if (share_media == SHARE_MEDIA.QQ) {
                    handleQQLogin(map, callback);
                } else {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                logger.debug("tag-l getPlatformData error :" + i);
                // The SDK's own error code i only goes to the log. The callback always receives -1
                // from this path.
                callback.onError(-1);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                logger.debug("tag-l getPlatformData onCancel :" + i);
                // Only this listener method guards the callback with try/catch. An exception
                // thrown by the callback from onComplete or onError is not caught here.
                try {
                    callback.onCancel();
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
        logger.debug("tag-l getPlatformData 2");
    }

    private void handleQQLogin(Map<String, String> map, final ThirdPartyLoginCallback callback) {
        logger.debug("tag-l handleQQLogin");
        // Repeats the build check because handleQQLogin is also a separate entry point. Normally
        // getPlatformData has already returned early on international builds.
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            return;
        }

        // Keys are matched by name, so map order only matters when both aliases of a field are
        // present, e.g. "name" and "screen_name". The one iterated later wins.
        Iterator<String> it = map.keySet().iterator();
        String name = null;
        // Stays 0 when the map has no "gender" key, which is the same value as "女".
        int gender = 0;
        String p_pwd = null;
        String iconurl = null;
        String p_uid = null;

        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("name") || key.equals("screen_name"))
                name = map.get(key);
            else if (key.equals("gender")) {
                String genderStr = map.get(key);

                // "女" maps to 0, "男" to 1, and any other value to 2. A map without a gender key
                // keeps the initial 0. WeChat uses the same mapping; Weibo parses a number
                // instead.
                if("女".equals(genderStr)) {
                    gender = 0;
                } else if ("男".equals(genderStr)) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            } else if (key.equals("uid"))
                p_uid = map.get(key);
            else if (key.equals("accessToken") || key.equals("access_token"))
                p_pwd = map.get(key);
            else if (key.equals("iconurl") || key.equals("profile_image_url"))
                iconurl = map.get(key);
        }

        logger.debug("tag-l handleQQLogin 1");

        // Without an access token nothing is sent, and the callback gets no further call after
        // start(). The token is only tested here and is not part of the request; the platform uid
        // identifies the account.
        if (p_pwd != null) {
            logger.debug("tag-l handleQQLogin 2");
            // The result is observed on the main thread, so onSuccess and onError run on the UI
            // thread. The raw Consumer receives Object and casts it to HibyUser.
            performThirdPartyLogin(PLATFORM_TYPE_QQ, p_uid, name, "" + gender, iconurl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    callback.onSuccess((HibyUser) o);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    logger.error("tag-l performThirdPartyLogin error");
                    HibyMusicSdk.printStackTrace(throwable);
                    // The QQ and Facebook error paths reset the status to LOGOUT. The Weibo and
                    // WeChat paths below only report -1.
                    updateLoginStatusFailed();
                    callback.onError(-1);
                }
            });
        }
    }

    private void handleWeiboLogin(Map<String, String> map, final ThirdPartyLoginCallback callback) {
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            return;
        }

        // Same key scan as handleQQLogin except for gender. A "gender" of "1" becomes 1, while "男"
        // or an empty value becomes 0 through the catch below.
        Iterator<String> it = map.keySet().iterator();
        String name = null;
        int gender = 0;
        String p_pwd = null;
        String iconurl = null;
        String p_uid = null;
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("name") || key.equals("screen_name"))
                name = map.get(key);
            else if (key.equals("gender")) {
                try {
                    // Weibo gives gender as a number. Anything that cannot be parsed, including
                    // null, becomes 0.
                    gender = Integer.parseInt(map.get(key));
                } catch (Exception e) {
                    gender = 0;
                }
            } else if (key.equals("uid"))
                p_uid = map.get(key);
            else if (key.equals("accessToken") || key.equals("access_token"))
                p_pwd = map.get(key);
            else if (key.equals("iconurl") || key.equals("profile_image_url"))
                iconurl = map.get(key);
        }
        // Sent with p_type "2". As in QQ, the access token is only tested for presence and is not
        // part of the request.
        if (p_pwd != null) {
            performThirdPartyLogin(PLATFORM_TYPE_WEIBO, p_uid, name,
                    "" + gender, iconurl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    callback.onSuccess((HibyUser) o);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    // The status is left unchanged here, unlike the QQ handler.
                    HibyMusicSdk.printStackTrace(throwable);
                    callback.onError(-1);
                }
            });
        }
    }

    private void handleWeixinLogin(Map<String, String> map, final ThirdPartyLoginCallback callback) {
        if (com.zalvira.music.sydavik.utils.Util.isInternationalAPPVersion()) {
            return;
        }

        // Same scan as handleQQLogin except that "unionid" also counts as the uid. If a map has
        // both "uid" and "unionid", whichever is iterated last is sent.
        Iterator<String> it = map.keySet().iterator();
        String name = null;
        int gender = 0;
        String p_pwd = null;
        String iconurl = null;
        String p_uid = null;
        // WeChat accepts either "uid" or "unionid" as the platform uid. Both keys write the same
        // variable.
        while (it.hasNext()) {
            String key = it.next();
            if (key.equals("name") || key.equals("screen_name"))
                name = map.get(key);
            else if (key.equals("gender")) {
                String genderStr = map.get(key);

                if("女".equals(genderStr)) {
                    gender = 0;
                } else if ("男".equals(genderStr)) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            } else if (key.equals("uid") || key.equals("unionid"))
                p_uid = map.get(key);
            else if (key.equals("accessToken") || key.equals("access_token"))
                p_pwd = map.get(key);
            else if (key.equals("iconurl") || key.equals("profile_image_url"))
                iconurl = map.get(key);
        }

        // Sent with p_type "4". No token means nothing is sent and the callback hears nothing
        // after start().
        if (p_pwd != null) {
            logger.debug("tag-l handleQQLogin 2");
            performThirdPartyLogin(PLATFORM_TYPE_WEIXIN, p_uid, name, "" + gender, iconurl).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    callback.onSuccess((HibyUser) o);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    logger.error("tag-l performThirdPartyLogin error");
                    HibyMusicSdk.printStackTrace(throwable);
                    // As with Weibo, the status is not reset to LOGOUT on this error path.
                    callback.onError(-1);
                }
            });
        }
    }

    /**
     * Shared by all third-party paths. It sets no LOGINING status at subscription and is not
     * stored in mCurrentLoginRequest, so cancelLoginIfNeeded cannot stop it. Errors come out of
     * the Observable as plain Exception, GetUserInfoException or LoginFailedException.
     */
    public Observable<HibyUser> performThirdPartyLogin(final String p_type, final String p_uid,
                                                       final String name,
                                                       String sex,
                                                       final String img_url) {
        checkService();

        // A TreeMap keeps the keys sorted, so checkEncryptionData receives the fields in the same
        // order whatever order they are put in. name and img_url may be null when the platform
        // sent none.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("p_type", p_type);
        treeMap.put("p_uid", p_uid);
        // The MAC address doubles as the device identifier in the body, matching getDeviceId.
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("name", name);
        treeMap.put("sex", sex);
        treeMap.put("img_url", img_url);
        treeMap.put("sceneChannel", "app");
        // Brand and product joined with a hyphen, e.g. brand "acme" and product "x1" give
        // "acme-x1".
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        // No space is inserted, e.g. release "13" gives "Android13". The other encrypted requests
        // use the same form.
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);
        // The encrypted string becomes the whole JSON request body through createRequestBody.
        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));
        // This is the only chain in this class with subscribeOn(Schedulers.io()). The other
        // requests set no scheduler of their own.
        Observable<HibyUser> call = mUserService.thirdpartySecurityLogin(body).subscribeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, ObservableSource<GetUserInfoResponse>>() {
                    @Override
                    public ObservableSource<GetUserInfoResponse> apply(@NonNull ResponseBody responseBody) throws Exception {
                        // A non-zero resultCode fails with the whole response body as the message.
                        String bodyStr = responseBody.string();
                        // A body that is not a JSON object fails here with JSONException before
                        // the result code is read.
                        JSONObject object = new JSONObject(bodyStr);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(bodyStr);
                        }

                        // The payload arrives encrypted in "data", with its key in "key". An empty
                        // result after decryption ends the login before any user is created.
                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        // The decrypted text is the login payload. It is parsed again as JSON
                        // below, so it must be a JSON object string.
                        data = HibyEncryptionUtil.checkDecryptData(data, key);


                        if (TextUtils.isEmpty(data)) {
                            throw new Exception("login failed for service");
                        }

                        JSONObject loginResponse = new JSONObject(data);
                        String email = getJsonStringValue(loginResponse, "email");
                        String token = getJsonStringValue(loginResponse, "token");
                        String mobilePhone = getJsonStringValue(loginResponse, "mobilePhone");

                        // Both values are needed, the email to find or create the HibyUser and the
                        // token for the profile request. A null here stops the chain before
                        // mUserList changes.
                        if (email == null || token == null) {
                            throw new Exception("invalid loginResponse");
                        }

                        // "is" + getMmqFlag() reads the key "isMqa". A missing or non-boolean flag
                        // reads as false through getJsonBooleanValue, so Mmq and Sony data are
                        // then not refreshed in this step.
                        boolean isMmq = getJsonBooleanValue(loginResponse, "is" + getMmqFlag());
                        // Read before the user is looked up. Both flags are only acted on further
                        // down, after the user object exists.
                        boolean isSony = getJsonBooleanValue(loginResponse, "isSony");

                        // The user must be in mUserList before getUserInfo runs. The last map
                        // finds it by the returned email and fails with LoginFailedException if it
                        // is absent. An existing entry keeps its other fields and only receives
                        // the new token and phone number.
                        HibyUser user = findUser(email);
                        if (user == null) {
                            user = new HibyUser(token, email);
                            user.setMobile(mobilePhone);
                            addUser(user);
                        } else {
                            user.setToken(token);
                            user.setMobile(mobilePhone);
                        }
                        // Only a true isSony together with a non-empty sonySelectOpenId marks the
                        // account as bound. A false isSony leaves any earlier binding on the
                        // cached user as it was; securityLogin handles this case differently.
                        if (isSony) {
                            String sonyOpenId = getJsonStringValue(loginResponse, "sonySelectOpenId");
                            if (!TextUtils.isEmpty(sonyOpenId)) {
                                user.setBindSonyHires(true);
                                user.updateSonyVipData(null);
                            }
                        }

                        if (isMmq) {
                            user.updateMmqStatus(null);
                        }

                        // The profile is fetched with the new token. Its HibyUserBaseInfo goes
                        // into the maps below, and its email is what the last step searches for.
                        return mUserService.getUserInfo(email, token, getDeviceId(),
                                getChannel(),
                                Build.MODEL,
                                Build.BRAND,
                                Build.DEVICE,
                                Build.PRODUCT,
                                Build.BOARD,
                                HiByFunctionTool.versionName(),
                                HiByFunctionTool.versionCode(),
                                "china",
                                "app");
                    }

                })
                .map(new Function<GetUserInfoResponse, HibyUserBaseInfo>() {
                    @Override
                    public HibyUserBaseInfo apply(@NonNull GetUserInfoResponse response) throws Exception {
                        logger.debug("tag-l hibyserver getUserInfo");
                        // Any non-zero code ends the login here. The user was already added or
                        // updated in mUserList, but it does not become active and nothing is
                        // saved.
                        if (response.getResultCode() != 0) {
                            throw new GetUserInfoException("get user info failed", response);
                        } else {
                            logger.debug("tag-l hibyserver getUserInfo success");
                            return response.getResult();
                        }
                    }
                })
                .map(new Function<HibyUserBaseInfo, HibyUser>() {
                    @Override
                    public HibyUser apply(@NonNull HibyUserBaseInfo info) throws Exception {
                        logger.debug("tag-l hibyserver success");
                        // Looked up by the email in the profile, which may differ from the login
                        // reply's email. Only if they match does the user added above get found.
                        HibyUser user = findUser(info.getEmail());
                        if (user == null) {
                            throw new LoginFailedException("can't find user : " + info.getEmail(), null);
                        }
                        logger.debug("tag-l hibyserver success 1");

                        user.setName(info.getName());
                        user.setSex(info.getSex());
                        user.setMobile(info.getMobilePhone());
                        user.setRegisterDate(info.getRegisterTime());
                        // Cleared so that a password kept from an earlier password login of the
                        // same account does not stay on the user.
                        user.setPwd("");

                        // Replaces any previously active user without calling cancelAccount, so
                        // the old account's stored token is simply overwritten below.
                        mCurrentActiveUser = user;
                        // The third-party path refreshes Mmq status on the active user here every
                        // time, in addition to the refresh above when isMmq was true.
                        mCurrentActiveUser.updateMmqStatus(null);
                        // Auto Login
                        if (mAutoLoginEnable) {
                            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
                            // apply() saves asynchronously. Unlike securityLogin this path does
                            // not write the name key, so getLastUserAccount keeps the name from
                            // the last password login.
                            SharedPreferences.Editor editor = p.edit();
                            editor.putString(KEY_LAST_USER_EMAIL, user.email());
                            editor.putString(KEY_LAST_USER_TOKEN, user.token());
                            editor.apply();
                        }

                        synchronized (this) {
                            // Set only here at the end, so during the request the status shows
                            // whatever it was before this login started.
                            mStatus = Status.LOGIN;
                        }
                        // The event is sticky, so subscribers that register later still receive
                        // the latest login state. cancelAccount posts an event of the same type
                        // with a null user, which replaces this one.
                        EventBus.getDefault().postSticky(new UserLoginEvent(user, true));
                        return user;
                    }
                });

        return call;
    }

    /**
     * Password login by email or mobile number. Input checks, the -11/-10/-6 code mapping and the
     * profile step all report through the returned Call as errors, and the Call is kept for
     * cancelLoginIfNeeded.
     */
    public Call<HibyUser> securityLogin(final String userName, final String pwd) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Sent exactly as typed. It may be a mobile number, in which case the user is found later
        // by the email the server returns.
        treeMap.put("userName", userName);
        treeMap.put("pwd", pwd);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);
        // The password is encrypted with the other fields and only travels inside this body.
        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));
        // No scheduler is set here. The threads used depend on how the returned Call subscribes.
        Observable<HibyUser> call = mUserService.securityLogin(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                        // This check runs at subscription, after the body has been built and
                        // encrypted. Bad input therefore arrives as an error through the returned
                        // Call, not as an exception from securityLogin. A user name passes if it
                        // is an email or an 11-digit mobile number.
                        if (!checkEmailOrMobile(userName)) {
                            throw new AccountNotValidException("User invalid");
                        }

                        if (TextUtils.isEmpty(pwd)) {
                            throw new PassworkNotValidException("Pwd invalid");
                        }

                        // cancelLoginIfNeeded only acts while the status is LOGINING, so this is
                        // what makes the request cancellable.
                        synchronized (this) {
                            mStatus = Status.LOGINING;
                        }
                    }
                })
                .flatMap(new Function<ResponseBody, ObservableSource<GetUserInfoResponse>>() {
                    @Override
                    public ObservableSource<GetUserInfoResponse> apply(@NonNull ResponseBody responseBody) throws Exception {
                        // The body can be read only once, so the string is parsed directly into
                        // the JSONObject used for all checks below.
                        JSONObject object = new JSONObject(responseBody.string());

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            // Codes -11 and -10 become PassworkNotValidException and -6 becomes
                            // NoSuchUserException, so callers can branch on the exception type.
                            // Any other non-zero code is a plain Exception. getString("result")
                            // throws JSONException when the response has no "result".
                            if (resultCode == -11 || resultCode == -10) {
                                throw new PassworkNotValidException("Pwd invalid");
                            } else if (resultCode == -6) {
                                throw new NoSuchUserException("Email invalid", userName);
                            }
                            throw new Exception("login failed, code=" + resultCode + ", msg=" + object.getString("result"));
                        }

                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        // Same decrypt step as the third-party login. A null or empty result ends
                        // the login with "login failed for service".
                        data = HibyEncryptionUtil.checkDecryptData(data, key);


                        if (TextUtils.isEmpty(data)) {
                            throw new Exception("login failed for service");
                        }

                        JSONObject loginResponse = new JSONObject(data);
                        String email = getJsonStringValue(loginResponse, "email");
                        String token = getJsonStringValue(loginResponse, "token");
                        String mobilePhone = getJsonStringValue(loginResponse, "mobilePhone");

                        if (email == null || token == null) {
                            throw new Exception("invalid loginResponse");
                        }

                        boolean isMmq = getJsonBooleanValue(loginResponse, "is" + getMmqFlag());
                        boolean isSony = getJsonBooleanValue(loginResponse, "isSony");

                        // The lookup uses the server's email, so a login typed as a mobile number
                        // still finds the same HibyUser as an earlier email login.
                        HibyUser user = findUser(email);
                        if (user == null) {
                            user = new HibyUser(token, email);
                            user.setMobile(mobilePhone);
                            addUser(user);
                        } else {
                            user.setToken(token);
                            user.setMobile(mobilePhone);
                        }
                        if (isSony) {
                            String sonyOpenId = getJsonStringValue(loginResponse, "sonySelectOpenId");
                            if (!TextUtils.isEmpty(sonyOpenId)) {
                                user.setBindSonyHires(true);
                                user.updateSonyVipData(null);
                            }
                        } else {
                            // A false isSony clears the flag here. A user object reused from an
                            // earlier session in this process therefore carries no old binding
                            // into the new login.
                            user.setBindSonyHires(false);
                        }
                        if (isMmq) {
                            user.updateMmqStatus(null);
                        }
                        // HiFi VIP data is only refreshed when the selected online source is
                        // HIFI_SOURCE. Other sources leave the previous values on the user.
                        if (com.zalvira.music.sydavik.utils.Util.getOnlineMusicSource(mContext)
                                == com.zalvira.music.sydavik.utils.Util.HIFI_SOURCE) {
                            user.updateHifiVipData(null);
                        }
                        // The profile request uses the newly issued token. The user is already in
                        // mUserList here, which the last map depends on.
                        return mUserService.getUserInfo(email, token, getDeviceId(),
                                getChannel(),
                                Build.MODEL,
                                Build.BRAND,
                                Build.DEVICE,
                                Build.PRODUCT,
                                Build.BOARD,
                                HiByFunctionTool.versionName(),
                                HiByFunctionTool.versionCode(),
                                "china",
                                "app");
                    }

                })
                .map(new Function<GetUserInfoResponse, HibyUserBaseInfo>() {
                    @Override
                    public HibyUserBaseInfo apply(@NonNull GetUserInfoResponse response) throws Exception {
                        // A failed profile step leaves the new token on the cached user but does
                        // not make it active or save anything.
                        if (response.getResultCode() != 0) {
                            throw new GetUserInfoException("get user info failed", response);
                        } else {
                            return response.getResult();
                        }
                    }
                })
                .map(new Function<HibyUserBaseInfo, HibyUser>() {
                    @Override
                    public HibyUser apply(@NonNull HibyUserBaseInfo info) throws Exception {
                        // Found by the profile's email. For a normal reply this is the same email
                        // the first step used, so the user added there is found.
                        HibyUser user = findUser(info.getEmail());
                        if (user == null) {
                            throw new LoginFailedException("can't find user : " + info.getEmail(), null);
                        }

                        user.setName(info.getName());
                        user.setSex(info.getSex());
                        user.setMobile(info.getMobilePhone());
                        user.setRegisterDate(info.getRegisterTime());
                        // Password login is the only path that keeps the password on the user.
                        // Token and third-party logins set it to "".
                        user.setPwd(pwd);

                        // The previous active user, if any, is replaced without a logout request
                        // and without cancelAccount.
                        mCurrentActiveUser = user;

                        // Auto Login
                        if (mAutoLoginEnable) {
                            // The stored credentials are only written after getUserInfo succeeds,
                            // so a failed login leaves the previous account for auto-login.
                            // KEY_LAST_USER_NAME keeps what was typed, which may be a mobile
                            // number rather than the email stored beside it.
                            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(mContext);
                            SharedPreferences.Editor editor = p.edit();
                            editor.putString(KEY_LAST_USER_EMAIL, user.email());
                            editor.putString(KEY_LAST_USER_TOKEN, user.token());
                            editor.putString(KEY_LAST_USER_NAME, userName);
                            editor.apply();
                        }

                        synchronized (this) {
                            // Only reached after every step succeeded, so a failure anywhere
                            // leaves LOGINING in place for the caller to reset, for example
                            // through updateLoginStatusFailed.
                            mStatus = Status.LOGIN;
                        }
                        // Sticky, so screens that register later still get this login. Receivers
                        // get the same HibyUser instance that is returned to the caller.
                        EventBus.getDefault().postSticky(new UserLoginEvent(user, true));

                        return user;
                    }
                });

        // Saved so cancelLoginIfNeeded can reach it. The next securityLogin or loginByToken
        // replaces it, so only the most recent of these logins can be cancelled.
        mCurrentLoginRequest = new UserCall<>(call);
        return mCurrentLoginRequest;
    }

    /**
     * The list is created on first add. A listener added twice is notified twice, and each remove
     * call takes out one copy.
     */
    public void addSonyVipListener(UpdateVipRefreshListener listener) {
        if (sonyVipListeners == null) {
            sonyVipListeners = new ArrayList<>();
        }
        sonyVipListeners.add(listener);
    }

    public void removeSonyVipListener(UpdateVipRefreshListener listener) {
        // A null listener or an empty list is ignored. remove uses equals, so an equal but
        // different listener object also matches.
        if (listener != null && sonyVipListeners != null) {
            sonyVipListeners.remove(listener);
        }
    }

    /**
     * Listeners are only notified when the build has Sony Hi-Res support, and this applies to the
     * HiFi callback as well.
     */
    public void updateHifiVip() {
        if (!HiByFunctionTool.isHasSonyHires())
            return;
        if(sonyVipListeners != null  && sonyVipListeners.size() > 0){
            // The size is read again on each pass, so a listener that adds or removes listeners
            // during the loop changes which ones are reached.
            for(int i = 0;i < sonyVipListeners.size();i++ ){
                sonyVipListeners.get(i).changeHifiVipDate();
            }
        }
    }

    /**
     * Same build gate and list order as updateHifiVip, but calls changeSonyVipData.
     */
    public void updateSonyVip(){
        if (!HiByFunctionTool.isHasSonyHires())
            return;
        if(sonyVipListeners != null  && sonyVipListeners.size() > 0){
            for(int i = 0;i < sonyVipListeners.size();i++ ){
                sonyVipListeners.get(i).changeSonyVipData();
            }
        }
    }

    /**
     * Logs in again with a stored email and token through getUserInfo. Unlike getUserInfo, the
     * first map adds an unknown email to mUserList so the second map can find it. No preferences
     * are written, because the caller already read these values from them. Sony VIP data is
     * refreshed on every token login.
     */
    private Call<HibyUser> loginByToken(final String email, final String token) {
        checkService();

        // The stored token is sent as is. An expired token produces a non-zero code, which the
        // first map turns into GetUserInfoException.
        Observable<HibyUser> call = mUserService.getUserInfo(email, token, getDeviceId(), getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Makes the token login cancellable through cancelLoginIfNeeded, like
                            // securityLogin.
                            mStatus = Status.LOGINING;
                        }
                    }
                })
                .map(new Function<GetUserInfoResponse, HibyUserBaseInfo>() {
                    @Override
                    public HibyUserBaseInfo apply(@NonNull GetUserInfoResponse response) throws Exception {
                        if (response.getResultCode() != 0) {
                            throw new GetUserInfoException("get user info failed", response);
                        } else {
                            HibyUserBaseInfo info = response.getResult();
                            HibyUser user = findUser(info.getEmail());
                            if (user == null) {
                                // The token passed in is attached because the profile reply has no
                                // token. The email comes from the reply, not from the stored
                                // value.
                                user = new HibyUser(token, info.getEmail());
                                addUser(user);
                            } else {
                                user.setToken(token);
                            }

                            return info;
                        }
                    }
                })
                .map(new Function<HibyUserBaseInfo, HibyUser>() {
                    @Override
                    public HibyUser apply(@NonNull HibyUserBaseInfo info) throws Exception {
                        HibyUser user = findUser(info.getEmail());
                        if (user == null) {
                            throw new LoginFailedException("can't find user : " + info.getEmail(), null);
                        }

                        user.setName(info.getName());
                        user.setSex(info.getSex());
                        user.setMobile(info.getMobilePhone());
                        user.setRegisterDate(info.getRegisterTime());
                        user.setPwd("");
                        // Mmq status and the Sony VIP data are refreshed on every successful token
                        // login, with no checks on flags from the server.
                        user.updateMmqStatus(null);
                        //sony 数据信息
                        user.updateSonyVipData(null);
                        // The cached user becomes active, but no preferences are written, because
                        // these credentials already come from storage.
                        mCurrentActiveUser = user;

                        synchronized (this) {
                            mStatus = Status.LOGIN;
                        }
                        // Posted like the other logins, so auto-login success reaches sticky
                        // subscribers even if autoLoginCallback is not set.
                        EventBus.getDefault().postSticky(new UserLoginEvent(user, true));

                        return user;
                    }
                });

        // The next password or token login replaces this reference.
        mCurrentLoginRequest = new UserCall<>(call);
        return mCurrentLoginRequest;
    }

    /**
     * Refreshes the profile of a user that is already in mUserList. An email not in the list ends
     * in LoginFailedException. On success it makes that user active, but it neither changes
     * mStatus nor posts a login event.
     */
    public Call<HibyUser> getUserInfo(final String email, String token) {
        checkService();

        // The caller chooses the email and token. They need not be the stored pair or belong to
        // the active user.
        Observable<HibyUser> call = mUserService.getUserInfo(email, token, getDeviceId(), getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app")
                .map(new Function<GetUserInfoResponse, HibyUserBaseInfo>() {
                    @Override
                    public HibyUserBaseInfo apply(@NonNull GetUserInfoResponse response) throws Exception {
                        int resultCode = response.getResultCode();
                        if (resultCode != 0) {
                            // On -14 the status drops to LOGOUT, but mCurrentActiveUser and the
                            // stored token stay, so isLogin() can still return true afterwards.
                            // The Call returned by checkUserExist is not kept.
                            if (resultCode == -14) {
                                checkUserExist(email);
                                mStatus = Status.LOGOUT;
                                throw new GetUserInfoException("Not login", response);
                            }
                            // Every other non-zero code fails without changing mStatus.
                            throw new GetUserInfoException("get user info failed", response);
                        }
                        return response.getResult();
                    }
                })
                .map(new Function<HibyUserBaseInfo, HibyUser>() {
                    @NonNull
                    @Override
                    public HibyUser apply(@NonNull HibyUserBaseInfo info) throws Exception {
                        HibyUser user = findUser(info.getEmail());
                        if (user == null) {
                            throw new LoginFailedException("can't find user : " + info.getEmail(), null);
                        }

                        user.setName(info.getName());
                        user.setSex(info.getSex());
                        user.setMobile(info.getMobilePhone());
                        user.setRegisterDate(info.getRegisterTime());
                        // The profile refresh also clears the stored password on the user, so a
                        // password kept by securityLogin does not survive this call.
                        user.setPwd("");

                        mCurrentActiveUser = user;
                        // Only Mmq status is refreshed here. Sony and HiFi VIP data are not.
                        mCurrentActiveUser.updateMmqStatus(null);
                        return user;
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * Asks the server to send a verification code to mobilePhone. The int type tells the server
     * what the code is for, for example binding, password recovery, registration or deletion.
     */
    public Call<Boolean> getMobileCode(String email, String token, String mobilePhone, int type) {

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Email and token are left out when empty, so a code can be requested with no account
        // logged in.
        if (!TextUtils.isEmpty(email)){
            treeMap.put("email", email);
        }

        if (!TextUtils.isEmpty(token)){
            treeMap.put("token", token);
        }

        // The int type goes into the map as an Integer, and the encryption step serializes it with
        // the other fields.
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("mobilePhone", mobilePhone);
        treeMap.put("type",type);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        // The body is built and encrypted now, in this method, so the MAC address and build fields
        // reflect the moment of the call.
        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<Boolean> call = mUserService.getMobilePhoneCode(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Sets LOGIN at subscription whatever the earlier state was, even when
                            // nobody is logged in. The email code, password, registration,
                            // binding, device list and plugin calls do the same.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {
                        // The raw body text is kept so that a failure can carry it as the
                        // exception message.
                        String body = responseBody.string();
                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        // phoneCodeTime is only updated after this check passes, so a failed
                        // request leaves the previous timestamp for comparison with codeValidTime.
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        //记录获取验证码的时间
                        phoneCodeTime = System.currentTimeMillis();
                        // Failures never return false. They arrive as errors, so callers only need
                        // to handle the error path.
                        return true;
                    }
                });

        return new UserCall<>(call);
    }


    /**
     * email and type are always sent. bindEmail and token are added only when non-empty.
     */
    public Call<Boolean> sendEmailCode(String email, String bindEmail, int type,String token,String language) {

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Always sent, even when empty, unlike bindEmail and token below.
        treeMap.put("email", email);
        if(!TextUtils.isEmpty(bindEmail)) {
            treeMap.put("bindEmail", bindEmail);
        }
        treeMap.put("type",type);
        if (!TextUtils.isEmpty(token)){
            treeMap.put("token",token);
        }
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        // Uses getVersionName, which can fall back to the localized unknown string. The collection
        // and coupon calls use HiByFunctionTool.versionName() instead.
        treeMap.put("version", getVersionName());
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        // Sent as given, possibly null. No language is derived here from the device locale.
        treeMap.put("language", language);

        // Logs the email and type in plain text, but not the token.
        logger.info("sendEmailCode: email=" + email + ", type=" + type);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<Boolean> call = mUserService.sendEmailCode(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        // Set in the map step on the reply's thread. The getter has no lock, so a
                        // reader on another thread may briefly see the older value.
                        mailCodeTime = System.currentTimeMillis();
                        // Failures arrive as errors, so a successful call always yields true.
                        // mailCodeTime is set just before the return.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    //更新密码
    public Call<Boolean> updatePwdFromMobile(String pwd, String mobilePhone, String code) {

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The new password is encrypted along with the mobile number and code. No account email or
        // token is needed for this reset.
        treeMap.put("pwd", pwd);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("mobilePhone", mobilePhone);
        treeMap.put("code", code);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));


        // Like getMobileCode, the chain sets LOGIN at subscription and fails with the raw body on
        // any non-zero code.
        Observable<Boolean> call = mUserService.updatePwdFromMobile(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        // Always true here, because the non-zero case has already thrown.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }


    /**
     * Binds a mobile number to an account with a verification code. The password is sent too, and
     * -14 is the only code with special handling.
     */
    public Call<Boolean> bindMobilePhone(String email, String token, final String pwd, final String mobilePhone, final String code) {

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("token", token);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("mobilePhone", mobilePhone);
        treeMap.put("code", code);
        // Put into the map even when null or empty, unlike bindEmail, which leaves out an empty
        // password.
        treeMap.put("pwd", pwd);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));


        Observable<Boolean> call = mUserService.bindMobilePhone(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            // On -14 the status drops to LOGOUT and the call fails with "Not
                            // login". The active user and stored token are kept.
                            if (resultCode == -14){
                                // Fires an existence check for the email, but the Call it returns
                                // is discarded here.
                                checkUserExist(email);
                                mStatus = UserManager.Status.LOGOUT;
                                throw new Exception("Not login");
                            }
                            throw new Exception(body);
                        }
                        // Always true on this path, because every non-zero code has already
                        // thrown.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * Password reset with an email code. The fields are passed to the service as plain parameters,
     * with no check of the email or password here and no change of mStatus. The Response comes
     * back unexamined.
     */
    public Call<Response> updatePwdByValidateCode(String email, String pwd, String validateCode) {
        checkService();
        
        Observable<Response> call = mUserService.updatePwdByValidateCode(
                email,
                pwd,
                validateCode,
                getDeviceId(),
                getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app");
        
        return new UserCall<>(call);
    }

    //注册邮箱账号
    public Call<Boolean> registerFromEmail(String email, String name, String pwd, String code, String model, String productName) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The registration fields are sent in the encrypted body. Nothing is checked locally, so a
        // bad email or an empty password is left for the server to reject.
        treeMap.put("email", email);
        treeMap.put("name", name);
        treeMap.put("pwd", pwd);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("code",code);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("version", getVersionName());
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        try {
            // Created before the check, but only put into the map when a model is given.
            JSONObject jsonObject = new JSONObject();
            // Each device field is added only when its value is non-empty, so an empty model or
            // productName leaves the key out of the request.
            if (!TextUtils.isEmpty(model)){
                jsonObject.put("model",model);
                treeMap.put("earphoneInfo",jsonObject.toString());
            }

            if (!TextUtils.isEmpty(productName)){
                JSONObject jsonObjectDac = new JSONObject();
                jsonObjectDac.put("productName",productName);
                treeMap.put("dacInfo",jsonObjectDac.toString());
            }

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));


        Observable<Boolean> call = mUserService.registerFromEmail(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Registering does not log in. This only changes the status field. No
                            // user is added and no event is posted.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        // Success only means the server accepted the registration. The caller has
                        // to log in separately to get a session.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    //注册手机号码
    public Call<Boolean> registerFromMobile(String mobilePhone,String name,String pwd,String code,String model,String productName) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The mobile number is sent without a local format check, unlike securityLogin, which
        // checks its user name.
        treeMap.put("mobilePhone", mobilePhone);
        treeMap.put("name", name);
        treeMap.put("pwd",pwd);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("code",code);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("version", getVersionName());
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        try {
            JSONObject jsonObject = new JSONObject();
            // Unlike registerFromEmail, both device fields are always sent. org.json's put drops a
            // null value, so a null model gives earphoneInfo "{}".
            jsonObject.put("model",model);
            treeMap.put("earphoneInfo",jsonObject.toString());

            JSONObject jsonObjectDac = new JSONObject();
            jsonObjectDac.put("productName",productName);
            treeMap.put("dacInfo",jsonObjectDac.toString());
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));


        Observable<Boolean> call = mUserService.registerFromMobile(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Same status change at subscription as registerFromEmail. No user is
                            // added and no event is posted.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);

    }

    /**
     * Sends profile fields to the server in the order the service method takes them. The device id
     * goes between accountNumber and userIcon. The Response is returned unchecked and the cached
     * HibyUser is not updated.
     */
    public Call<Response> updateUserInformation(String userId, String userName, String userSex, String userCity,
                                                String userInfo, String userTel, String userEmail, String accountNumber,
                                                String userIcon) {

        checkService();
        
        // A raw UserCall around the service Observable, with no mapping. Any result code reaches
        // the caller as a normal Response.
        Call<Response> call = new UserCall(mUserService.updateUserInfoJs(userId, userName, userSex,
                userCity, userInfo, userTel, userEmail, accountNumber, getDeviceId(), userIcon,
                getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app"));

        
        return call;
    }

    /**
     * 下载用户头像
     */
    public Call<GetUserCoverResponse> getUserCover(final String email, String pwd) {
        checkService();

        final String emailName = getEmailName(email);

        // The cover lives in a folder named after the email's local part, e.g.
        // pictures/name/name_usericon.jpg. Two emails with the same local part therefore share one
        // file.
        String coverPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + emailName + "/" + emailName + "_usericon.jpg";
        final File fi = new File(coverPath);

        Observable<GetUserCoverResponse> coverResponseObservable = null;
        // A missing file skips straight to the waiting or download branches below.
        if (fi.exists()) {
            long lastModified = fi.lastModified();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day. Math.abs means a file stamped
            // up to a day in the future also counts as fresh. A fresh file is returned without any
            // network request, so a cover changed on the server is only fetched again once the
            // local copy is older than a day.
            if (Math.abs(System.currentTimeMillis() - lastModified) <= 24 * 60 * 60 * 1000) {
                logger.debug("get usr cover from disk.");
                coverResponseObservable = Observable.just(fi).map(new Function<File, GetUserCoverResponse>() {
                    @Override
                    public GetUserCoverResponse apply(@NonNull File file) throws Exception {
                        return new GetUserCoverResponse(0, "OK", file.getAbsolutePath());
                    }
                });
            }
        }

        // The disk answer needs no service call and no known user, so it works even when nobody is
        // logged in.
        if (coverResponseObservable != null) {
            return new UserCall<GetUserCoverResponse>(coverResponseObservable);
        }

        // Only assigned on the download path below. The waiting branch returns its own Observable
        // earlier.
        Observable<GetUserCoverResponse> call = null;
        // While one download is running, a second caller does not start another request. It polls
        // the flag instead and then takes whatever file is at the cover path.
        if (isLoadingCover) {
            // 头像正在下载中，最多等待 10 秒
            coverResponseObservable = Observable.just(fi).map(new Function<File, GetUserCoverResponse>() {
                @Override
                public GetUserCoverResponse apply(@NonNull File file) throws Exception {
                    // The loop waits at most 100 rounds of 100 ms, which is 10 seconds. Leaving
                    // the loop early only means the flag dropped. The exists check below decides
                    // the outcome: no file after the wait gives GetUserCoverException, and an
                    // older file that is still on disk is returned as OK.
                    for (int i = 0; i < 100; i++) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }

                        if (!isLoadingCover) {
                            break;
                        }
                    }

                    if (!file.exists()) {
                        throw new GetUserCoverException("failed to get userCover file");
                    }
                    return new GetUserCoverResponse(0, "OK", file.getAbsolutePath());
                }
            });
            return new UserCall<GetUserCoverResponse>(coverResponseObservable);
        }

        // The flag is raised when the call is subscribed, so a second getUserCover made while
        // this one runs takes the waiting branch. It is cleared when the request ends, fails or
        // is disposed.
        call = mUserService.getUserCover(email, pwd, getDeviceId(), getChannel())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The flag is raised before the user check. When the check throws, the
                        // error passes down through doFinally, which clears the flag again.
                        isLoadingCover = true;
                        // The cover is only fetched for emails already in mUserList, so this needs
                        // a login in this process first.
                        HibyUser user = findUser(email);
                        if (user == null) {
                            throw new NoSuchUserException("No such user : " + email, email);
                        }
                    }
                })
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(@NonNull ResponseBody responseBody) throws Exception {
                        // contentLength() is 0 only for a body known to be empty. An unknown
                        // length (-1) passes this check and the stream is copied.
                        if (responseBody.contentLength() == 0) {
                            isLoadingCover = false;
                            throw new GetUserCoverException("failed because of content-length is 0");
                        }

                        // Built from the same pictures folder and email name as the freshness
                        // check above, so the next call finds this file.
                        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + emailName + "/");
                        File coverFile = new File(file, emailName + "_usericon.jpg");
                        InputStream inputStream = responseBody.byteStream();
                        // copyInputStreamToFile creates the per-user folder when it is missing and
                        // overwrites an older cover. This keeps the file at the exact path the
                        // disk check at the top of this method looks for.
                        FileUtils.copyInputStreamToFile(inputStream, coverFile);
                        // Cleared on success here as well as in doFinally, so a waiting caller may
                        // see the flag drop just before the completion event.
                        isLoadingCover = false;
                        return coverFile;
                    }
                })
                .doFinally(() -> isLoadingCover = false)
                .map(new Function<File, GetUserCoverResponse>() {
                    @Override
                    public GetUserCoverResponse apply(@NonNull File file) throws Exception {
                        // The path returned is the absolute path of the saved file.
                        // GetUserCoverResponse holds only that path, not the image data.
                        return new GetUserCoverResponse(0, "OK", file.getAbsolutePath());
                    }
                });
        
        return new UserCall<GetUserCoverResponse>(call);
    }

    /**
     * 上传用户头像
     */
    public Call<Response> uploadUserCover(final String email, String pwd, final File file) {
        // The file must exist, be a regular file and be readable. Otherwise an error Call is
        // returned and nothing is uploaded.
        if (file.exists() && !file.isDirectory() && file.canRead()) {
            // Each text field becomes its own part with type text/plain. The password is sent as
            // plain form text in this request, not in an encrypted body.
            RequestBody requestBodyEmail =
                    RequestBody.create(
                            MediaType.parse("text/plain"),
                            email);
            RequestBody requestBodyPwd =
                    RequestBody.create(
                            MediaType.parse("text/plain"),
                            pwd);
            RequestBody requestBodyDeviceId =
                    RequestBody.create(
                            MediaType.parse("text/plain"),
                            getDeviceId());
            RequestBody requestBodyChannel =
                    RequestBody.create(
                            MediaType.parse("text/plain"),
                            getChannel());

            // The image part is labelled multipart/form-data whatever the file's real type is.
            RequestBody requestBodyFile =
                    RequestBody.create(
                            MediaType.parse("multipart/form-data"),
                            file);

            // The server receives it under the form field "usercover" with the local file name.
            MultipartBody.Part filePart =
                    MultipartBody.Part.createFormData("usercover", file.getName(), requestBodyFile);

            // The service receives the channel before the device id, the reverse of the order they
            // are built in above. The service signature decides which form part each one becomes.
            Observable<Response> response = mUserService.uploadUserCover(requestBodyEmail, requestBodyPwd, requestBodyChannel, requestBodyDeviceId, filePart)
                    .doOnNext(new Consumer<Response>() {
                        @Override
                        public void accept(@NonNull Response response) throws Exception {
                            // The uploaded file is copied to the cover path only on resultCode 0.
                            // getUserCover then serves that copy from disk for the next day
                            // without downloading.
                            if (response.getResultCode() == 0) {
                                // Copy to destination if upload success.
                                String emailName = getEmailName(email);
                                String coverPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + emailName + "/" + emailName + "_usericon.jpg";

                                logger.debug("origCover=" + file.getPath() + ", coverPath=" + coverPath);
                                // Commons IO copyFile creates the missing parent folders and keeps
                                // the source file's modification date. The one-day freshness check
                                // in getUserCover therefore counts from the original file's date,
                                // not from the upload.
                                FileUtils.copyFile(file, new File(coverPath));
                            }
                        }
                    });
            return new UserCall<>(response);
        } else {
            // This error path does not touch the service, so no network request is made and the
            // caller receives "can't read file" as an error.
            return new UserCall(Observable.error(new Exception("can't read file")));
        }
    }

    /**
     * The request carries the Android id as deviceNumber and brand-model as deviceName alongside
     * the MAC address. The list returned is decrypted from "data".
     */
    public Call<List<BindQualityAuthDevice>> getMmqDeviceList(final String email, final String token) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        // The Android id is sent as deviceNumber. It differs from the MAC address sent as mac, so
        // the server sees both.
        treeMap.put("deviceNumber", com.zalvira.music.sydavik.utils.Util.getAndroidId(mContext));
        treeMap.put("deviceName", Build.BRAND+"-"+Build.MODEL);
        treeMap.put("token", token);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        // The device list request is encrypted like the login bodies. Its reply is decrypted the
        // same way below.
        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));//加密


        Observable<List<BindQualityAuthDevice>> call = mUserService.getMmqInfo(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                        synchronized (this) {
                            // Sets LOGIN at subscription like the code requests. The -14 and -6
                            // branches below can then move it back to LOGOUT.
                            mStatus = Status.LOGIN;
                        }

                    }
                })
                .map(new Function<ResponseBody, List<BindQualityAuthDevice>>() {

                    @NonNull
                    @Override
                    public List<BindQualityAuthDevice> apply(@NonNull ResponseBody responseBody) throws Exception {
                        String body = responseBody.string();
                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            // -104 fails with the full response text. -14 calls logout for this
                            // email and token and fails with NoSuchUserException. -6 clears the
                            // account, including the stored email, and fails.
                            if (resultCode == -104) {
                                throw new Exception(object.toString());
                            }

                            if (resultCode == -14) {
                                // logout returns a Call, which is dropped here. The
                                // NoSuchUserException is thrown right after, whatever that call
                                // does.
                                logout(email, token);
                                throw new NoSuchUserException("Not login", email);
                            }

                            if (resultCode == -6) {
                                // hasAccount true also forgets the stored email, so auto-login and
                                // loginByCache stop until the next password or third-party login.
                                cancelAccount(email, true);
                                mStatus = UserManager.Status.LOGOUT;
                                throw new Exception(object.toString());
                            }

                            throw new Exception("login failed, code=" + resultCode + ", msg=" + object.getString("result"));
                        }

                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);
                        // The decrypted text must be a JSON object. An empty string would make
                        // this constructor throw and end the chain with an error.
                        JSONObject playListResult = new JSONObject(data);
                        String list = getJsonStringValue(playListResult, "deviceList");
                        // A missing or empty deviceList gives an empty list, not an error.
                        if (TextUtils.isEmpty(list)) {
                            return new ArrayList<>();
                        }
                        //解析成list
                        return AliJsonUtil.getArrayList(list, BindQualityAuthDevice.class);
                    }

                });
        return new UserCall<>(call);
    }

    //更新MMQ授权设备
    public Call<List<BindQualityAuthDevice>> updateMmqDevice(final String email, final String token, final String id) {

        checkService();
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("deviceNumber", com.zalvira.music.sydavik.utils.Util.getAndroidId(mContext));
        treeMap.put("deviceName", Build.BRAND+"-"+Build.MODEL);
        // The id of the device entry to update, as chosen by the caller from a list returned
        // earlier.
        treeMap.put("id", id);
        treeMap.put("token", token);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);


        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));//加密


        // No status change at subscription here, unlike getMmqDeviceList. Only the -6 branch below
        // changes mStatus.
        Observable<List<BindQualityAuthDevice>> call = mUserService.updateMmqInfo(body)
                .map(new Function<ResponseBody, List<BindQualityAuthDevice>>() {

                    @NonNull
                    @Override
                    public List<BindQualityAuthDevice> apply(@NonNull ResponseBody responseBody) throws Exception {
                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            // Here -104 gives an empty list, while getMmqDeviceList reports the
                            // same code as an error.
                            if (resultCode == -104) {
                                //找不到设备列表时返回空列表
                                return  new ArrayList<>();
                            }else if (resultCode == -6){
                                // Unlike getMmqDeviceList's -6 handling, this leaves the active
                                // user and the stored email in place and only sets LOGOUT.
                                checkUserExist(email);
                                mStatus = UserManager.Status.LOGOUT;
                                throw new NoSuchUserException("Email invalid", email);
                            }

                            throw new Exception("login failed, code=" + resultCode + ", msg=" + object.getString("result"));
                        }

                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);
                        JSONObject playListResult = new JSONObject(data);
                        String list = getJsonStringValue(playListResult, "deviceList");
                        if (TextUtils.isEmpty(list)) {
                            return new ArrayList<>();
                        }
                        //解析成list
                        return AliJsonUtil.getArrayList(list, BindQualityAuthDevice.class);
                    }

                });
        return new UserCall<>(call);

    }

    //邮箱绑定
    public Call<Boolean> bindEmail(String oldEmail, final String newEmail, String token, String pwd, String code) {

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The body carries the old email only. newEmail is not sent in this request and is used
        // only after success, to update preferences.
        treeMap.put("email", oldEmail);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", token);
        treeMap.put("code", code);
        // An empty password is left out of the body, so accounts without a password, such as
        // third-party ones, can still bind.
        if (!TextUtils.isEmpty(pwd)) {
            treeMap.put("pwd", pwd);
        }
        treeMap.put("version", getVersionName());
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));


        Observable<Boolean> call = mUserService.bindEmail(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Sets LOGIN at subscription like the other encrypted account
                            // requests.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        // Only the stored auto-login email changes. The cached HibyUser keeps its
                        // old email until the next login.
                        updateEmail(newEmail);
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * commit() writes synchronously, so the new email is on disk before the call reports success.
     */
    private void updateEmail(String email) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // Only the email key changes. The token and name keys stay as they were.
        editor.putString(KEY_LAST_USER_EMAIL, email);
        editor.commit();
    }

    public Call<Response> logout(String email, String token) {
        checkService();

        // The logout request is sent only when the doOnSubscribe check below passes. The check
        // runs at subscription, after the Observable has been built here.
        Observable<Response> call = mUserService.logout(email, token, getDeviceId(), getChannel(),
                Build.MODEL,
                Build.BRAND,
                Build.DEVICE,
                Build.PRODUCT,
                Build.BOARD,
                HiByFunctionTool.versionName(),
                HiByFunctionTool.versionCode(),
                "china",
                "app")
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // The email must belong to a user known to this instance; otherwise the
                        // call errors at subscription.
                        if (findUser(email) == null) {
                            throw new IllegalStateException("no such user : " + email);
                        }
                    }
                })
                .doOnNext(new Consumer<Response>() {
                    @Override
                    public void accept(@NonNull Response response) throws Exception {
                        // Runs for any reply, whatever its resultCode. The token is removed, so
                        // existsAccountAndToken becomes false, while KEY_LAST_USER_EMAIL and
                        // KEY_LAST_USER_NAME stay.
                        cancelAccount(email, false);
                    }
            });

        // The caller receives the server's Response. Local state has already been cleared by then,
        // whatever code it carries.
        return new UserCall<Response>(call);
    }

    //删除用户
    public Call<Boolean> deleteUser(String email, String token,String code) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", token);
        // The verification code comes from a request sent with the delete purpose, e.g.
        // getMobileCode or sendEmailCode called with DELETE_CODE.
        treeMap.put("code", code);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("version", getVersionName());
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        // No status change at subscription. Local cleanup only happens after a resultCode of 0.
        Observable<Boolean> call = mUserService.deleteUser(body)
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }
                        // Runs on the reply's thread. It clears the session, forgets the stored
                        // email and token, and deletes the cached cover, but the user stays in
                        // mUserList.
                        cancelAccount(email,true);
                        // Always true at this point, since non-zero codes have thrown.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * In-memory state is cleared first, then the logout event is posted, then the stored keys and
     * the cached cover are removed. deleteUser and the -6 responses pass hasAccount true, which
     * also forgets the stored email. logout passes false, which keeps the email. The user stays in
     * mUserList either way.
     */
    private void cancelAccount(String email, boolean hasAccount) {
        //清理当前登录的用户信息
        mCurrentActiveUser = null;
        //重置MMQ支持
        SydaVik.getInstance().setCoreSupportMmq(false);

        // The lock is the manager itself here, as in updateLoginStatusFailed.
        synchronized (UserManager.this) {
            mStatus = Status.LOGOUT;
        }

        // Posted before the stored keys are removed. Sticky subscribers that register later see
        // the logout and no longer see the earlier login event.
        EventBus.getDefault().postSticky(new UserLoginEvent(null, false));
        // apply() writes the removal asynchronously, so a read straight from disk in another
        // process could still see the token for a moment.
        removeSharedPreferencesValue(KEY_LAST_USER_TOKEN);

        if (hasAccount){
            // With the email also gone, existsAccountAndToken and loginByCache report nothing
            // stored. After logout only the token is missing, which gives the same answer.
            removeSharedPreferencesValue(KEY_LAST_USER_EMAIL);
        }

        // For an empty email this gives null, and the path below becomes "null/null_usericon.jpg",
        // which normally does not exist.
        String emailName = getEmailName(email);
        String coverPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + emailName + "/" + emailName + "_usericon.jpg";
        File file = new File(coverPath);
        if (file.exists()){
            // Only the image file is deleted. The per-user folder stays, and the boolean result of
            // delete is not checked.
            file.delete();

        }
    }

    /**
     * One editor is created and reused for every removal and save. apply() writes to disk
     * asynchronously.
     */
    private void removeSharedPreferencesValue(String key) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        }
        editor.remove(key);
        editor.apply();
    }

    private void saveSharedPreferencesValue(String key, String value) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        }
        editor.putString(key, value);
        editor.apply();
    }

    public Call<Boolean> checkGoogleBill(String purchaseToken) {
        checkGoogleService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Uses the active user's email, or "" when nobody is logged in. No token is sent with this
        // check.
        treeMap.put("email", getEmail());
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("purchaseToken", purchaseToken);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        // This request goes through the separate Google service created by checkGoogleService, not
        // mUserService.
        Observable<Boolean> call = mGoogleService.googleOrderCheck(body)
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) throws Exception {
                        String bodyStr = responseBody.string();
                        JSONObject object = new JSONObject(bodyStr);
                        // A non-zero code becomes false instead of an error. The caller only sees
                        // errors for network or parsing failures.
                        if (getJsonIntValue(object, "resultCode") != 0) {
                            logger.error("checkGoogleBill failed , value: " + bodyStr);
                            // The full reply is logged on failure, so the server's message is only
                            // in the log and not in the result.
                            return false;
                        }
                        return true;
                    }
                });

        return new UserCall<>(call);
    }

    public Call<Boolean> checkMmqExchange(String number) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // Email and token come from the active user. Called while logged out, both are sent as "".
        treeMap.put("email", getEmail());
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", getToken());
        treeMap.put("number", number);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<Boolean> call = mUserService.checkMmqExchange(body)
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject object = new JSONObject(responseBody.string());
                        int resultCode = getJsonIntValue(object, "resultCode");
                        // Only 138 is raised as an error carrying the server's text. Every other
                        // non-zero code is returned as false.
                        if (resultCode == 138) {
                            throw new Exception(object.getString("result"));
                        }
                        // True only for code 0. Any code other than 0 and 138 returns false.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    public Call<List<CouponBean>> findUserCoupons() {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", getEmail());
        treeMap.put("mac", Util.getMacAddress(mContext));
        treeMap.put("token", getToken());
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("version", HiByFunctionTool.versionName());
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<List<CouponBean>> call = mUserService.findUserCoupons(body)
                .map(new Function<ResponseBody, List<CouponBean>>() {
                    @NonNull
                    @Override
                    public List<CouponBean> apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject object = new JSONObject(responseBody.string());
                        int resultCode = getJsonIntValue(object, "resultCode");
                        // Read before the code check so it can be the error message. A reply
                        // without "result" gives the message null.
                        String result = getJsonStringValue(object, "result");
                        if (resultCode != 0) {
                            throw new Exception(result);
                        }

                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);
                        // The decrypted payload must be a JSON object. Its "list" value is the
                        // coupon array as text.
                        String list = getJsonStringValue(new JSONObject(data), "list");
                        // An empty list is returned without updating couponBeanList, so
                        // getCouponBeanList keeps the previous result. A non-empty list replaces
                        // it.
                        if (TextUtils.isEmpty(list)) {
                            return new ArrayList<>();
                        }
                        // Parsed with AliJsonUtil into CouponBean objects, then stored and
                        // returned as the same list object.
                        couponBeanList = AliJsonUtil.getArrayList(list, CouponBean.class);
                        return couponBeanList;
                    }
                });

        return new UserCall<>(call);
    }

    public Call<JSONArray> getGoodsCoupon(JSONArray goods) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", getEmail());
        treeMap.put("mac", Util.getMacAddress(mContext));
        treeMap.put("token", getToken());
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("version", HiByFunctionTool.versionName());
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        // The goods array is sent as its JSON text inside the encrypted body, not as a nested
        // array.
        treeMap.put("goods", goods.toString());

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<JSONArray> call = mUserService.getGoodsCoupon(body)
                .map(new Function<ResponseBody, JSONArray>() {
                    @Override
                    public JSONArray apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject object = new JSONObject(responseBody.string());
                        // Only 138 stops here. Any other code goes on to decrypt "data" and read
                        // "list". new JSONArray throws when getToJsonStringValue returns null.
                        if (getJsonIntValue(object, "resultCode") == 138) {
                            throw new Exception(object.getString("result"));
                        }
                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);
                        // Both result codes 0 and other non-138 codes reach this parse, so a
                        // failure code without a "data" field ends in an error here.
                        return new JSONArray(getToJsonStringValue(data, "list"));
                    }
                });

        return new UserCall<>(call);
    }

    public Call<Boolean> updateDownloadCouponRedeem(String couponCode) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", getEmail());
        treeMap.put("token", getToken());
        treeMap.put("mac", Util.getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("version", HiByFunctionTool.versionName());
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("couponCode", couponCode);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<Boolean> call = mUserService.updateDownloadCouponRedeem(body)
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject object = new JSONObject(responseBody.string());
                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode == 138) {
                            // The whole response object, not just "result", becomes the error
                            // message for code 138.
                            throw new Exception(object.toString());
                        }
                        // Any other non-zero code gives false without an error.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    public Call<String> getPluginConfigs(String email, String type, String token) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        // The config type is passed through. The same type value selects which configs
        // savePluginConfig and deletePluginConfigs act on.
        treeMap.put("type", type);
        if (!TextUtils.isEmpty(token)) {
            treeMap.put("token", token);
        }
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("version", getVersionName());
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);

        logger.info("getPluginConfigs: type=" + type);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<String> call = mUserService.getPluginConfigs(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Sets LOGIN at subscription, as the other encrypted account requests
                            // here do.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, String>() {
                    @NonNull
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String bodyStr = responseBody.string();
                        JSONObject object = new JSONObject(bodyStr);
                        // On failure the raw response body is returned instead of decrypted data.
                        // Callers get a String either way and have to tell the two apart by
                        // content.
                        if (getJsonIntValue(object, "resultCode") != 0) {
                            logger.error("value");
                            return bodyStr;
                        }
                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        // Returns the decrypted text as is. Callers parse it themselves.
                        return HibyEncryptionUtil.checkDecryptData(data, key);
                    }
                });

        return new UserCall<>(call);
    }

    public Call<String> savePluginConfig(String email, String type, String token, Object list) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("type", type);
        if (!TextUtils.isEmpty(token)) {
            treeMap.put("token", token);
        }
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("version", getVersionName());
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        // The list is serialized with fastjson's JSON.toJSONString, so any object fastjson can
        // serialize is accepted and sent as text.
        treeMap.put("list", JSON.toJSONString(list));

        logger.info("savePluginConfig: type=" + type);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<String> call = mUserService.savePluginConfig(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, String>() {
                    @NonNull
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        String bodyStr = responseBody.string();
                        JSONObject object = new JSONObject(bodyStr);
                        if (getJsonIntValue(object, "resultCode") != 0) {
                            logger.error("value");
                            // As in getPluginConfigs, a failure returns the raw body text instead
                            // of an error.
                            return bodyStr;
                        }
                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        return HibyEncryptionUtil.checkDecryptData(data, key);
                    }
                });

        return new UserCall<>(call);
    }

    public Call<JSONObject> deletePluginConfigs(String email, String type, String token, String ids) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("type", type);
        if (!TextUtils.isEmpty(token)) {
            treeMap.put("token", token);
        }
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("version", getVersionName());
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        // Sent exactly as given. This method does not join, split or check the ids.
        treeMap.put("ids", ids);

        logger.info("deletePluginConfigs: type=" + type + ", ids=" + ids);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<JSONObject> call = mUserService.deletePluginConfigs(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Same status change at subscription as the other plugin calls.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, JSONObject>() {
                    @NonNull
                    @Override
                    public JSONObject apply(@NonNull ResponseBody responseBody) throws Exception {
                        JSONObject object = new JSONObject(responseBody.string());
                        // The whole response object is returned for every code, so callers read
                        // resultCode themselves.
                        if (getJsonIntValue(object, "resultCode") != 0) {
                            logger.error("value");
                        }
                        return object;
                    }
                });

        return new UserCall<>(call);
    }

    /**
     * Declared to return UserCall rather than Call, unlike the other request methods, so callers
     * get the concrete type.
     */
    public UserCall<JSONObject> sonyRedeemCode(String email, String token) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", token);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<JSONObject> call = mUserService.sonyRedeemCode(body)
                .map(new Function<ResponseBody, JSONObject>() {
                    @NonNull
                    @Override
                    public JSONObject apply(@NonNull ResponseBody body1) throws Exception {
                        String bodyStr = body1.string();
                        JSONObject object = new JSONObject(bodyStr);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        // On failure the parsed response is returned as-is. On success the
                        // decrypted payload is returned instead, so the two shapes differ.
                        if (resultCode != 0) {
                            logger.error("value");
                            // The body is parsed again into a fresh object with the same content
                            // as object, and that is returned.
                            return  new JSONObject(bodyStr);

                        }

                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);

                        JSONObject loginResponse = new JSONObject(data);

                        // The decrypted payload is returned as a JSONObject. An empty or
                        // non-object payload fails here with JSONException.
                        return loginResponse;
                    }
                });
        return new UserCall<>(call);
    }

    /**
     * The body is built without sceneChannel, productName or systemVersion, unlike most requests
     * here.
     */
    public Call<SonyUserVipData> getSonyUserVipInfo(String email, String token) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", token);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<SonyUserVipData> call = mUserService.getSonyUserVipInfo(body)
                .map(new Function<ResponseBody, SonyUserVipData>() {
                    @NonNull
                    @Override
                    public SonyUserVipData apply(@NonNull ResponseBody body) throws Exception {
                        String bodyStr = body.string();
                        JSONObject object = new JSONObject(bodyStr);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            String result = getJsonStringValue(object, "result");
                            // -139 and -119 become SonyRefreshTokenException carrying the code.
                            // -15 and -6 set LOGOUT and fail with NoSuchUserException. That branch
                            // reads mCurrentActiveUser, so a user must be active.
                            if (resultCode == -139 || resultCode == -119) {
                                throw new SonyRefreshTokenException(result, resultCode);//Token过期
                            } else if (resultCode == -15 || resultCode == -6) {
                                checkUserExist(mCurrentActiveUser.email());
                                UserManager.this.mStatus = UserManager.Status.LOGOUT;
                                throw new NoSuchUserException("login failed", result);
                            }
                            throw new Exception("getSonyInfo failed, code=" + resultCode + ", msg=" + result);
                        }
                        String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                        String key = getJsonStringValue(object, "key");  //解密的秘钥
                        data = HibyEncryptionUtil.checkDecryptData(data, key);

                        // No data, or data without vipInfo, gives an empty SonyUserVipData rather
                        // than an error. phoneTailNo is only attached when vipInfo is present.
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject sonyInfoResult = new JSONObject(data);
                            String vipInfo = getJsonStringValue(sonyInfoResult, "vipInfo");
                            String phoneTailNo = getJsonStringValue(sonyInfoResult, "phoneTailNo");
                            if (!TextUtils.isEmpty(vipInfo)) {
                                // Parsed with fastjson into SonyUserVipData. The tail digits come
                                // from a separate field of the same payload.
                                SonyUserVipData sonyUserVipData = JSON.parseObject(vipInfo, SonyUserVipData.class);
                                sonyUserVipData.setPhoneTailNo(phoneTailNo);
                                return sonyUserVipData;
                            }
                        }
                        // An empty SonyUserVipData stands for "no data", so callers cannot tell it
                        // from a reply that held no VIP info.
                        return new SonyUserVipData();
                    }
                });

        return new UserCall<>(call);
    }


    public Call<Boolean> sonyLoginOut(String email, String token) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("token", token);
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<Boolean> call = mUserService.sonyLoginOut(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        synchronized (this) {
                            // Sets LOGIN at subscription like the other account requests.
                            mStatus = Status.LOGIN;
                        }
                    }
                })
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        if (resultCode != 0) {
                            throw new Exception(body);
                        }

                        // The cached user's Sony binding flag is not changed here, and
                        // updateSonyVip is not called.
                        return resultCode == 0;
                    }
                });

        return new UserCall<>(call);
    }

    public Call<HibyUser> securityBindSony(String email, String token, String returnAuthCode) {
        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        // The auth code returned by the Sony side is sent as "code".
        treeMap.put("code", returnAuthCode);
        treeMap.put("email", email);
        treeMap.put("token", token);
        treeMap.put("mac", getMacAddress(mContext));
        // The MAC address is sent twice, as "mac" and as "deviceId".
        treeMap.put("deviceId", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        treeMap.put("flavor_channel", "china");
        treeMap.put("device_model", Build.MODEL);
        treeMap.put("device_name", Build.DEVICE);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<HibyUser> call = mUserService.securityBindSony(body).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                // A logged-in user is required at subscription, otherwise
                // AccountNotValidException. The binding flag is only set on the cached user whose
                // email the server returns.
                if (mCurrentActiveUser == null) {
                    throw new AccountNotValidException("Not login");
                } else {
                    synchronized (this) {
                        // The login-style status is used during binding. This chain's map does not
                        // set mStatus again.
                        mStatus = Status.LOGINING;
                    }
                }
            }
        }).map(new Function<ResponseBody, HibyUser>() {
            @Override
            public HibyUser apply(@NonNull ResponseBody responseBody) throws Exception {
                JSONObject object = new JSONObject(responseBody.string());

                int resultCode = getJsonIntValue(object, "resultCode");
                if (resultCode != 0) {
                    // For -112 the message is the server's "result" text alone. Other codes also
                    // include the code.
                    if (resultCode == -112) {
                        throw new Exception(object.getString("result"));
                    } else {
                        throw new Exception("login failed, code=" + resultCode + ", msg=" + object.getString("result"));
                    }
                }

                String data = getJsonStringValue(object, "data");  //网络请求返回的数据
                String key = getJsonStringValue(object, "key");  //解密的秘钥
                data = HibyEncryptionUtil.checkDecryptData(data, key);

                JSONObject loginResponse = new JSONObject(data);
                String email = getJsonStringValue(loginResponse, "email");
                String sonyOpenId = getJsonStringValue(loginResponse, "sonySelectOpenId");

                // Both the email and the Sony open id must be in the decrypted reply. If either is
                // missing the bind counts as failed and nothing changes locally.
                if (email == null || sonyOpenId == null) {
                    throw new Exception("Bind failed");
                }

                HibyUser user = findUser(email);
                if (user == null) {
                    throw new Exception("Not find user!");
                } else {
                    // Only the flag is set. updateSonyVipData and the listeners are not called
                    // here.
                    user.setBindSonyHires(true);
                }

                return user;
            }
        });

        return new UserCall<>(call);
    }

    /**
     * This and the collection, song sheet and purchase calls below use the active user's email and
     * token, which are "" when nobody is logged in. A non-zero code fails with the code and
     * message.
     */
    public Call<String> addCollectAlbumMusic(String id, int type) {
        checkService();

        // The service takes the fields positionally. The app version here comes from
        // HiByFunctionTool.versionName(), not getVersionName().
        Observable<String> call = mUserService.addCollectAlbumMusic(
                getEmail(),
                getToken(),
                id,
                type,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("addCollectAlbumMusic failed, code=" + resultCode + ", msg=" + result);
                  }
                  // The server's "result" text is returned on success, whatever shape it has.
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> deleteAlbumMusicCollection(String id, int type) {
        checkService();

        // Same field order as addCollectAlbumMusic. The id and type arguments choose the entry to
        // remove.
        Observable<String> call = mUserService.deleteAlbumMusicCollection(
                getEmail(),
                getToken(),
                id,
                type,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("deleteAlbumMusicCollection failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> getAlbumCollection(int page, int pageSize) {
        checkService();

        // page and pageSize are passed unchanged. No bounds are applied here.
        Observable<String> call = mUserService.getAlbumCollection(
                getEmail(),
                getToken(),
                page,
                pageSize,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("getAlbumCollection failed, code=" + resultCode + ", msg=" + result);
                  }
                  // "result" is returned as text. Callers parse the page contents.
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> getTrackCollection(int page, int pageSize) {
        checkService();

        // Same paging fields as getAlbumCollection, sent to the track collection service method.
        Observable<String> call = mUserService.getTrackCollection(
                getEmail(),
                getToken(),
                page,
                pageSize,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("getTrackCollection failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> getTrackIsCollect(String trackId) {
        checkService();

        // Only the track id is sent with the account fields. The answer comes back as the text of
        // "result".
        Observable<String> call = mUserService.getTrackIsCollect(
                getEmail(),
                getToken(),
                trackId,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("getTrackCollection failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> addSongSheet(String sheetName) {
        checkService();

        // The two "" values around sheetName fill the service's other positional parameters with
        // empty text.
        Observable<String> call = mUserService.addSongSheet(
                getEmail(),
                getToken(),
                "",
                sheetName,
                "",
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> deleteSongSheet(String songSheetId) {
        checkService();

        // Removes a sheet by id for the active user. No local list is updated here.
        Observable<String> call = mUserService.deleteSongSheet(
                getEmail(),
                getToken(),
                songSheetId,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("deleteSongSheet failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> updateSongSheetName(String songSheetId, String name) {
        checkService();

        // The new name is sent as is. No length or content check is made here.
        Observable<String> call = mUserService.updateSongSheetName(
                getEmail(),
                getToken(),
                songSheetId,
                name,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("updateSongSheetName failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<JSONArray> getSongSheetList(int page, int pageSize) {
        checkService();

        // Same paging fields as the collection lists, but the result is parsed into a JSONArray.
        Observable<JSONArray> call = mUserService.getSongSheetList(
                getEmail(),
                getToken(),
                page,
                pageSize,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, JSONArray>() {
              @Override
              public JSONArray apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  // "result" must hold JSON array text. new JSONArray throws JSONException
                  // otherwise.
                  return new JSONArray(result);
              }
          });

        return new UserCall<>(call);
    }

    public Call<JSONArray> getTrackBySongSheet(String songSheetId, int page, int pageSize) {
        checkService();

        // The sheet id comes before the paging fields, in the order the service method takes them.
        Observable<JSONArray> call = mUserService.getTrackBySongSheet(
                getEmail(),
                getToken(),
                songSheetId,
                page,
                pageSize,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, JSONArray>() {
              @Override
              public JSONArray apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  // As in getSongSheetList, a "result" that is not JSON array text fails with
                  // JSONException.
                  return new JSONArray(result);
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> addTrackToSongSheet(String songSheetId, String trackId) {
        checkService();

        // The sheet id and track id are sent as given. The reply's "result" text is returned on
        // success.
        Observable<String> call = mUserService.addTrackToSongSheet(
                getEmail(),
                getToken(),
                songSheetId,
                trackId,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> deleteTrackFromSongSheet(String songSheetId, String trackId) {
        checkService();

        // Same field order as addTrackToSongSheet, to the delete service method.
        Observable<String> call = mUserService.deleteTrackFromSongSheet(
                getEmail(),
                getToken(),
                songSheetId,
                trackId,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> checkProductAlreadyBuy(String productId, String productType) {
        checkService();

        // Here the product fields come after the system version, which is where the service method
        // takes them.
        Observable<String> call = mUserService.checkProductAlreadyBuy(
                getEmail(),
                getToken(),
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE,
                productId,
                productType)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      throw new Exception("checkProductAlreadyBuy failed, code=" + resultCode + ", msg=" + result);
                  }
                  return result;
              }
          });

        return new UserCall<>(call);
    }

    public Call<JSONObject> buyAlbumMusic(String albumId, String payInfo) {
        checkService();

        // payInfo is forwarded unchanged with the album id. The payment details are built by the
        // caller.
        Observable<JSONObject> call = mUserService.buyAlbumMusic(
                getEmail(),
                getToken(),
                albumId,
                payInfo,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, JSONObject>() {
              @Override
              public JSONObject apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      // Logged with the Android Log class as well as thrown, so the failure shows
                      // up in logcat.
                      Log.e("TAG", "buyAlbumMusic failed," + object.toString());
                      throw new Exception(object.toString());
                  }
                  // On success "result" must hold JSON object text. On failure the whole response
                  // becomes the error message.
                  return new JSONObject(result);
              }
          });

        return new UserCall<>(call);
    }

    public Call<String> getHiFiPlayUrl(String trackId) {
        checkService();

        // The track id is the last parameter, after the system version.
        Observable<String> call = mUserService.getHiFiPlayUrl(
                getEmail(),
                getToken(),
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE,
                trackId)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {
                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");
                  if (resultCode != 0) {
                      // The code and message go to logcat, but the thrown message is the whole
                      // response object.
                      Log.e("tag-11", "getHiFiUrl failed, code=" + resultCode + ", msg=" + result);
                      throw new Exception(object.toString());
                  }
                  // The play URL is read from the "url" field of result. A missing field gives
                  // null, not an error.
                  return getToJsonStringValue(result, "url");
              }
          });

        return new UserCall<>(call);
    }

    //专辑付费记录
    public Call<String> getAlbumPaidRecord() {
        checkService();

        // Only the account and device fields are sent. No album id is needed for this record.
        Observable<String> call = mUserService.getAlbumPaidRecord(
                getEmail(),
                getToken(),
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, String>() {
              @Override
              public String apply(ResponseBody responseBody) throws Exception {

                  JSONObject object = new JSONObject(responseBody.string());
                  int resultCode = getJsonIntValue(object, "resultCode");
                  String result = getJsonStringValue(object, "result");

                  if (resultCode != 0) {
                      throw new Exception("getAlbumPaidRecord failed, code=" + resultCode + ", msg=" + result);
                  }

                  // Like getHiFiPlayUrl, only the "url" field of result is returned, and it is
                  // null when that field is absent.
                  return getToJsonStringValue(result,"url") ;
              }
          });

        return new UserCall<>(call);
    }



    //高品质音源会员信息
    public Call<JSONObject> getHiFiMusicVipInfo(final String email, final String token) {
        checkService();
        // Uses the email and token passed in, not the active user's, although the -15 branch below
        // reads the active user.
        Observable<JSONObject> call = mUserService.getHiFiMusicVipInfo(
                email,
                token,
                getMacAddress(mContext),
                "app",
                HiByFunctionTool.versionName(),
                Build.BRAND + "-" + Build.PRODUCT,
                "Android" + Build.VERSION.RELEASE)
          .map(new Function<ResponseBody, JSONObject>() {
            @Override
            public JSONObject apply(ResponseBody responseBody) throws Exception {
                JSONObject object = new JSONObject(responseBody.string());
                int resultCode = getJsonIntValue(object, "resultCode");
                // "result" is read as an object before the code is checked. A response without an
                // object there fails with JSONException whatever its code.
                JSONObject jsonObjectSonyVipInfo = object.getJSONObject("result");
                // 0 falls through to return the result object. -15 sets LOGOUT and reads
                // mCurrentActiveUser, which must be set. -6 clears the account, including the
                // stored email, before failing.
                if(resultCode == 0){
                } else if(resultCode == -15){
                    checkUserExist(mCurrentActiveUser.email());
                    UserManager.this.mStatus = UserManager.Status.LOGOUT;
                    throw new NoSuchUserException("login failed", jsonObjectSonyVipInfo.toString());
                }else if(resultCode == -6){
                    //用户不存在 不能请求hifi
                    cancelAccount(email,true);
                    UserManager.this.mStatus = Status.LOGOUT;
                    throw new NoSuchUserException("login failed", jsonObjectSonyVipInfo.toString());
                }else {
                    throw new Exception("getHifiMusicVipInfo failed, code=" + resultCode + ", msg=" + jsonObjectSonyVipInfo.toString());
                }
                return jsonObjectSonyVipInfo;
            }
        });

        return new UserCall<>(call);
    }

    public Call<LoginByExtResult> loginByExt(final String email,String markcode,String token,String language){

        checkService();

        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("email", email);
        // The markCode argument is sent under the camel-case key "markCode".
        treeMap.put("markCode", markcode);
        if(!TextUtils.isEmpty(token)){
            treeMap.put("token",token);
        }
        treeMap.put("mac", getMacAddress(mContext));
        treeMap.put("sceneChannel", "app");
        treeMap.put("version", getVersionName());
        treeMap.put("productName", Build.BRAND + "-" + Build.PRODUCT);
        treeMap.put("systemVersion", "Android" + Build.VERSION.RELEASE);
        // Sent as given. The server presumably uses it for message language, but this method only
        // forwards it.
        treeMap.put("language", language);

        logger.info("loginByExt: email=" + email);

        RequestBody body = createRequestBody(HibyEncryptionUtil.checkEncryptionData(treeMap));

        Observable<LoginByExtResult> call = mUserService.loginForExt(body)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .map(new Function<ResponseBody, LoginByExtResult>() {
                    @NonNull
                    @Override
                    public LoginByExtResult apply(@NonNull ResponseBody responseBody) throws Exception {

                        String body = responseBody.string();

                        JSONObject object = new JSONObject(body);

                        int resultCode = getJsonIntValue(object, "resultCode");
                        LoginByExtResult loginByExtResult = new LoginByExtResult();
                        // Failure is reported in the result with the server's text, not as an
                        // error. This manager's login state and stored credentials are not
                        // touched.
                        loginByExtResult.isSuccess = resultCode == 0;
                        if(!loginByExtResult.isSuccess){
                            logger.error("value");
                            // The server's "result" text becomes failedMsg. A reply without it
                            // leaves failedMsg null while isSuccess is false.
                            loginByExtResult.failedMsg = getJsonStringValue(object, "result");
                        }
                        return loginByExtResult;
                    }
                });

        return new UserCall<>(call);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    /**
     * Parses JSON text and reads one key. Invalid JSON or a missing key gives null.
     */
    private String getToJsonStringValue(String json, String key) {
        String value = null;
        try {
            JSONObject object = new JSONObject(json);
            // getString returns the text form of any value, e.g. a number 5 gives "5". Only a
            // missing key or invalid JSON text gives null.
            value = object.getString(key);
        } catch (JSONException e) {
           HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * A missing or non-numeric key gives -1, so a response without resultCode counts as a failure
     * in every != 0 check. A numeric string such as "0" is read as 0.
     */
    private int getJsonIntValue(JSONObject json, String key) {
        int value = -1;
        try {
            // org.json coerces here: a numeric string "0" gives 0 and a double 2.7 gives 2, so
            // such replies still pass the != 0 checks as expected.
            value = json.getInt(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * A missing key gives null. Non-string values come back as their text form.
     */
    private String getJsonStringValue(JSONObject json, String key) {
        String value = null;
        try {
            // Returns the text form of non-string values, e.g. a nested object comes back as its
            // JSON text. This is why the decrypted "data" and the "deviceList" arrays can be read
            // as strings.
            value = json.getString(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * A missing or non-boolean key gives false. The strings "true" and "false" are accepted.
     */
    private boolean getJsonBooleanValue(JSONObject json, String key) {
        boolean value = false;
        try {
            // Accepts a JSON boolean or the strings "true"/"false" in any case. A 1 or 0 counts as
            // non-boolean and gives false.
            value = json.getBoolean(key);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return value;
    }

    /**
     * Creates the Retrofit service once. Every request method calls this first because
     * mUserService starts as null. The lock is the manager itself, so two threads cannot both
     * create it.
     */
    private void checkService() {
        synchronized (this) {
            if (mUserService == null) {
                // The Retrofit instance comes from RetrofitHelper.get(). Once created, the service
                // is reused for the life of this manager.
                mUserService = RetrofitHelper.get().create(HibyUserService.class);
            }
        }
    }

    /**
     * Same lazy creation as checkService, but for the separate Google server.
     */
    private void checkGoogleService() {
        synchronized (this) {
            if (mGoogleService == null) {
                // Built from RetrofitHelper.getgoogle(), a separate Retrofit setup from the main
                // service.
                mGoogleService = RetrofitHelper.getgoogle().create(HibyUserService.GoogleServer.class);
            }
        }
    }

    private boolean checkEmail(String email) {
        String regExp = "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?";
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        // matches() tests the whole string, so leading or trailing spaces make it fail.
        if (email.matches(regExp)) {
            return true;
        }

        return false;
    }

    private boolean checkEmailOrMobile(String user) {
        // Same pattern as checkEmail. It is repeated here so either form of user name is accepted.
        String regExp = "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?";
        // Mobile numbers are 11 digits, starting with 1 with a second digit of 3 to 9, e.g.
        // "13900000000". matches() needs the whole string, so spaces or a country prefix fail.
        String regExpMoblie = "[1][3456789]\\d{9}";
        if (TextUtils.isEmpty(user)) {
            return false;
        }

        // The email form is tried first. Anything containing "@" can only pass through this
        // branch.
        if (user.matches(regExp)) {
            return true;
        } else if (user.matches(regExpMoblie)) {
            return true;
        }
        return false;
    }

    /**
     * Users are matched by exact, case-sensitive email. Input that fails checkEmail returns null
     * without searching, so a mobile number never finds a user. Each login path adds the user
     * before its final map looks the user up again by the email the server returned.
     */
    private HibyUser findUser(String email) {
        if (!checkEmail(email)) {
            return null;
        }

        for (HibyUser user : mUserList) {
            if (user == null) {
                return null;
            }

            // The stored email comes from the HibyUser. A user whose email() is null would throw
            // NullPointerException here.
            if (user.email().equals(email)) {
                return user;
            }
        }

        return null;
    }

    /**
     * Every encrypted request body is sent as UTF-8 JSON text.
     */
    private RequestBody createRequestBody(String requestdata) {

        // Every encrypted body in this class goes through here with the same media type.
        return  RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestdata);
    }

    private String getEmailName(String email) {
        if (TextUtils.isEmpty(email)) {
            return null;
        }

        String[] emailName = email.split("@");
        return emailName[0];
    }

}
