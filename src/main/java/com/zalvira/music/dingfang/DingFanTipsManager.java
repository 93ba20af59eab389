/*
 * Gates online playback behind two prompts: a login dialog when no user is active, then a
 * mobile-data dialog when isTGPFrom is true and mobile-data playback is not already allowed. The
 * result is reported through the caller's Callback. onSuccess means the caller may go on; onError
 * carries "login" or "cancel" to show which way the user left. Each dialog is kept in a static
 * field so that a second request is ignored while one is already on screen.
 */
package com.zalvira.music.dingfang;

import app.media.NetworkUtil;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.SettingItemTool;

public class DingFanTipsManager {

    /**
     * A reference is kept only to check isShowing; a new dialog is built each time the previous
     * one is gone.
     */
    private static CommonDialog loginDialog;
    private static CommonDialog mobileDialog;

    /**
     * 首先判断是否登录，未登录弹框提示后 进入登录页面,回调{@list#Callback<Boolean>.onError()}方法
     * 内部增加了是否显示流量播放弹框
     * @param activity
     * @param isTGPFrom false和true的区别在于是否播放流量判断-true， false - 播放网络歌曲或者专辑
     * @param callback 登录成功后回调{@list#Callback<Boolean>.onSuccess()};登录取消弹框消失回调{@list#Callback<Boolean>.onError()} ;
     *                当用户确认使用流量播放后,回调{@list#Callback<Boolean>.onSuccess()};流量弹框取消{@list#Callback<Boolean>.onError()}方法
     */
    public static void isLogin(Activity activity, boolean isTGPFrom, Callback<Boolean> callback) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            showLoginTips(activity,callback);
        }else {
            if (isTGPFrom && !SydaVik.getInstance().isPlayMobileData()) {
                showMobileDataTips(activity,callback,true);
            }else {
                callback.onSuccess(true);
            }
        }
    }

    /**
     * 弹框提示是否登录
     * @param activity
     * @param callback
     */
    private static void showLoginTips(Activity activity,Callback<Boolean> callback) {
        if (loginDialog !=null && loginDialog.isShowing()) {
            return;
        }else {
            loginDialog = new CommonDialog(activity,R.style.dialog,91);
            loginDialog.setCanceledOnTouchOutside(false);
            loginDialog.titleView.setText(NameString.getResoucesString(activity, R.string.loginTips));
            loginDialog.fourthText.setText(R.string.register);
            loginDialog.secondText.setText(R.string.cancel);
            loginDialog.firstText.setText(R.string.login);

            // Choosing login reports onError("login") before opening the login screen, so the
            // caller stops here; a later successful login does not call back through this
            // callback.
            loginDialog.firstText.setOnClickListener(v -> {
                callback.onError(new Exception("login"));
                SettingItemTool.get().goToLogin(activity,null);
                loginDialog.dismiss();
            });

            loginDialog.secondText.setOnClickListener(v -> {
                callback.onError(new Exception("cancel"));
                loginDialog.dismiss();
            });
            loginDialog.show();
        }
    }

    /**
     *
     * 播放流量提示弹框
     * @param activity
     * @param callback
     * @param isTGPFrom
     */
    private static void showMobileDataTips(Activity activity, Callback<Boolean> callback, boolean isTGPFrom) {
        // Checked again here: off a mobile network, or once mobile-data playback is allowed, the
        // callback succeeds immediately and no dialog appears.
        if (!NetworkUtil.isMobileNetwork(activity) || SydaVik.getInstance().isPlayMobileData()) {
            callback.onSuccess(isTGPFrom);
            return;
        }
        // As with the login dialog, a request made while this dialog is showing gets no callback.
        if (mobileDialog !=null && mobileDialog.isShowing()) {
            return;
        }else {
            mobileDialog = new CommonDialog(activity,R.style.dialog,92);
            mobileDialog.setCanceledOnTouchOutside(false);
            mobileDialog.titleView.setText(NameString.getResoucesString(activity, R.string.loginTips));
            TextView mText = new TextView(activity);
            mText.setText(NameString.getResoucesString(activity, R.string.configMobile));
            int padding = GetSize.dip2px(activity, 10.0F);
            mText.setPadding(padding,padding,padding,padding);
            mText.setSingleLine(false);
            mText.setTextSize(15);
            mText.setTextColor(Color.GRAY);
            mobileDialog.addView(mText);
            mobileDialog.secondText.setText(R.string.cancel);
            mobileDialog.thirdText.setText(R.string.loginOnce);
            mobileDialog.firstText.setText(R.string.alwaysLogin);

            // "Always" turns mobile-data playback on through enableMoBileData(true), so later
            // calls pass the check above without a prompt.
            mobileDialog.firstText.setOnClickListener(v -> {
                SydaVik.getInstance().enableMoBileData(true);
                callback.onSuccess(isTGPFrom);
                mobileDialog.dismiss();
            });
            // "Once" calls setOneMobileData and succeeds without calling enableMoBileData, so
            // isLogin can prompt again the next time.
            mobileDialog.thirdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SydaVik.getInstance().setOneMobileData();
                    callback.onSuccess(isTGPFrom);
                    mobileDialog.dismiss();
                }
            });

            // Cancel reports onError("cancel"), and no mobile-data setting is changed.
            mobileDialog.secondText.setOnClickListener(v -> {
                callback.onError(new Exception("cancel"));
                mobileDialog.dismiss();
            });
            mobileDialog.show();
        }
    }
}
