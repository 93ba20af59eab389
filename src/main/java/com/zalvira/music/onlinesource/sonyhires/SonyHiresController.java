/*
 * Links a hi-res streaming account to the local player: it checks whether the active user is
 * bound, fetches a track's play address before queueing the track, and shows tip, login,
 * registration and membership dialogs when the server refuses. Login and registration open a web
 * page whose returned code is sent to UserManager to bind the account, and loginFlowDone and
 * loginActionChosen decide whether a dismissed dialog counts as a cancellation. The single shared
 * instance also listens to player events and, through recordPlay, reports listening segments
 * (pause, skip, natural end) measured from playStartTime. A network receiver registered at
 * construction pauses online playback when connectivity changes and mobile-data playback is not
 * allowed, and releaseSession unregisters it.
 */
package com.zalvira.music.onlinesource.sonyhires;

import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;
import app.dialog.TipDialog;
import app.media.NetworkUtil;
import app.util.ToastUtil;

import io.reactivex.Observable;

import io.reactivex.annotations.NonNull;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理索尼Select的登录和播放
 */
public class SonyHiresController {
    /**
     * Created lazily by getInstance, so every caller shares the state held in the fields below.
     */
    public static        SonyHiresController instance;
    /**
     * Formats both ends of a listening segment in recordPlay.
     */
    public               SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public               SonyPlayerListener playerListener;
    public               Dialog loadingDialog;
    public               NetworkChangeReceiver networkReceiver;
    public static        int defaultTimeoutSeconds = 60;

    public CommonDialog loginDialog;
    public CommonDialog tipDialog;
    public HibyUser     user;
    public CommonDialog registerDialog;
    /**
     * Starts true. showLoginDialog sets it false, and a completed web page or a successful account
     * check in requireLogin sets it true again. The dismiss handlers of the web pages read it to
     * decide whether to report a cancel.
     */
    public boolean      loginFlowDone   = true;
    /**
     * showLoginDialog resets this flag; if it is still false when the dialog is dismissed, the
     * dismiss listener reports an error to the login callback.
     */
    public boolean loginActionChosen;       // 用户是否点击了登录/注册按钮
    public boolean isSonyPlaying = false;  // 是否正在播放索尼Hires的音乐
    public String  currentTrackId = "";        // 当前播放的曲目ID
    /**
     * Reset whenever a segment starts, resumes, seeks or skips, so each record covers only the
     * time since the latest of these.
     */
    public long    playStartTime;              // 记录播放开始时间（毫秒）
    public long    elapsedMillis = 0;          // 记录播放时长（毫秒）
    public int     playedSeconds  = 0;         // 已播放的时长（秒）
    public String  lastAction     = "";      // 记录在当前曲目上的最后操作

    /**
     * Construction hooks the controller into player events and network broadcasts at once, so
     * tracking begins as soon as the instance is first requested.
     */
    public SonyHiresController() {
        initPlayerListener();
        registerNetworkReceiver();
    }

    /**
     * Double-checked creation: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two controllers.
     */
    public static SonyHiresController getInstance() {
        if(instance == null) {
            synchronized(SonyHiresController.class) {
                if(instance == null) {
                    instance = new SonyHiresController();
                }
            }
        }

        return instance;
    }

    public boolean isLoginFlowDone() {
        return loginFlowDone;
    }

