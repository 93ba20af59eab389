/*
 * Shows the user-agreement step at launch, then hands off to the next screen once the user has
 * agreed. onCreate reads the stored "policy read" flag and turns incoming intents into sticky
 * EventBus events: VIEW links with an id become AlbumSelectEvent, USB attach becomes
 * UsbDeviceEntry, and the "to" extra becomes ValueHolder. It then either shows one of three
 * agreement dialogs or calls launchNextActivity directly. Agreeing calls launchNextActivity, which
 * starts the SDKs, opens the product-specific next activity and finishes. Disagreeing can rotate a
 * stored dialog index and exits the app. The static backPressed flag is shared with
 * StartSecondActivity, which checks it in onResume.
 */
package com.zalvira.music.Activity;

import app.share.ShareHelper;

import app.dialog.SimpleUserAgreementDialog;
import app.dialog.UserAgreementAlertDialog;
import app.dialog.UserAgreementDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AlbumSelectEvent;
import app.model.UsbDeviceEntry;
import app.model.ValueHolder;

import app.draroren.DraroRenHelper;

import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.ErrorReporter;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import smartlink.coverlrc.CoverLrcAutoFetcher;

public class StartActivity extends AppCompatActivity {
    public static final Logger logger = LoggerFactory.getLogger(StartActivity.class);
    /**
     * Static so it outlives this activity: set on back press, cleared at the end of onCreate, and
     * read and cleared by StartSecondActivity.onResume, which then finishes itself.
     */
    public static boolean backPressed = false;
    /**
     * Holds whichever agreement dialog was shown last; each show method overwrites it, and
     * onDestroy dismisses it.
     */
    public Dialog dialog;
    /**
     * Loaded at the start of onCreate and used only to choose between showing a dialog and
     * launching straight away.
     */
    public boolean hasReadPolicy = false;

