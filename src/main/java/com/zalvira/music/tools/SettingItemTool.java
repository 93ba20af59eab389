/*
 * Turns settings-page entries into actions: it reads saved preferences through ShareprefenceTool
 * to build the summary text shown under an entry, and it opens the matching settings activity when
 * an entry is tapped. A shared instance is handed out by get(), and the login and mobile-data
 * dialogs it creates are kept in fields of that instance so that later calls can check or reuse
 * them. Font, language and sort-policy screens are blocked with a toast while JNIManager reports
 * haveClien(). showMobileDataTips gates an action behind the user's consent to use mobile data and
 * reports the choice through a Callback.
 */
package com.zalvira.music.tools;

import app.media.NetworkUtil;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.AppStoreActivity;
import com.zalvira.music.Activity.Activity3.FontSettingsActivity;
import com.zalvira.music.Activity.Activity3.LanguageSettingActivity;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.SkinManagerActivity;
import com.zalvira.music.Activity.Activity3.SortPolicySettingsActivity;
import com.zalvira.music.Activity.SamplingFrequencyActivity;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.widgets.LoginDialog;

/*设置页每个栏目进入的动作工具类，
* 比如设置一页的session中点击语言跳转*/
public class SettingItemTool {

    /**
     * Lazily created shared instance returned by get().
     */
    private static SettingItemTool tool;

    /**
     * Login dialog from the most recent LAN-mode goToLogin call; closeDialog acts on it and does
     * nothing while it is still null.
     */
    private LoginDialog hiByUserLoginDialog;

    /**
     * Mobile-data prompt kept so that a second showMobileDataTips call made while it is visible
     * does not stack another dialog.
     */
    private CommonDialog tipDialog;


    public static SettingItemTool get(){
        if(tool == null){
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner one stops two threads that both saw null from each building an instance.
            synchronized (SettingItemTool.class){
                if(tool == null){
                    tool = new SettingItemTool();
                }
            }
        }
        return tool;
    }

    public SettingItemTool(){

    }

    //关闭Dialog
    public void closeDialog() {
        if (null != hiByUserLoginDialog) {
            hiByUserLoginDialog.showLoginLoading();
        }
    }

    public String getAutoMatchString(Context context){
        // The stored choice indexes automatchString, so it must be 0, 1 or 2; with nothing saved
        // it defaults to 2, the off entry.
        int musicAvaterMatch = ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH,context,2);
        int[] automatchString = new int[]{R.string.match_auto_on_wifi, R.string.match_on_wifi, R.string.match_off};