    /**
     * One SonyPlayerListener is reused and registered both as a state listener on SydaVik and as
     * the track-change listener on MediaPlayer, because its callbacks come from both sources.
     */
    public final void initPlayerListener() {
        if(playerListener == null) {
            playerListener = new SonyPlayerListener();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        MediaPlayer.getInstance().setPlayMusicChangeLisener(playerListener);

    }

    /**
     * Refreshes the user field as a side effect. Returns true only when an active user exists, is
     * logged in and is bound to the hi-res account.
     */
    public boolean isSonyHiresBound() {
        user = UserManager.getInstance().currentActiveUser();

        return user != null && user.hasLogin() && user.isBindSonyHires();

    }

    /**
     * Resolves a play address for the track first and queues the track only if that step reports
     * true. The caller's callback receives the boolean before any queueing, whether it is true or
     * false.
     */
    public void playSonyAudio(Activity activity, SonyAudioInfoBean audioInfoBean, Callback<Boolean> callback) {
        if(!NetworkUtil.isConnected(activity)) {
            ToastUtil.showToast(activity, R.string.Set_WifiPromptMessage);

            return;
        }

        fetchTrackPlayUrl(activity, audioInfoBean.getId(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
                if(aBoolean) {
                    AudioInfo audioInfo = SonyManager.cookSonyAudioInfo(audioInfoBean);
                    AudioInfo playingInfo = PlayerManager.getInstance().currentPlayingAudio();
                    // When this track is already the current one and is playing (and the LAN
                    // display check is false), the player page opens and nothing is queued. If it
                    // is current but not playing, playback resumes and the track is still
                    // re-inserted below.
                    if(playingInfo != null && playingInfo.uuid().equals(audioInfo.uuid())) {
                        if(PlayerManager.getInstance().isPlaying() && !Util.checkIsLanShow(activity)) {
                            /*  跳转到播放页*/
                            Intent intent = new Intent(activity, AudioPlayActivity.class);
                            activity.startActivity(intent);
                            return;
                        }
                        PlayerManager.getInstance().play();
                    }

                    // The queue is initialised before inserting. Unlike loadAndPlayTrack, the
                    // existing queue is not cleared here.
                    JiShiHouBo.init();

                    JiShiHouBo.insertAndPlay(audioInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Starts from a track id only: it looks up the track's details, then follows the same
     * address-and-queue path as playSonyAudio. There are two differences: the callback hears of
     * success only when the address step returns true, and the play queue is cleared so the track
     * plays alone.
     */
    public void loadAndPlayTrack(Activity activity, String id, Callback<Boolean> callback) {
        if(!NetworkUtil.isConnected(activity)) {
            ToastUtil.showToast(activity, R.string.Set_WifiPromptMessage);

            return;
        }

        SonyManager.getInstance().requestTrackInfo(id, new SonyManager.RequestListListener() {
            @Override
            public void onSuccess(Object o, SonyPagination t, boolean hasMore) {
                // The listener passes back an untyped object, which is cast to the bean for a
                // track lookup; any other type would throw here.
                SonyAudioInfoBean bean = (SonyAudioInfoBean) o;
                fetchTrackPlayUrl(activity, bean.getId(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if(aBoolean) {
                            callback.onSuccess(aBoolean);
                            AudioInfo audioInfo = SonyManager.cookSonyAudioInfo(bean);
                            AudioInfo playingInfo = PlayerManager.getInstance().currentPlayingAudio();
                            if(playingInfo != null && playingInfo.uuid().equals(audioInfo.uuid())) {
                                if(PlayerManager.getInstance().isPlaying() && !Util.checkIsLanShow(activity)) {
                                    /*  跳转到播放页*/
                                    Intent intent = new Intent(activity, AudioPlayActivity.class);
                                    activity.startActivity(intent);
                                    return;
                                }
                                PlayerManager.getInstance().play();
                            }

                            JiShiHouBo.init();

                            JiShiHouBo.get().clear();
                            JiShiHouBo.insertAndPlay(audioInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }
                });
            }

            @Override
            public void onFail(String errMsg) {
                // Lookup failures reach the caller as an exception that carries the server
                // message.
                callback.onError(new Exception(errMsg));
            }

            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * Fetches a track's play address with the current user's email and token, caches it, then
     * passes the outcome to the caller. A failure is parsed as a JSON error body whose resultCode
     * selects a dialog. Without a network connection only a toast is shown and the callback is
     * never called.
     */
    public void fetchTrackPlayUrl(Activity activity, String id, Callback<Boolean> callback) {
        if(!NetworkUtil.isConnected(activity)) {
            ToastUtil.showToast(activity, R.string.Set_WifiPromptMessage);

            return;
        }

        // Empty strings are sent when no user is active.
        String userId = "";
        String token = "";
        String tel = "";
        user = UserManager.getInstance().currentActiveUser();
        if(user != null) {
            userId = user.email();
            token = user.token();
            if(user.getSonyUserVipData() != null) {
                tel = user.getSonyUserVipData().getPhoneTailNo();
            }
        }
        // The key ties the cached address to the mobile-network state, the phone tail number and
        // the track. For example, isMobile false, tail "0000" and id "t9" give "urlfalse0000t9",
        // so a change in any of these misses the cache.
        String cacheKey = "url" + SydaVik.getInstance().isMobile() + tel + id;

        SonyManager.getInstance().getTrackPlayUrl(id, userId, token, new SonyManager.RequestListListener() {
            @Override
            public void onSuccess(Object o, SonyPagination t, boolean hasMore) {
                String jsonStr = (String) o;
                // An empty response body leads to no callback at all.
                if(!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        String url = jsonObject.getString("trackInfo");

                        LruJsonCache.get(activity).put(cacheKey, url, 600);
                        // The caller's callback is not invoked directly here; it is handed to the
                        // mobile-data prompt together with true.
                        SettingItemTool.get().showMobileDataTips(activity, callback, true);
                    } catch(JSONException e) {
                        // A malformed body is routed through onFail. If the exception message is
                        // not JSON, the catch branch there reports it as an error and shows it in
                        // a toast.
                        onFail(e.getMessage());
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                // errMsg is read as a JSON object with a resultCode. For codes not handled below,
                // its result text is also read and shown.
                try {
                    JSONObject errObject = new JSONObject(errMsg);
                    int code = errObject.getInt("resultCode");
                    // Branches for this code: with remaining days above zero and grade 200, the
                    // dialog offers grade 300; with remaining days above zero and another grade,
                    // no dialog appears; with no VIP data or zero days, it offers grade 200. The
                    // caller receives an error in all three cases.
                    if(code == 4003) {
                        //标记开通会员哪一级，弹出开通提示
                        if(user.getSonyUserVipData() != null && user.getSonyUserVipData().getRemainingDays() > 0) {
                            if(user.getSonyUserVipData().getGrade() == 200) {
                                showVipDialog(activity, 300);
                            }
                        } else {
                            showVipDialog(activity, 200);
                        }
                        callback.onError(new Exception(errMsg));
                    } else if(code == -139 || code == -119) {
                        //没有登录索尼select账号，弹出登录界面
                        showLoginDialog(activity, new LoginCallback() {
                            // After a successful bind the whole fetch is retried with the same id
                            // and callback, so a second failure passes through this handler again.
                            @Override
                            public void isLogin() {
                                // 重新尝试获取播放地址
                                fetchTrackPlayUrl(activity, id, callback);
                            }

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(e);
                            }
                        });
                    } else if(code == -1 || code == -15) {
                        // 没有登录、用户信息
                        showTipDialog(activity);
                        callback.onError(new Exception(errMsg));
                    } else {
                        // Codes not matched above show the body's result text to the user.
                        String result = errObject.getString("result");
                        ToastUtil.showToast(activity, result);
                        callback.onError(new Exception(errMsg));
                    }
                } catch(JSONException e) {
                    // An error body that is not JSON is passed on unparsed and shown as raw text.
                    callback.onError(new Exception(errMsg));
                    ToastUtil.showToast(activity, errMsg);
                }
            }

            @Override
            public void onLoad() {

            }
        });
    }

    /**
     * Listens for connectivity changes and the Wi-Fi hotspot state broadcast. The receiver is
     * registered on the SDK context, so unregisterNetworkReceiver unregisters it from that same
     * context.
     */
    public final void registerNetworkReceiver() {
        if(networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        com.zalvira.music.sdk.Util.registerReceiver(HibyMusicSdk.context(), networkReceiver, intentFilter);

    }

    /**
     * Shows at most one tip dialog at a time. Confirming sends the user to login settings, and
     * cancelling just closes the dialog.
     */
    public void showTipDialog(Context context) {
        if(tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        tipDialog = new CommonDialog(context, R.style.TipDialog, 96);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.titleView.setText("温馨提示");
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, R.string.hires_tip));
        // 将dp转换为像素
        int padding = GetSize.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        tipDialog.addView(textView);
        tipDialog.secondText.setText("取消");
        tipDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.firstText.setText("确定");
        // The context must be an Activity, because goToLoginSettings casts it.
        tipDialog.firstText.setOnClickListener(view ->
                goToLoginSettings(context, view)
        );
        tipDialog.show();

    }

    /**
     * Opens login settings for the "sonyHires" target, then closes the tip dialog held in the
     * field.
     */
    public final void goToLoginSettings(Context context, View view) {
        SettingItemTool.get().goToLogin((Activity) context, "sonyHires");
        tipDialog.dismiss();
    }

    /**
     * Asks the user to log in or register the hi-res account. A call made while this dialog is
     * visible returns without ever calling its callback. Opening the dialog clears
     * loginActionChosen and loginFlowDone, which the dismiss listeners here and on the web pages
     * read.
     */
    public void showLoginDialog(Context context, LoginCallback callback) {
        if(loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        loginActionChosen = false;
        loginFlowDone = false;
        // The user captured here is the one whose email and token are later sent with the bind
        // code.
        user = UserManager.getInstance().currentActiveUser();
        loginDialog = new CommonDialog(context, R.style.TipDialog, 96);
        loginDialog.setCanceledOnTouchOutside(true);
        loginDialog.titleView.setText("温馨提示");
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, R.string.hires_tip));
        // 将dp转换为像素
        int padding = GetSize.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        loginDialog.addView(textView);
        loginDialog.secondText.setText("注册");
        loginDialog.firstText.setText("登录");
        loginDialog.firstText.setOnClickListener(view ->
                onLoginClicked(context, callback, view)
        );
        loginDialog.secondText.setOnClickListener(view ->
                onRegisterClicked(context, callback, view)
        );
        // 设置对话框的关闭监听器
        loginDialog.setOnDismissListener(dialog -> {
            if(!loginActionChosen) {
                // 如果没有选择登录或注册，认为用户直接关闭了对话框
                callback.onError(new Exception("Not login SonyHires"));
            }
        });
        loginDialog.show();
    }

    /**
     * The flag is set before dismiss because dismissing runs the listener, which would otherwise
     * report the dialog as closed without a choice.
     */
    public final void onLoginClicked(Context context, LoginCallback callback, View view) {
        loginActionChosen = true;
        // 处理登录点击
        openLoginPage(context, callback);
        loginDialog.dismiss();
    }

    /**
     * Same order as onLoginClicked: set the flag, open the page, then dismiss.
     */
    public final void onRegisterClicked(Context context, LoginCallback callback, View view) {
        loginActionChosen = true;
        // 处理注册点击
        openRegisterPage(context, callback);
        loginDialog.dismiss();
    }


    //打开登录对话框
    public final void openLoginPage(Context context, LoginCallback callback) {
        // Opens an OAuth authorize page in a LoginWebDialog, using the test or production address
        // chosen by DebugConfig. A completed page yields a code, which
        // UserManager.securityBindSony binds to the current user; the result goes to
        // callback.isLogin or callback.onError.
        String loginUrl = "";
        if(DebugConfig.isSonyTestMode()) {
            loginUrl = "http://connect-test.sonyselect.cn/oauth/authorize?response_type=code&client_id=YOUR_TEST_CLIENT_ID&redirect_uri=https://redirect-test.example";
        } else {
            loginUrl = "https://connect.sonyselect.com.cn/oauth/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=https://redirect.example";
        }

        Dialog hiresLoginDialog = new LoginWebDialog(context, loginUrl, new LoginWebDialog.LoginListener() {
            @Override
            public void onCancel() {
                // Cancelling the page reports an error to the caller.
                callback.onError(new Exception("cancel"));
            }

            @Override
            public void onComplete(Bundle values) {
                // Marked done before the network call so that the delayed dismiss check does not
                // treat a completed page as a cancel.
                loginFlowDone = true;
                String code = values.getString("code");
                // The loading dialog appears only for a non-empty code, but the bind request is
                // sent in either case.
                if(!TextUtils.isEmpty(code)) {
                    showLoading(context);
                }
                //将code和用户名它发送给服务器
                UserManager.getInstance().securityBindSony(user.email(), user.token(), code).call(new Callback<HibyUser>() {
                    @Override
                    public void onSuccess(HibyUser hibyUser) {
                        // With a null callback, the success toast, the loading dismissal and the
                        // isLogin call are all skipped. Cookies are cleared in both cases.
                        if(callback != null) {
                            ToastUtil.showToast(context, context.getString(R.string.onlineSource_bindSuccess));
                            hideLoading();
                            callback.isLogin();
                        }
                        // 清除缓存的Cookies
                        clearWebCookies(context);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        ToastUtil.showToast(context, context.getString(R.string.onlineSource_bindFailure));
                        // 清除缓存的Cookies
                        clearWebCookies(context);
                        callback.onError(throwable);
                    }
                });
            }

            @Override
            public void onException(String msg) {
            }
        }, R.style.TipDialog);

        // The 500 ms timer runs on the io scheduler and is observed on the main thread. It lets a
        // completion that arrives around the time of dismissal set loginFlowDone before the check;
        // if the flag is still false, the dismissal counts as a cancel.
        hiresLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @SuppressLint("CheckResult")
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // 延迟检查登录流程是否完成，未完成视为取消登录
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                if(!isLoginFlowDone()) {
                                    callback.onError(new Exception("cancel login sony"));
                                }
                            }
                        });
            }
        });
        hiresLoginDialog.show();
    }

    //打开注册对话框
    public final void openRegisterPage(Context context, LoginCallback callback) {
        // Same flow as openLoginPage, but with the registration page. Here cancelling the page
        // reports nothing by itself, and the dismiss check runs at once with no delay.
        String registerUrl = "";
        if(DebugConfig.isSonyTestMode()) {
            registerUrl = "http://connect-test.sonyselect.cn/oauth/register.html?client_id=YOUR_TEST_CLIENT_ID&redirect_uri=https://redirect-test.example";
        } else {
            registerUrl = "https://connect.sonyselect.com.cn/oauth/register.html?client_id=YOUR_CLIENT_ID&redirect_uri=https://redirect.example";
        }
        Dialog sonyHiresRegisterDialog = new LoginWebDialog(context, registerUrl, new LoginWebDialog.LoginListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Bundle values) {
                loginFlowDone = true;
                String code = values.getString("code");
                // Unlike the login page, an empty but non-null code still shows the loading
                // dialog.
                if(code != null) {
                    showLoading(context);
                }
                //将code和用户名它发送给服务器
                UserManager.getInstance().securityBindSony(user.email(), user.token(), code).call(new Callback<HibyUser>() {
                    @Override
                    public void onSuccess(HibyUser hibyUser) {
                        // Unlike the login flow, a successful bind here does not clear web
                        // cookies.
                        if(callback != null) {
                            // loginFlowDone was already set when the page completed.
                            loginFlowDone = true;
                            ToastUtil.showToast(context, context.getString(R.string.onlineSource_bindSuccess));
                            hideLoading();
                            callback.isLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        ToastUtil.showToast(context, context.getString(R.string.onlineSource_bindFailure));
                        // 清除缓存的Cookies
                        clearWebCookies(context);
                        callback.onError(throwable);
                    }
                });
            }

            @Override
            public void onException(String msg) {
            }
        }, R.style.TipDialog);

        sonyHiresRegisterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(!isLoginFlowDone()) {
                    callback.onError(new Exception("cancel register sony"));
                }
            }
        });
        sonyHiresRegisterDialog.show();
    }

    /**
     * Wipes the WebView cookies and web storage so the next login page starts without the previous
     * session. API 22 and later use removeAllCookies with flush; older versions use
     * removeAllCookie with CookieSyncManager.sync, which is why CookieSyncManager is created
     * first.
     */
    public static void clearWebCookies(Context context) {
        // 创建 CookieSyncManager 对象
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); // 启用 Cookie
        cookieManager.removeSessionCookie(); // 清除会话 Cookie
        // 清除所有 Cookie
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        // 清除 WebView 的本地缓存数据
        WebStorage.getInstance().deleteAllData();
    }

    /**
     * Keeps a single loading dialog that cannot be cancelled. Calls made while it is showing are
     * ignored, and hideLoading is what closes it.
     */
    public final void showLoading(Context context) {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        String message = context.getString(R.string.v1_loading) + "......";
        loadingDialog = TipDialog.createLoadingDialog(context, message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

    }

    // 弹出开通VIP的对话框
    public void showVipDialog(Activity activity, int grade) {
        // Builds a new membership dialog on each call, with no check for one already showing.
        // Grade 200 shows the hires_vip text and any other grade shows hires_premium. When the
        // user chooses to open, the same grade is passed on as startGrade.
        CommonDialog commonDialog = new CommonDialog(activity, R.style.TipDialog, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(NameString.getResoucesString(activity, R.string.vip));

        // 创建并配置TextView
        TextView textView = new TextView(activity);
        int resId = grade == 200 ? R.string.hires_vip : R.string.hires_premium;
        textView.setText(NameString.getResoucesString(activity, resId));
        int padding = GetSize.dip2px(activity, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        commonDialog.addView(textView);

        // 设置按钮文本和点击事件
        commonDialog.secondText.setText(R.string.set_cancel);
        commonDialog.firstText.setText(R.string.to_open);
        commonDialog.firstText.setOnClickListener(view -> openVipInfoFromDialog(activity, grade, commonDialog, view));
        commonDialog.secondText.setOnClickListener(view -> dismissDialog(commonDialog, view));

        commonDialog.show();
    }

    /**
     * Opens the membership info screen at the given grade, then closes the dialog.
     */
    public static void openVipInfoFromDialog(Activity activity, int grade, CommonDialog commonDialog, View view) {
        Intent intent = new Intent(activity, SonyVipInfoActivity.class);
        intent.putExtra("startGrade", grade);
        activity.startActivity(intent);
        commonDialog.dismiss();
    }

    public static void dismissDialog(CommonDialog commonDialog, View view) {
        commonDialog.dismiss();
    }


    /**
     * A notice dialog with one button, which closes it. A call made while the dialog is showing
     * does nothing.
     */
    public void showRegisterTipDialog(Context context) {
        if(registerDialog != null && registerDialog.isShowing()) {
            return;
        }
        registerDialog = new CommonDialog(context, R.style.TipDialog, 94);
        registerDialog.setCanceledOnTouchOutside(true);
        registerDialog.titleView.setText(NameString.getResoucesString(context, R.string.vip));
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, R.string.hires_register));
        // 将dp转换为像素
        int padding = GetSize.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        registerDialog.addView(textView);
        registerDialog.firstText.setText(R.string.to_open);
        registerDialog.firstText.setOnClickListener(view ->
                dismissRegisterDialog(view)
        );
        registerDialog.show();

    }

    public final void dismissRegisterDialog(View view) {
        registerDialog.dismiss();
    }

    /**
     * The field is cleared even if the dialog was already hidden, so the next showLoading builds a
     * fresh one.
     */
    public final void hideLoading() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;

    }

    /**
     * The field is nulled after unregistering, so a second call does nothing.
     */
    public void unregisterNetworkReceiver() {
        if(networkReceiver != null) {
            HibyMusicSdk.context().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    /**
     * Closes an in-progress hi-res segment as a pause, then detaches the network receiver. The
     * player listener stays registered.
     */
    public void releaseSession() {
        // 检查是否正在播放Sony Hires音乐
        if(PlayerManager.getInstance().isPlaying() && isSonyPlaying) {
            recordPlay("pause");
        }
        unregisterNetworkReceiver();
    }

    /**
     * Turns player callbacks into listening records. isSonyPlaying, playStartTime and
     * currentTrackId on the outer controller describe the current segment, and each pause, seek,
     * skip or natural end sends the time since playStartTime through recordPlay.
     */
    public class SonyPlayerListener extends SydaVik.SimplePlayerStateListener implements MediaPlayer.PlayMusicChangeLisener {
        public boolean hasPreviousSonyTrack = false; // 上一首是否在播放，用于切歌时判断是否记录skip

        @Override
        public void playMusicwillChange() {

        }

        @Override
        public void Dragchange() {
            // Dragging while playing closes the segment as a pause and starts a new one from now,
            // so the jump itself is not counted as listening time.
            if(isSonyPlaying && PlayerManager.getInstance().isPlaying()) {
                // 如果正在播放Sony音乐时拖动进度条，记录pause的时间
                recordPlay("pause");
                playStartTime = System.currentTimeMillis(); // 重置播放开始时间
            }
        }

        @Override
        public void playStateChange(boolean isPlaying) {
            // Remembers whether playback was running, so onAudioStarted can tell a skip from a
            // start after a stop or pause.
            hasPreviousSonyTrack = isPlaying;

        }

        @Override
        public void onAudioComplete() {
            if(isSonyPlaying) {
                // 如果正在播放Sony音乐，记录播放时间为自然结束
                recordPlay("naturalEnding");
            }
            isSonyPlaying = false; // 音乐播放完成，重置标志
        }

        @Override
        public void onAudioStarted(String s) {
            // The skip is recorded before currentTrackId changes, so it is charged to the outgoing
            // track.
            if (isSonyPlaying && hasPreviousSonyTrack) {
                recordPlay("skip");
            }
            AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
            // Only SonyAudioInfo entries are tracked; any other track stops tracking until the
            // next hi-res track starts.
            if (audioInfo instanceof SonyAudioInfo) {
                // 如果是Sony曲目，记录新的播放开始时间
                isSonyPlaying = true;
                playStartTime = System.currentTimeMillis();
                SonyAudioInfo sonyAudioInfo = (SonyAudioInfo) audioInfo;
                currentTrackId = sonyAudioInfo.id;
                hasPreviousSonyTrack = true; // 为下一次切歌标记已播放一首Sony音乐
            } else {
                isSonyPlaying = false; // 开始播放非Sony音乐，更新标志
            }
        }

        @Override
        public void onPause() {
            // A pause posts a record but leaves playStartTime alone; onResume moves it.
            if(isSonyPlaying) {
                recordPlay("pause");
            }
        }

        @Override
        public void onResume() {
            if(isSonyPlaying) {
                // 恢复播放Sony音乐时更新播放开始时间
                playStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onStop() {

        }
    }

    /**
     * Builds and sends one listening record for currentTrackId, covering playStartTime to now,
     * with the user's email and token (empty when no user is active). For example, playStartTime
     * 1,000,000 and a current time of 1,125,400 give elapsedMillis 125,400 and playedSeconds 125.
     */
    public final void recordPlay(String action) {
        long currentTimeMillis = System.currentTimeMillis();
        elapsedMillis = currentTimeMillis - playStartTime; // 计算播放时长
        // The cast applies before the division, so the long is narrowed to int and then divided by
        // 1000; in the example, 125,400 becomes 125.
        playedSeconds = (int) elapsedMillis / 1000; // 转换为秒
        String playStartDate = dateFormat.format(new Date(playStartTime));
        lastAction = action;

        String playEndDate = dateFormat.format(new Date());
        String token;
        String userId;
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        if(currentUser != null) {
            userId = currentUser.email();
            token = currentUser.token();
        } else {
            userId = "";
            token = "";

        }

        SonyManager.getInstance().addPlayRecord(currentTrackId, userId, token, playedSeconds, playStartDate, playEndDate, action);
        // After a skip, the next segment starts now; onAudioStarted sets the start again if the
        // new track is hi-res.
        if(action.equals("skip")) {
            playStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Gate before any account feature. No network, or no logged-in user, ends in onError, and the
     * second case also opens login settings. For an unbound user the VIP data is refreshed first:
     * success counts as logged in, and failure falls back to the login dialog. A bound user goes
     * straight to isLogin.
     */
    public void requireLogin(Activity activity, LoginCallback callback) {
        if(!NetworkUtil.isConnected(activity)) {
            ToastUtil.showToast(activity, R.string.Set_WifiPromptMessage);
            callback.onError(new Exception("not network"));
            return;
        }
        user = UserManager.getInstance().currentActiveUser();
        if(user == null || !user.hasLogin()) {
            //未登录下转设置界面
            SettingItemTool.get().goToLogin(activity, null);
            callback.onError(new Exception("not login"));
        } else {
            if(!user.isBindSonyHires()) {
                // A successful refresh is treated as a usable binding even though isBindSonyHires
                // returned false.
                user.updateSonyVipData(new Callback<SonyUserVipData>() {
                    @Override
                    public void onSuccess(SonyUserVipData data) {
                        loginFlowDone = true;
                        callback.isLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginFlowDone = false;
                        // 没有绑定Sony
                        showLoginDialog(activity, callback);
                    }
                });
            } else {
                loginFlowDone = true;
                callback.isLogin();
            }
        }
    }

    /**
     * Result of a login attempt: isLogin after a usable binding, onError after a cancel or
     * failure.
     */
    public interface LoginCallback {
        void isLogin();

        void onError(Throwable e);
    }

    /**
     * Holds an address together with a validity flag.
     */
    public class UrlResult {
        public final String  url;
        public final boolean valid;

        public UrlResult(String url, boolean valid) {
            this.url = url;
            this.valid = valid;
        }

        public String getUrl() {
            return url;
        }

        public boolean isValid() {
            return valid;
        }
    }

    /**
     * Runs on each connectivity or hotspot broadcast without checking the new network type. It
     * pauses only when something is playing, the current track is online and mobile-data playback
     * is disallowed. It then posts a sticky mobileNetwork message so that a later subscriber still
     * receives it.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(PlayerManager.getInstance().isPlaying()) {
                // 在线播放且不允许使用移动数据播放时
                if(SydaVik.isOnlinePlay(PlayerManager.getInstance().currentPlayingAudio()) && !SydaVik.getInstance().isPlayMobileData()) {
                    // 网络改变时暂停播放
                    SydaVik.getInstance().pause();
                    EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("mobileNetwork", -1));
                }
            }
        }
    }

}