    /**
     * Called only from launchNextActivity, so on this path the SDKs start only after the agreement
     * was accepted now or earlier.
     */
    private void initSdks() {


        // Guarded so the settings tool is not initialised twice when another path has already done
        // it.
        if (!APPSettingTool.isInit()) {
            APPSettingTool.init(null);
        }


        // Syncs the skin with the system dark mode only when skins are enabled, the product is R6
        // and the skin follows the system night mode.
        if (!HiByFunctionTool.isDisableSkin() && Util.checkAppIsProductR6() && SkinManager.getInstance().isFollowingSystemNightMode()) {
            SkinManager.getInstance().setSystemDarkMode(SkinManager.isSystemDarkMode(this));
        }

        Context context = SydaVikApplication.getAppContext();
        // Default ID, replaced per product; R6 is tested first, so it wins if both product checks
        // were true.
        String appId = "BUGLY_APP_ID";
        if (Util.checkAppIsProductR6()) {
            appId = "BUGLY_APP_ID_R6";
        } else if (Util.checkAppIsProductCAYIN()) {
            appId = "BUGLY_APP_ID_CAYIN";
        }


        // The strategy is filled in completely before it is passed to initCrashReport below.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);

        strategy.setDeviceID(com.zalvira.music.tools.Util.getMacAddress(context));
        strategy.setAppChannel("app");
        strategy.setAppVersion("4.3.10");
        strategy.setAppPackageName(this.getPackageName());

        strategy.setDeviceModel(com.zalvira.music.sdk.Util.getDeviceName(context));

        // 开启堆栈捕获（anr信息）
        strategy.setEnableCatchAnrTrace(true);
        // 开启主线程堆栈记录（anr信息）
        strategy.setEnableRecordAnrMainStack(true);

        // The third argument passes SydaVikApplication.DEBUG_LIBS as the crash reporter's debug
        // switch.
        CrashReport.initCrashReport(context, appId, SydaVikApplication.DEBUG_LIBS, strategy);

        // Result ignored: the call is made only to create the reporter instance at this point in
        // startup.
        ErrorReporter.getInstance();
        ShareHelper.init(SydaVikApplication.getAppContext());
        CoverLrcAutoFetcher.getInstance(SydaVikApplication.getAppContext()).registerSmartLinkListener();





        DraroRenHelper.getInstance();
        // Runs on every launch, but it changes settings only on the first one.
        initClickToPlayerSetting();
    }
    /**
     * 首次启动时，如果是横屏或 LanShow 模式，则默认开启 clickToPlayer。
     *
     */
    public final void initClickToPlayerSetting() {
        // The "initialised" flag is written before the orientation test. A first launch in
        // portrait without LanShow therefore leaves clickToPlayer untouched for good, and later
        // landscape launches change nothing. Any failure is printed and swallowed so startup
        // continues.
        try {
            boolean isInitClickToPlayer = ShareprefenceTool.getInstance().getBooleanShareprefence("isInitClickToPlayer", SydaVikApplication.getInstance(), false);//true表示初始化过了，不用再初始化
            if (!isInitClickToPlayer) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isInitClickToPlayer", true, SydaVikApplication.getInstance());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE || com.zalvira.music.tools.Util.checkIsLanShow(this)) {//横屏或 LanShow 时默认开启
                    ShareprefenceTool.getInstance().setBooleanSharedPreference("clickToPlayer", true, SydaVikApplication.getInstance());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Picks one of three dialog variants from the stored index. The index is read only when
     * isXiaopengCar is true, so every other device keeps index 0 and gets UserAgreementDialog.
     */
    public final void showUserAgreementDialog(){
        boolean isXiaopengCar = Util.checkIsXiaopengCar();
        int dialogIndex = 0;

        if (isXiaopengCar){
            dialogIndex = ShareprefenceTool.getInstance().getIntShareprefence("dialogIndex", SydaVikApplication.getInstance(), 0);

        }

        // Index 1 shows the alert variant and 2 the simple variant; 0 or any other value falls
        // through to the default dialog.
        if (dialogIndex == 1){
            showPrivacyDialog();
        } else if (dialogIndex == 2){
            showPrivacyDialogAlt();
        }else {
            dialog = new UserAgreementDialog(this);
            if (dialog instanceof UserAgreementDialog){
                if (!dialog.isShowing())
                    ((UserAgreementDialog) dialog).show();

                ((UserAgreementDialog) dialog).setListener(new UserAgreementDialog.UserAgreementListener() {
                    @Override
                    public void onDisagreeClick(View v) {
                        // Only the isXiaopengCar case advances the index, so the next launch on
                        // that device shows the next variant.
                        if (isXiaopengCar){
                            cycleDialogIndex();
                        }
                        SydaVikApplication.exitApp();
                    }



                    @Override
                    public void onAgreeClick(View v) {
                        // finish() inside launchNextActivity only requests closing, so the
                        // preference write that follows still runs.
                        launchNextActivity();
                        ShareprefenceTool.getInstance().setBooleanSharedPreference(com.zalvira.music.tools.Util.HAS_READ_USER_AND_PRIMAEY_POLICY,true,getApplicationContext());

                    }


                });
                ((UserAgreementDialog) dialog).buildContent();
            }
        }
    }

    /**
     * Rotates the stored index through 0, 1 and 2: for example 2 becomes (2+1)%3 = 0. Unlike
     * showUserAgreementDialog, it reads the index without checking isXiaopengCar.
     */
    public final void cycleDialogIndex() {
        int modeNum = 3;
        int dialogIndex = ShareprefenceTool.getInstance().getIntShareprefence("dialogIndex", SydaVikApplication.getInstance(), 0);
        dialogIndex = (dialogIndex+1) % modeNum;
        ShareprefenceTool.getInstance().setIntSharedPreference("dialogIndex", dialogIndex, SydaVikApplication.getInstance());
    }

    /**
     * The index-1 variant. It is the only variant that also reports the policy grant to
     * UMConfigure on agree, and it rotates the index on disagree without checking isXiaopengCar.
     */
    public final void showPrivacyDialog() {
        dialog = new UserAgreementAlertDialog(this);
        if (dialog instanceof UserAgreementAlertDialog){
            if (!dialog.isShowing())
                ((UserAgreementAlertDialog) dialog).show();

            ((UserAgreementAlertDialog) dialog).setListener(new UserAgreementAlertDialog.UserAgreementListener() {
                @Override
                public void onDisagreeClick(View v) {
                    cycleDialogIndex();
                    SydaVikApplication.exitApp();
                }



                @Override
                public void onAgreeClick(View v) {
                    launchNextActivity();
                    ShareprefenceTool.getInstance().setBooleanSharedPreference(com.zalvira.music.tools.Util.HAS_READ_USER_AND_PRIMAEY_POLICY,true,getApplicationContext());
                    UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);

                }


            });
            ((UserAgreementAlertDialog) dialog).buildContent();
        }
    }

    /**
     * The index-2 variant: same agree and disagree flow as showPrivacyDialog, without the
     * UMConfigure grant report.
     */
    public final void showPrivacyDialogAlt() {
        dialog = new SimpleUserAgreementDialog(this);
        if (dialog instanceof SimpleUserAgreementDialog){
            if (!dialog.isShowing())
                ((SimpleUserAgreementDialog) dialog).show();

            ((SimpleUserAgreementDialog) dialog).setListener(new SimpleUserAgreementDialog.UserAgreementListener() {
                @Override
                public void onDisagreeClick(View v) {
                    cycleDialogIndex();
                    SydaVikApplication.exitApp();
                }



                @Override
                public void onAgreeClick(View v) {
                    launchNextActivity();
                    ShareprefenceTool.getInstance().setBooleanSharedPreference(com.zalvira.music.tools.Util.HAS_READ_USER_AND_PRIMAEY_POLICY,true,getApplicationContext());
                }


            });
            ((SimpleUserAgreementDialog) dialog).buildContent();
        }
    }

    /**
     * SDKs start before the next screen opens. Only the StartSecondActivity branch forwards the
     * launch intent's action, data and extras, so that screen can act on VIEW, play and stop
     * requests. finish() runs on every branch, which keeps this activity out of the back stack.
     */
    public final void launchNextActivity(){
        initSdks();
        if (Util.checkIsProductAppRoonServer()) {
            Intent intent = new Intent(this, AudioPlayActivity.class);
            startActivity(intent);
        } else if (Util.checkIsProductAppRoonCayin()) {
            Intent intent = new Intent(this, AudioPlayN6Activity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StartSecondActivity.class);
            if (Util.checkIsHarmonyCar()){
                // The exception is created only to print the launch intent's action, data and
                // extras as a stack trace; it is never thrown.
                new Exception("###"+"action:"+getIntent().getAction()+" ,data:"+getIntent().getData()+" ,extras:" + getIntent().getExtras()).printStackTrace();
            }

            intent.setAction(getIntent().getAction());
            intent.setData(getIntent().getData());

            Bundle bundle = getIntent().getExtras();
            // getExtras() returns null when the intent has no extras, so they are copied only when
            // present.
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            startActivity(intent);

        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Marks the back press so StartSecondActivity finishes when it next resumes.
        backPressed = true;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasReadPolicy = ShareprefenceTool.getInstance().getBooleanShareprefence(com.zalvira.music.tools.Util.HAS_READ_USER_AND_PRIMAEY_POLICY, this, false);

        Intent intent = getIntent();
        String intentAction = intent.getAction();
        if (intentAction != null) {
            // Deep link: the event is posted only when an "id" query parameter exists. shareType
            // may be null, and isStreaming defaults to true when absent. For example ?id=42 posts
            // AlbumSelectEvent("42", null, true). Sticky posting lets subscribers that register
            // later still receive it.
            if (intentAction.equals(Intent.ACTION_VIEW)) {
                Uri data = intent.getData();
                if (data != null) {
                    String id = data.getQueryParameter("id");
                    String shareType = data.getQueryParameter("shareType");
                    boolean isStreaming = data.getBooleanQueryParameter("isStreaming", true);
                    if (! TextUtils.isEmpty(id)) {
                        EventBus.getDefault().postSticky(new AlbumSelectEvent(id, shareType, isStreaming));
                    }
                }
            } else if (intentAction.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")) {

                if (getIntent() != null) {
                    UsbDevice entity = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // The attach event is posted sticky with the tag "usb_start"; the device extra
                    // is passed on as read, even if it is absent.
                    UsbDeviceEntry usbDeviceEntry = new UsbDeviceEntry("usb_start", entity);
                    EventBus.getDefault().postSticky(usbDeviceEntry);
                }

                // 前台已有 BaseActivity 时直接结束
                if (SydaVikApplication.getTopActivity() instanceof BaseActivity) {
                    // An app screen is already in front, so this activity stops here and skips
                    // both the agreement and the launch; the sticky event stays available.
                    finish();
                    return;
                }
            }
        }

        if (getIntent() != null) {

            // A non-empty "to" extra is passed on as a sticky ValueHolder for a later screen.
            String webType = getIntent().getStringExtra("to");
            if (! TextUtils.isEmpty(webType)) {
                EventBus.getDefault().postSticky(new ValueHolder(webType));
            }
        }
        // The dialog appears only when the policy has not been read and the product requires it;
        // otherwise the app goes straight on.
        if (!hasReadPolicy && Util.checkIsShowUserArgumentDialog()) {
            showUserAgreementDialog();
        } else {
            launchNextActivity();
        }

        // Cleared after the dialog or launch step, so a back press from an earlier run no longer
        // applies.
        backPressed = false;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissed here so a dialog still showing does not outlive its activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