        // When mobile data is disabled the auto option cannot apply, so only 0 maps to the Wi-Fi
        // string and any other value reads as off; for example, a stored 1 shows match_off here
        // but match_on_wifi otherwise.
        if (HiByFunctionTool.isDisableMobileData()){
            return musicAvaterMatch == 0 ? context.getString(automatchString[1]):context.getString(automatchString[2]);
        }else{
            return context.getString(automatchString[musicAvaterMatch]);
        }
    }

    public String getNotificationString(Context context){

        // The default depends on the platform check: 3 (select_none) when it returns true, else 0
        // (select_all_1); the saved value must lie in 0 to 3 to index strings.
        int notification = ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET,context, com.zalvira.music.sydavik.utils.Util.isAndroidONotification() ? 3:0);

        int strings[] = new int[]{R.string.select_all_1, R.string.select_title_artist, R.string.select_title, R.string.select_none};
        int typestrings = strings[notification];
        return context.getString(typestrings);
    }

    public String getSonyPlayDataString(Context context){
        int typestrings ;
        // A saved flag that is false or absent gives the no_flat label; true gives xz.
        if(ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.SONY_DATA ,context,false)){
            typestrings = R.string.xz;
        }else {
            typestrings = R.string.no_flat;
        }
        return context.getString(typestrings);
    }

    //进入登录操作
    public void goToLogin(Activity context , String extraName) {
        // On LAN a login dialog is built in place instead of opening LoginActivity, and it is
        // stored in the field for closeDialog.
        if (Util.checkIsLanShow(context)) {
            //局域网下显示登录窗口
            hiByUserLoginDialog = new LoginDialog(context);
            hiByUserLoginDialog.onDetach();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // extraName becomes a boolean extra set to true; a null or empty name adds nothing.
            if (!TextUtils.isEmpty(extraName)) {
                intent.putExtra(extraName, true);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Starts target with a plain explicit Intent and no extras.
     */
    public void lunchIntentActivity(Context context, Class target) {
        context.startActivity(new Intent(context, target));
    }

    public void showMobileDataTips(Activity context , Callback<Boolean> callback ,boolean islogin){
        // Prompt only when on a mobile network and mobile-data playback is not yet allowed;
        // otherwise the callback succeeds at once with islogin.
        if(NetworkUtil.isMobileNetwork(context) && !SydaVik.getInstance().isPlayMobileData()){
            // If the previous prompt is still showing, the call returns without building a dialog
            // or invoking callback.
            if(tipDialog == null || !tipDialog.isShowing()){
                tipDialog = new CommonDialog(context, R.style.Theme_dialog_style , 92);
                tipDialog.setCanceledOnTouchOutside(true);
                tipDialog.titleView.setText(NameString.getResoucesString(context,R.string.play_network_title));
                TextView contentView = new TextView(context);
                contentView.setText(NameString.getResoucesString(context,R.string.open_operator_play_data));
                // 10 dp converted to pixels for the current screen density, used on all four
                // sides.
                int padding = GetSize.dip2px(context,10.0f);
                contentView.setPadding(padding,padding,padding,padding);
                contentView.setSingleLine(false);
                contentView.setTextSize(15.0f);
                contentView.setTextColor(0xff888888);
                tipDialog.addView(contentView );

                tipDialog.secondText.setText(R.string.cancel);
                tipDialog.thirdText.setText(R.string.allow_once);
                // The first button allows permanently, the third allows once and the second
                // cancels; each dismisses the dialog after reporting.
                tipDialog.firstText.setText(R.string.allow_alwayce);
                tipDialog.firstText.setOnClickListener(view ->  {
                    SydaVik.getInstance().enableMoBileData(true);
                    callback.onSuccess(islogin);
                    tipDialog.dismiss();
                });

                tipDialog.thirdText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SydaVik.getInstance().setOneMobileData();
                        callback.onSuccess(islogin);
                        tipDialog.dismiss();
                    }
                });
                tipDialog.secondText.setOnClickListener(view ->  {
                    // Cancel reaches the caller as onError with an Exception whose message is
                    // cancel.
                    callback.onError(new Exception("cancel"));
                    tipDialog.dismiss();
                });
                tipDialog.show();
            }
        }else{
            callback.onSuccess(islogin);
        }
    }


    public void startAppStoreManager(Context context){
        context.startActivity(new Intent(context, AppStoreActivity.class));
    }

    public void startFontSettings(Context context){
        // While haveClien() is true the screen is not opened and a warning toast is shown instead;
        // the same guard appears in startLanguageSettings and startSortPolicySettings.
        if (JNIManager.getInstance().haveClien()) {
            ToastTool.showToast(context, R.string.listen_year_no_op_warn);
        } else {
            context.startActivity(new Intent(context, FontSettingsActivity.class));
        }
    }

    public void startLanguageSettings(Context context){
        if (JNIManager.getInstance().haveClien()) {
            ToastTool.showToast(context, R.string.listen_year_no_op_warn);
        } else {
            context.startActivity(new Intent(context, LanguageSettingActivity.class));
        }
    }

    public void startSamplingFrequencySettings(Context context){
        context.startActivity(new Intent(context, SamplingFrequencyActivity.class));
    }

    public void startSkinManager(Context context){
        context.startActivity(new Intent(context, SkinManagerActivity.class));
    }

    public void startSortPolicySettings(Context context){
        if (JNIManager.getInstance().haveClien()) {
            ToastTool.showToast(context, R.string.listen_year_no_op_warn);
        } else {
            context.startActivity(new Intent(context, SortPolicySettingsActivity.class));
        }
    }

}
