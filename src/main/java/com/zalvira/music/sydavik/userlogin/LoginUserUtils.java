package com.zalvira.music.sydavik.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Command;
import com.zalvira.music.sydavik.meta.playlist.DefaultTaskExecutor;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioDevice;

import java.io.File;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginUserUtils {
    /**
     * Name under which the cover-upload command is submitted to and cancelled in mMetaThread;
     * PostCovreCommand passes it to Command's constructor.
     */
    public static final String COMMAND_POTS_COVER = "postcover";

    /**
     * Result code used when the client fails to handle a response
     */
    public static final int RESPONSE_EXCEPTION = -1;
    /**
     * One CallbackManager shared by every Facebook sign-in; it is created on the first
     * facebookLogin call, and until then onActivityResult and onFacebookActivityResult forward
     * nothing.
     */
    private static CallbackManager callbackmanager;

    /**
     * The single FbCallback registered with LoginManager; registration happens only when it is
     * first created, and later facebookLogin calls just swap its listeners, so results go to the
     * most recent caller.
     */
    private static FbCallback mFbCb;

    /**
     * Broadcast intent built on the first sendLogout call and reused for every later one.
     */
    private static Intent intent;

    private static final Logger logger = Logger.getLogger(LoginUserUtils.class);
    public static String[] emails = {"http://mail.163.com", "http://www.126.com", "http://mail.sina.com.cn",
            "http://mail.qq.com", "http://mail.sina.cn", "http://www.139.com", "http://mail.google.com"};

    /**
     * Queues a cover upload on the shared executor, creating the executor on first use. The id
     * argument becomes the command's path, which PostCovreCommand.run passes to
     * HibyServiceApi.UploadImage together with the email and token.
     */
    public static void UploadImage(Context context,String id, String email, String token, final Success mSuccess) {

        if (mMetaThread == null) {
            mMetaThread = new DefaultTaskExecutor();
        }
        Command postcover = new PostCovreCommand(id, email, token);
        // Any command still held under COMMAND_POTS_COVER is cancelled first, so a newer upload
        // takes the place of an older one that is still waiting.
        if (mMetaThread.hasCommand(COMMAND_POTS_COVER)) {
            mMetaThread.cancel(COMMAND_POTS_COVER);
        }
        mMetaThread.sumbit(postcover);
    }

    /**
     * Cancels every request in the shared Volley queue tagged with tag; Volley delivers no
     * response or error callback for a cancelled request.
     */
    public static void cancel(Object tag) {
        HibyServiceApi.getRequestQueue().cancelAll(tag);
    }

    /**
     * Asks the server about the activation state of email and reports through success, which is
     * called without a null check and so must not be null.
     */
    public static void checkActivate(final Context context, String email, final Success success) {
        HibyServiceApi.checkActivate(context, email, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int result = response.getInt("resultCode");
                    // Only -3 (the code errorInfo maps to err_user_not_exist) goes to ctrlerror;
                    // every other code, 0 included, is reported as ctrlsuccess.
                    if(result == -3){
                        success.ctrlerror(result);
                    }else{
                        success.ctrlsuccess();
                    }
                } catch (JSONException e) {

                    // A reply without an integer resultCode shows a server-error toast but calls
                    // no Success method, so the caller gets no answer in that case.
                    Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
                    HibyMusicSdk.printStackTrace(e);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure reports RESPONSE_EXCEPTION before showing the generic
                // server-error toast.
                success.ctrlerror(RESPONSE_EXCEPTION);
                Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks email with the server and reports the result through success and toasts.
     */
    public static void checkEmail(final Context context, String email,  final Success success) {
        HibyServiceApi.checkEmail(context, email, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int resultCode = response.getInt("resultCode");
                    // The message errorInfo returns is not shown here; the call only prints it.
                    errorInfo(resultCode, context);
                    // -3 (err_user_not_exist in errorInfo) counts as success, -10
                    // (err_user_already_exist) goes to ctrlerror, and any other code only shows
                    // the email_error toast with no call on success. The -10 branch has no null
                    // check, so a non-null success is needed whenever that code can come back.
                    if (resultCode == -3) {
                        if(success!=null){
                            success.ctrlsuccess();
                        }
                    }else if(resultCode == -10){
                        success.ctrlerror(resultCode);
                    }
                    else {
                        Toast.makeText(context, context.getResources().getString(R.string.email_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply without an integer resultCode only shows the maintain toast; success
                    // gets no call.
                    Toast.makeText(context, context.getResources().getString(R.string.maintain), Toast.LENGTH_SHORT).show();
                    HibyMusicSdk.printStackTrace(e);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("VolleyError   :  "+error.toString());

                // An UnknownHostException cause means the host name did not resolve; a Volley
                // TimeoutError with no message prints as just its class name, which the string
                // compare below picks out; anything else shows the generic server-error text.
                // success is not called on this path.
                if (error.getCause() instanceof UnknownHostException) {
                    Toast.makeText(context, "Unable to resolve host www.musicapp.example", Toast.LENGTH_SHORT).show();
                } else {
                    if(error.toString().equals("com.android.volley.TimeoutError")){
                        Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * jsonObject to user info
     *
     * @return HibyUserBaseInfo, or null if parsing fails
     */
    public static HibyUserBaseInfo createUserBaseInfoFromJson(String result) {
        // A new Gson is built on each call so that the Date adapter below applies to every Date
        // field of HibyUserBaseInfo.
        GsonBuilder builder = new GsonBuilder();
        // dates are sent as epoch milliseconds
        builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

                // A date value that is not a number makes this throw, and the catch below then
                // makes the method return null.
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });

        Gson gson = builder.create();
        logger.warn("createUserBaseInfoFromJson = " + result);
        HibyUserBaseInfo to = null;
        try {
            JSONObject object = null;
            // Parsing into a JSONObject first makes text that is not a JSON object fail here,
            // before Gson sees it; its toString then feeds Gson. For example "{}" gives a
            // HibyUserBaseInfo with no fields set from JSON, while "[]" gives null.
            object = new JSONObject(result);
            to = gson.fromJson(object.toString(), HibyUserBaseInfo.class);

        } catch (Exception e) {

            HibyMusicSdk.printStackTrace(e);
        }
        return to;
    }

    /**
     * Returns whatever Bitmap HibyServiceApi.downLoadImage produces for this url and id; whether
     * it blocks is decided there.
     */
    public static Bitmap downLoadImagge(final String mUrl, String id) {
        return HibyServiceApi.downLoadImage(mUrl, id);
    }

    /**
     * Maps a server resultCode to a localized message and prints it. Codes 0 through -10 each have
     * a string; any other code gives null, which callers check before toasting. For example -5
     * gives the err_bad_token text and 3 gives null.
     */
    public static String errorInfo(int errorcode, Context context) {
        Resources r = context.getResources();
        String error = null;
        switch (errorcode) {
            case 0:
                error = r.getString(R.string.err_success);
                break;
            case -1:
                error = r.getString(R.string.err_incalid_param);
                break;
            case -2:
                error = r.getString(R.string.err_pwd_incorrect);
                break;
            case -3:
                error = r.getString(R.string.err_user_not_exist);
                break;
            case -4:
                error = r.getString(R.string.err_user_not_acticate);
                break;
            case -5:
                error = r.getString(R.string.err_bad_token);
                break;
            case -6:
                error = r.getString(R.string.err_calidate_code_not_correct);
                break;
            case -7:
                error = r.getString(R.string.err_user_already_activate);
                break;
            case -8:
                error = r.getString(R.string.err_iiegal_request);
                break;
            case -9:
                error = r.getString(R.string.err_server_error);
                break;
            case -10:
                error = r.getString(R.string.err_user_already_exist);
                break;
            default:
                break;
        }

        System.out.println("errorInfo:  "+error);

        return error;
    }

    /**
     * Starts Facebook sign-in with the public_profile read permission. The hosting activity must
     * pass its results to onActivityResult or onFacebookActivityResult, or FbCallback is never
     * called. Cancel and error reach Success as ctrlerror(-9); a completed sign-in continues in
     * UserManager.handleFacebookLogin with callback.
     */
    public static void facebookLogin(final Activity activity, boolean ctrlerror, final Success Success, UserManager.ThirdPartyLoginCallback callback) {

        if (callbackmanager == null) {
            callbackmanager = CallbackManager.Factory.create();
        }
        if (mFbCb == null) {
            mFbCb = new FbCallback();
            LoginManager.getInstance().registerCallback(callbackmanager, mFbCb);
        }
        // The listeners get the application context, which outlives the activity that started the
        // sign-in.
        final LoginListener listener = new LoginListener(activity.getApplicationContext(), null, ctrlerror, Success);
        final ErrListener errorLsitener = new ErrListener(activity.getApplicationContext(), ctrlerror, Success);
        // These setters overwrite whatever an earlier facebookLogin call set on the shared
        // FbCallback.
        mFbCb.setListener(Success);
        mFbCb.setLoginListener(listener);
        mFbCb.setErrorListener(errorLsitener);
        mFbCb.setThirdPartyLoginCallback(callback);
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

    }

    /**
     * Signs in through QQ or Weibo: the platform hands over the user's profile and token, then the
     * account server signs in with them (ThirdPartyInfo type 1 QQ, 2 Weibo). ctx must be an
     * Activity. A failed or cancelled platform step ends in ctrlerror(-9).
     */
    public static void thirdPartyLogin(final Context ctx, final SHARE_MEDIA media, boolean ctrlerror, final Success success) {
        final LoginListener loginListener = new LoginListener(ctx, null, ctrlerror, success);
        final ErrListener errListener = new ErrListener(ctx, ctrlerror, success);
        UMShareAPI.get(ctx).getPlatformInfo((Activity) ctx, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Each value tries its first key and falls back to the second only when the first
                // is absent; a map with access_token but no accessToken still yields a token.
                String token = data.get("accessToken") != null ? data.get("accessToken") : data.get("access_token");
                // Without a token nothing is sent, as with the other sign-ins.
                if (token == null) {
                    success.ctrlerror(-9);
                    return;
                }
                String genderText = data.get("gender");
                // Gender is 1 when the platform value equals the literal text compared here or
                // "1"; anything else, null included, gives 0.
                int gender = "男".equals(genderText) || "1".equals(genderText) ? 1 : 0;
                String name = data.get("name") != null ? data.get("name") : data.get("screen_name");
                String icon = data.get("iconurl") != null ? data.get("iconurl") : data.get("profile_image_url");
                if (media == SHARE_MEDIA.QQ) {
                    // QQ's id comes from openid, falling back to uid. The token and openid are
                    // also kept on loginListener as extras, so code holding that listener can read
                    // them back with getExtraString.
                    String openId = data.get("openid") != null ? data.get("openid") : data.get("uid");
                    loginListener.putExtra("access_token", token);
                    loginListener.putExtra("openid", openId);
                    HibyServiceApi.thirdPartyLogin(new ThirdPartyInfo(1, openId, icon, name, gender),
                            new QQExtra(token, "YOUR_QQ_APP_ID", openId), loginListener, errListener);
                } else {
                    // Weibo is sent as type 2 with uid as its id and only the token as extra data.
                    HibyServiceApi.thirdPartyLogin(new ThirdPartyInfo(2, data.get("uid"), icon, name, gender),
                            new WeiboExtra(token), loginListener, errListener);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Platform errors and cancellations both arrive as -9, the same code the
                // missing-token check above uses.
                success.ctrlerror(-9);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                success.ctrlerror(-9);
            }
        });
    }

    /**
     * Requests a password reset for arg0. Outcomes: 0 gives ctrlsuccess, -5 or a null reply gives
     * badToken, any other code gives ctrlerror(code), and a reply without an integer resultCode or
     * a network failure gives ctrlerror(RESPONSE_EXCEPTION). success may be null.
     */
    public static void forgetPWD(final Context context, String arg0, final Success success) {
        HibyServiceApi.forgetPWD(context, arg0, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A null reply is treated like a bad token; returning here also keeps the
                    // println below from touching null.
                    if (response == null) {
                        if (success != null) {
                            success.badToken();
                        }
                        return;
                    }
                    int rs = response.getInt("resultCode");
                    if (rs == 0) {
                        if(success!=null)
                        success.ctrlsuccess();
                    } else if (rs == -5) {
                         if(success!=null)
                        success.badToken();
                    } else {
                         if(success!=null)
                        success.ctrlerror(rs);
                    }

                } catch (JSONException e) {
                   if(success!=null)
                    success.ctrlerror(RESPONSE_EXCEPTION);
                }
                // Reached after every non-null reply, including one whose resultCode failed to
                // parse.
                System.out.println(response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	if(success!=null)
                success.ctrlerror(RESPONSE_EXCEPTION);
                System.out.println(error.toString());
            }
        });

    }

    public static Uri getEmailUri(String email) {
        String loginEmail = null;
        String address = null;
        for (String access : emails) {
            if (access.startsWith("http://mail.")) {
                address = access.substring(12);
            } else if (access.startsWith("http://www.")) {
                address = access.substring(11);
            }
            // A plain suffix test on the whole address; email must not be null.
            if (email.endsWith(address)) {
                loginEmail = access;
                break;
            }
        }
        // With no match the fixed site home page is returned; a match gets a trailing slash added.
        return TextUtils.isEmpty(loginEmail) ? Uri.parse("http://www.musicsite.example") : Uri.parse(loginEmail + "/");
    }

    /**
     * Fetches the profile for arg0 and stores it in UserBaseinfo. The token and email are stored
     * on the singleton before the request, so they stay set even if it fails; isctrlinfo turns the
     * toasts on. The 2 below is passed to HibyServiceApi unchanged.
     */
    public static void getUserInfo(final Context context, String arg0, final boolean isctrlinfo, final String token,
                                   final Success success) {

        UserBaseinfo.getInstance(context).setToken(token);
        UserBaseinfo.getInstance(context).setEmail(arg0);

        HibyServiceApi.getUserInfo(context, arg0, token, 2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A reply with no resultCode, absent or JSON null, is taken to be the profile
                // itself. If parsing fails, null is stored and ctrlsuccess is still called.
                if (response.isNull("resultCode")) {

                    HibyUserBaseInfo mUserBaseinfo = createUserBaseInfoFromJson(response.toString());
                    UserBaseinfo.getInstance(context).setmHibyUserBaseInfo(mUserBaseinfo);
                    if(success!=null)
                        success.ctrlsuccess();

                } else {
                    int reslut;
                    try {
                        reslut = response.getInt("resultCode");
                        // Any reply carrying an integer resultCode, 0 included, counts as a
                        // failure: the stored user is cleared and the code goes to ctrlerror.
                        UserBaseinfo.getInstance(context).clearUser();
                         if(success!=null)
                        success.ctrlerror(reslut);
                        errorInfo(reslut, context);
                        if (isctrlinfo) {
                            Toast.makeText(context, context.getResources().getString(R.string.maintain),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // If resultCode is not an integer, the user is not cleared and success
                        // gets no call.
                        if (isctrlinfo) {
                            Toast.makeText(context, context.getResources().getString(R.string.maintain),
                                    Toast.LENGTH_SHORT).show();
                        }
                        HibyMusicSdk.printStackTrace(e);

                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                // Toasts use the same choice as in checkEmail, but only when isctrlinfo; success,
                // when set, always gets RESPONSE_EXCEPTION.
                if (isctrlinfo) {
                    if (response.getCause() instanceof UnknownHostException) {
                        Toast.makeText(context, "Unable to resolve host www.musicapp.example", Toast.LENGTH_SHORT).show();
                    } else {
                        if(response.toString().equals("com.android.volley.TimeoutError")){
                            Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                 if(success!=null)
                success.ctrlerror(RESPONSE_EXCEPTION);
            }
        });
    }

    /**
     * Sends a Facebook sign-in to UserManager.handleFacebookLogin with the Graph id as uid, the
     * trimmed name, an empty icon URL and gender 1. A reply missing id or name throws
     * JSONException here, which onSuccess reports as ctrlerror(-9).
     */
    private static void handleFackbookLogin(final AccessToken token, JSONObject rsp,
                                            final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, UserManager.ThirdPartyLoginCallback callback) throws JSONException {

        String accessToken = token.getToken();
        String uid = rsp.getString("id");
        String name = rsp.getString("name").trim();
        int gender = 1;
        String iconUrl = "";
        try {
            // the result is not used; the gender sent is always 1
            rsp.getString("gender").equals("male");
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        UserManager userManager = UserManager.getInstance();
        userManager.handleFacebookLogin(accessToken, uid, name, iconUrl, gender, callback);

    }

    /**
     * 处理QQ登录
     *
     * @param values       第三方授权成功返回值
     * @param listener     成功监听器
     * @param errorListener 失败监听器
     */
    private static void handleQQLogin(Map<String, String> values,final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        // Keys are read in the map's own order, so when both spellings of a key are present, the
        // one seen last wins. Gender is 0 when the value equals the escaped character below, 1 for
        // any other value, and stays 0 with no gender key.
        String accessToken = null;
        String uid = null;
        String iconUrl = null;
        String name = null;
        int gender = 0;
        for (String key : values.keySet()) {
            if (key.equals("name") || key.equals("screen_name")) {
                name = values.get(key);
            } else if (key.equals("gender")) {
                gender = "\u5973".equals(values.get(key)) ? 0 : 1;
            } else if (key.equals("uid")) {
                uid = values.get(key);
            } else if (key.equals("accessToken") || key.equals("access_token")) {
                accessToken = values.get(key);
            } else if (key.equals("iconurl") || key.equals("profile_image_url")) {
                iconUrl = values.get(key);
            }
        }
        // Without a token no request goes out and neither listener is called.
        if (accessToken != null) {
            ThirdPartyInfo info = new ThirdPartyInfo(1, uid, iconUrl, name, gender);
            QQExtra extra = new QQExtra(accessToken, "YOUR_QQ_APP_ID", uid);
            HibyServiceApi.thirdPartyLogin(info, extra, listener, errorListener);
        }
    }

    /**
     * Reads the same keys as handleQQLogin and sends a type 2 sign-in with only the token as extra
     * data; with no token nothing is sent and no listener is called.
     */
    private static void handleWeiboLogin(Map<String, String> values, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        Log.d("TestData"
                ,"handleWeiboLogin!");
        String accessToken = null;
        String uid = null;
        String iconUrl = null;
        String name = null;
        int gender = 0;
        for (String key : values.keySet()) {
            if (key.equals("accessToken") || key.equals("access_token")) {
                accessToken = values.get(key);
            } else if (key.equals("uid")) {
                uid = values.get(key);
            } else if (key.equals("name") || key.equals("screen_name")) {
                name = values.get(key);
            } else if (key.equals("gender")) {
                try {
                    // A gender that is not an integer is skipped and the value stays 0.
                    gender = Integer.parseInt(values.get(key));
                } catch (Exception e) {
                    continue;
                }
            } else if (key.equals("iconurl") || key.equals("profile_image_url")) {
                iconUrl = values.get(key);
            }
        }
        if (accessToken != null) {
            ThirdPartyInfo info = new ThirdPartyInfo(2, uid, iconUrl, name, gender);
            WeiboExtra extra = new WeiboExtra(accessToken);
            HibyServiceApi.thirdPartyLogin(info, extra, listener, errorListener);
        }
    }

    // Reads the values but sends no login request
    private static void handleWeixinLogin(Map<String, String> values, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        Log.d("TestData"
                ,"handleWeixinLogin!");
        String accessToken = null;
        String uid = null;
        String iconUrl = null;
        String name = null;
        int gender = 0;
        for (String key : values.keySet()) {
            if (key.equals("accessToken") || key.equals("access_token")) {
                accessToken = values.get(key);
            } else if (key.equals("uid") || key.equals("unionid")) {
                uid = values.get(key);
            } else if (key.equals("name") || key.equals("screen_name")) {
                name = values.get(key);
            } else if (key.equals("gender")) {
                // Unlike handleWeiboLogin, a gender that is not an integer throws
                // NumberFormatException out of this method.
                gender = Integer.parseInt(values.get(key));
            } else if (key.equals("iconurl") || key.equals("profile_image_url")) {
                iconUrl = values.get(key);
            }
        }
    }

    /**
     * Sends arg0 and arg1 to HibyServiceApi.login; LoginListener and ErrListener handle the reply,
     * and isctrlinfo decides whether either one shows toasts.
     */
    public static void hibyMusicLogin(final Context context, final String arg0, String arg1,
                                      final boolean isctrlinfo, final Success success) {

		HibyServiceApi.login(context, arg0, arg1, new LoginListener(context, arg0, isctrlinfo, success),
 new ErrListener(context, isctrlinfo, success));

	}

    /**
     * Forwards an activity result to the Facebook CallbackManager once facebookLogin has created
     * it; arg0 goes in as the request code and requestCode as the result code, the order
     * CallbackManager.onActivityResult takes.
     */
    public static void onActivityResult(final Context context, int arg0, int requestCode, Intent arg2) {
        if (callbackmanager != null)
            callbackmanager.onActivityResult(arg0, requestCode, arg2);
    }

    /**
     * Same forwarding, returning true only when a CallbackManager exists; CallbackManager's own
     * return value is not passed on, so true does not mean the result was Facebook's.
     */
    public static boolean onFacebookActivityResult(int arg0, int requestCode, Intent arg2) {
        if (callbackmanager != null) {
            callbackmanager.onActivityResult(arg0, requestCode, arg2);
            return true;
        }
        return false;
    }

    /**
     * Asks the server to resend the email for token. It maps the reply the same way as forgetPWD:
     * 0 gives ctrlsuccess, -5 or a null reply gives badToken, other codes give ctrlerror(code),
     * and a reply without an integer resultCode or a network failure gives
     * ctrlerror(RESPONSE_EXCEPTION).
     */
    public static void reSendEmail(Context context, String token, final Success Success) {
        HibyServiceApi.reSendEmail(context, token, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response == null) {
                        if (Success != null) {
                            Success.badToken();
                        }
                        return;
                    }
                    int rs = response.getInt("resultCode");
                    if (rs == 0) {
                        if(Success!=null)
                        Success.ctrlsuccess();
                    } else if (rs == -5) {
                         if(Success!=null)
                        Success.badToken();
                    } else {
                         if(Success!=null)
                        Success.ctrlerror(rs);
                    }

                } catch (JSONException e) {
                   if(Success!=null)
                    Success.ctrlerror(RESPONSE_EXCEPTION);
                }
                System.out.println(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Success != null)
                    Success.ctrlerror(RESPONSE_EXCEPTION);
                System.out.println(error.toString());
            }
        });

    }

    /**
     * Registers info with the server: only 0 counts as success and any other code goes to
     * ctrlerror(code). success is called without a null check and must not be null. A reply
     * without an integer resultCode also shows the maintain toast; a network failure shows
     * nothing.
     */
    public static void regoster2(final Context context, HibyUserBaseInfo info,final Success success) {
        HibyServiceApi.register2(context, info, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    int result = response.getInt("resultCode");
                    System.out.println("resultCode  :  "+result);
                    String errormson = LoginUserUtils.errorInfo(result, context);

                    if (result == 0){
                        success.ctrlsuccess();
                    }
                    else{
                        success.ctrlerror(result);
                    }
                } catch (JSONException e) {
                    success.ctrlerror( LoginUserUtils.RESPONSE_EXCEPTION);
                    String mess = context.getResources().getString(R.string.maintain);
                    Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                    HibyMusicSdk.printStackTrace(e);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                success.ctrlerror( LoginUserUtils.RESPONSE_EXCEPTION);
            }
        });

    }

    /**
     * Broadcasts the "HibyMusic_loginOut" action to receivers registered for it; no stored login
     * data is cleared here.
     */
    public static void sendLogout(Context context) {
        if (intent == null) {
            intent = new Intent("HibyMusic_loginOut");
        }
        context.sendBroadcast(intent);
    }

    /**
     * Posts device info: 0 gives ctrlsuccess, -5 gives badToken, and other codes call nothing on
     * success. The errorInfo message is toasted for any mapped code, including the err_success
     * text for 0, so a success shows a toast too. A network failure toasts and gives
     * ctrlerror(RESPONSE_EXCEPTION); a reply without an integer resultCode only toasts.
     */
    public static void sendUsbInfo(final Context mContext, ClientInfoAudioDevice info, boolean onlyHibyDevice,
                                   final Success success) {
        HibyServiceApi.sendUsbInfo(mContext, info, onlyHibyDevice, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("TestServerApi", "sendUsbInfo:" + response);
                try {
                    int result = response.getInt("resultCode");
                    String errormson = LoginUserUtils.errorInfo(result, mContext);

                    if (result == 0) {
                        if(success!=null)
                        success.ctrlsuccess();
                    } else if (result == -5) {
                         if(success!=null)
                        success.badToken();
                    }
                    if (errormson != null) {
                        Toast.makeText(mContext, errormson, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    String mess = mContext.getResources().getString(R.string.maintain);
                    Toast.makeText(mContext, mess, Toast.LENGTH_SHORT).show();
                    HibyMusicSdk.printStackTrace(e);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TestServerApi", "sendUsbInfo err:" + error.toString());
                Toast.makeText(mContext, mContext.getResources().getString(R.string.err_server_error),
                        Toast.LENGTH_SHORT).show();
                if(success!=null)
                success.ctrlerror(RESPONSE_EXCEPTION);
            }
        });
    }

    /**
     * Sends arg0, arg1 and the arg2 map to HibyServiceApi.updateUserBaseInfo. For 0, ctrlsuccess
     * runs and the modification_success toast is followed by errorInfo's err_success toast, so two
     * toasts appear. -5 gives badToken and other codes give ctrlerror(code); a reply without an
     * integer resultCode only toasts.
     */
    public static void updateUserBaseInfo(final Context context, String arg0, String arg1, Map<String, String> arg2,
                                          final Success success) {

        HibyServiceApi.updateUserBaseInfo(context, arg0, arg1, arg2, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int result = response.getInt("resultCode");
                    String errormson = LoginUserUtils.errorInfo(result, context);

                    if (result == 0) {
                         if(success!=null)
                        success.ctrlsuccess();
                        String mess = context.getResources().getString(R.string.modification_success);
                        Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                    } else if (result == -5) {
                         if(success!=null)
                        success.badToken();
                    }else{
                         if(success!=null){
                        success.ctrlerror(result);
                    }
                    }
                    if (errormson != null) {
                        Toast.makeText(context, errormson, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    String mess = context.getResources().getString(R.string.maintain);
                    Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
                    HibyMusicSdk.printStackTrace(e);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {

                if (response.getCause() instanceof UnknownHostException) {
                    Toast.makeText(context, "Unable to resolve host www.musicapp.example", Toast.LENGTH_SHORT).show();
                } else {
                    if(response.toString().equals("com.android.volley.TimeoutError")){
                        Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
                    }
                }

                if(success!=null)
                success.ctrlerror(RESPONSE_EXCEPTION);
            }
        });

    }

    /**
     * An instance field, so the static helpers cannot reach it; it reads resultCode only so a
     * parse failure gets logged, then logs the reply.
     */
    Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                response.getInt("resultCode");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            Log.d("Login_json", "json锟斤拷锟斤拷锟斤拷:" + response);
        }
    };
    /**
     * Cover-upload executor, created by the first UploadImage call and shared by every later one.
     */
    private static DefaultTaskExecutor mMetaThread;

    /**
     * Hands the download to the HibyServiceApi overload that also takes the target ImageView and
     * file.
     */
    public static void downLoadImagge(final Context context, String mUrl, String id, ImageView mButton, File fileName) {
        HibyServiceApi.downLoadImage(context, mUrl, id, mButton, fileName);
    }

    /**
     * Outcome callback for these helpers. ctrlerror receives a server resultCode,
     * RESPONSE_EXCEPTION for a network failure or a reply without an integer resultCode, or -9 for
     * a failed third-party step. badToken is for resultCode -5 and, in forgetPWD and reSendEmail,
     * for a null reply.
     */
    public interface Success {
        public void ctrlsuccess();

        public void ctrlerror(int resultCode);

        public void badToken();
    }

    /**
     * Volley error listener for sign-in requests: toasts appear only when ctrlerror is true, and
     * Success, when set, always gets RESPONSE_EXCEPTION.
     */
    public static  class ErrListener implements Response.ErrorListener {

        boolean ctrlerror;

        Context context;

        Success Success;

        public ErrListener(Context context, boolean ctrlerror, Success Success) {
            super();
            this.ctrlerror = ctrlerror;
            this.context = context;
            this.Success = Success;
        }

        @Override
        public void onErrorResponse(VolleyError object) {

            System.out.println(object.toString());

            if (ctrlerror) {

                if (object.getCause() instanceof UnknownHostException) {
                    Toast.makeText(context, "Unable to resolve host www.musicapp.example", Toast.LENGTH_SHORT).show();
                } else  {
                    if(object.toString().equals("com.android.volley.TimeoutError")){
                        Toast.makeText(context, "Connection timeout", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, context.getResources().getString(R.string.err_server_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (Success != null)
                Success.ctrlerror(RESPONSE_EXCEPTION);
        }

    }

    /**
     * Receives Facebook login results for the shared CallbackManager. Cancel and error call
     * ctrlerror(-9) on mClientListener, which must be set through setListener first; facebookLogin
     * sets it before each sign-in.
     */
    public static class FbCallback implements FacebookCallback<LoginResult> {

        Response.ErrorListener errorListener;

        LoginListener listener;

        Success mClientListener;

        UserManager.ThirdPartyLoginCallback mThirdPartyLoginCallback;

        public Response.ErrorListener getErrorListener() {
            return errorListener;
        }

        public LoginListener getLoginListener() {

            return listener;

        }

        @Override
        public void onCancel() {
            System.out.println("tag-n debug 7-29 Facebook login On cancel");
            mClientListener.ctrlerror(-9);
        }

        @Override
        public void onError(FacebookException exception) {
            System.out.println("tag-n debug 7-29 Facebook login On error");
            if (exception instanceof FacebookAuthorizationException) {
                FacebookAuthorizationException exp = (FacebookAuthorizationException) exception;
                exp.printStackTrace();
            } else {
                exception.printStackTrace();
            }
            mClientListener.ctrlerror(-9);

        }

        public void setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
        }

        public void setListener(Success Success) {
            this.mClientListener = Success;
        }

        public void setLoginListener(LoginListener listener) {

            this.listener = listener;

        }

        public void setThirdPartyLoginCallback(UserManager.ThirdPartyLoginCallback callback) {
            mThirdPartyLoginCallback = callback;
        }

        @Override
        public void onSuccess(final LoginResult loginResult) {

            final AccessToken token = loginResult.getAccessToken();
            System.out.println("tag-n Facebook Login Success");
            GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject rsp, GraphResponse resp) {

                    // The listener fields are read when the Graph reply arrives, so a
                    // facebookLogin call made in between sends this result to the newer listeners.
                    // A Graph error or a reply missing id or name both end in ctrlerror(-9).
                    if (resp.getError() != null) {
                        System.out.println("tag-n Facebook GraphRequest ERROR");
                        mClientListener.ctrlerror(-9);
                    } else {
                        System.out.println("tag-n Facebook GraphRequest Success ");
                        try {
                            handleFackbookLogin(token, rsp, listener, errorListener, mThirdPartyLoginCallback);
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            mClientListener.ctrlerror(-9);

                        }
                    }
                }
            });
            // The Graph "me" request runs asynchronously, so onSuccess returns before the sign-in
            // reaches UserManager.
            request.executeAsync();
        }

    }

    /**
     * Handles a sign-in reply for email, QQ and Weibo sign-ins and chains a successful one into
     * getUserInfo.
     */
    public static  class LoginListener implements Response.Listener<JSONObject> {

        String username;

        boolean ctrlerror;

        Context context;

        Success Success;

        /**
         * Per-listener extras; thirdPartyLogin stores the QQ token and openid here.
         */
        Map<String, Object> mExtras = new HashMap<String, Object>();

        public LoginListener(Context context, String username, boolean ctrlerror, Success Success) {
            super();
            this.context = context;

            this.Success = Success;
            this.ctrlerror = ctrlerror;
        }

        public Object getExtra(String key) {
            return mExtras.get(key);
        }

        public String getExtraString(String key) {
            Object ob = getExtra(key);
            return ob == null ? null : ob.toString();
        }

        public void putExtra(String key, Object value) {
            mExtras.put(key, value);
        }

        @Override
        public void onResponse(JSONObject response) {
            try {

                int result = response.getInt("resultCode");
                String errormson = LoginUserUtils.errorInfo(result, context);

                if (result == 0) {
                    String token = response.getString("token");

                    // username is null on the first reply, so here it is filled from the reply's
                    // email field; a reply with resultCode 0 but no token or email throws and is
                    // handled as malformed below.
                    if (username == null) {
                        username = response.getString("email");
                    }
                    // ThirdPartyLoginCallback here is this class's nested type; it receives the
                    // email before the profile request starts.
                    if (Success instanceof ThirdPartyLoginCallback) {
                        ((ThirdPartyLoginCallback) Success).setEmail(username);
                    }

                    // commit writes the email and token synchronously, so they are saved before
                    // getUserInfo sends its request.
                    SharedPreferences sharedPreferences = context.getSharedPreferences("OPTION",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("HibyMusic_Login_email", username);
                    editor.putString("HibyMusic_Login_token", token);
                    editor.commit();

                    // Success is reported only when getUserInfo has the profile, so ctrlsuccess
                    // means both the sign-in and the profile load worked.
                    getUserInfo(context, username, ctrlerror, token, Success);

                } else if (result == -5) {
                    // -5 goes to badToken without a toast, even when ctrlerror is true.
                    if(Success!=null)
                    Success.badToken();
                } else {
                    if(Success!=null)
                    Success.ctrlerror(result);

					if (ctrlerror && errormson != null) {
						Toast.makeText(context, errormson, Toast.LENGTH_SHORT).show();
					}
				}
				
			} catch (JSONException e) {
				
				// A reply whose fields cannot be read gives RESPONSE_EXCEPTION, plus a
				// login_errors toast when ctrlerror is true.
				if (Success != null)
					Success.ctrlerror(LoginUserUtils.RESPONSE_EXCEPTION);

				if (ctrlerror) {
					String mess = context.getResources().getString(R.string.login_errors);
					Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
				}
				HibyMusicSdk.printStackTrace(e);
			}
		}
	}
	
	/**
	 * Executor command for one cover upload; passing COMMAND_POTS_COVER to super lets UploadImage
	 * find and cancel a pending upload by name.
	 */
	public static class PostCovreCommand extends Command{

		private String email;
		
		private String path;
		
		private String token;
		
		public PostCovreCommand(String path,String email,String token){
			super(COMMAND_POTS_COVER);
			this.email=email;
			this.path=path;
			this.token=token;
		}
		
		@Override
		public void run() {
			// Arguments go in as path, email, token, the order the constructor stored them in.
			HibyServiceApi.UploadImage(path, email, token);	
			
		}
		
	}

	/**
	 * A Success that also carries the signed-in email, which LoginListener sets before fetching
	 * the profile; subclasses still implement the three outcomes.
	 */
	public static abstract class ThirdPartyLoginCallback implements Success {

		String mEmail;

		public String getEmail() {
			return mEmail;
		}

		public void setEmail(String email) {
			mEmail = email;
		}
	}

    public static void Logout(Context context, String token, String email) {
    }
}
