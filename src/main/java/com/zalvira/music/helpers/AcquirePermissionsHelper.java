/*
 * Requests Android runtime permissions through RxPermissions and reports the result through
 * PermissionsCallBack. Depending on IS_ENABLED_PERMISSIONS_INTRO, a request is preceded either by
 * a title/content overlay added to the activity's root layout or by a tip dialog whose buttons can
 * proceed, postpone, or store a do-not-ask-again flag through ShareprefenceTool. The overlay is
 * removed when a result arrives, or otherwise by one shared static Runnable posted 20 seconds
 * later on the application's main handler. File access is handled separately: on API 30 and up,
 * unless turned off by a preference or a device check, it routes to the all-files-access settings
 * screen instead of the read/write runtime permissions. Static helpers check Bluetooth, overlay
 * and file permissions.
 */
package com.zalvira.music.helpers;

import androidx.core.content.ContextCompat;

import app.dialog.CommonDialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.PermssionUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.annotations.NonNull;

import org.apache.log4j.Logger;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;


/**
 * 获取权限的辅助类
 */
public class AcquirePermissionsHelper {
    private static final String TAG = "AcquirePermissionsHelpe";
    //文件读写权限
    public final static String[] PERMISSIONS_FOR_FILES_RW = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Single shared instance: each intro view added by addPermissionsViewToActivity retargets and
     * reposts it, so only the most recently added view has a pending 20-second auto-removal.
     */
    private static final RemovePermissionsViewFromActivityRunnable removePermissionsViewFromActivityRunnable = new RemovePermissionsViewFromActivityRunnable();
    /**
     * Set to true by any denied permission during acquirePermissions and read when the request
     * stream completes; it is reset at the start of each call, so overlapping requests on the same
     * helper share one flag.
     */
    private boolean mHasFailureRequest;


    /**
     * Activity given to the constructor; preference reads and the settings intents in
     * showPermissionTip use it even when another activity is passed in as an argument.
     */
    private Activity mActivity;
    /**
     * Bound to mActivity at construction; acquirePermissions requests through it whatever activity
     * argument it receives.
     */
    private RxPermissions mRxPermissions;
    private Logger mLogger = Logger.getLogger(AcquirePermissionsHelper.class);
    /**
     * Refreshed from the support_all_files preference in checkPermissionsAndAcquire and cleared
     * when neither all-files settings screen can be opened; the checks themselves read the
     * preference through isNewFilePermission.
     */
    private boolean supportAllFile = true;

    /**
     * Evaluated once when the class loads: true when Util.checkAppIsProductPRO() is false. When
     * true, requests show the overlay intro view; when false, checkPermissionsAndAcquire shows the
     * tip dialog first.
     */
    public static final boolean IS_ENABLED_PERMISSIONS_INTRO = !Util.checkAppIsProductPRO();


    /**
     * Removes the intro view if it is still attached when the delayed post fires. Activity and
     * view are held weakly so a pending post does not keep them alive; a collected reference
     * yields null, which removePermissionsViewFromActivity ignores.
     */
    public static class RemovePermissionsViewFromActivityRunnable implements Runnable {
        private WeakReference<Activity> refActivity;
        private WeakReference<View> refPermissionsIntroView;

        /**
         * Only the static field above creates an instance.
         */
        private RemovePermissionsViewFromActivityRunnable() {
        }

        @Override
        public void run() {
            // Both references stay null until addPermissionsViewToActivity first sets them.
            if (refActivity == null || refPermissionsIntroView == null) {
                return;
            }

            AcquirePermissionsHelper.removePermissionsViewFromActivity(refActivity.get(), refPermissionsIntroView.get());
        }
    }

    /**
     * Used by showPermissionTipDialog: onNext for the go-to-set button, onAskNoMore for the
     * ask-no-more button; the next-time button calls neither.
     */
    public interface OnPermissionTipDialogCallback {
        void onNext();

        void onAskNoMore();
    }

    /**
     * Outcome of a permission request. Not every path reports: a tip dialog closed with next-time,
     * or an error in the request stream, calls neither method.
     */
    public interface PermissionsCallBack {
        void onSuccess();

        void onFailed();
    }

    /**
     * Binds both mActivity and the RxPermissions instance to this one activity.
     */
    public AcquirePermissionsHelper(Activity activity) {
        this.mActivity = activity;
        mRxPermissions = new RxPermissions(activity);
    }


    /**
     * Requests an arbitrary permission set. If any are missing and the product/device check
     * passes, a stored per-set flag decides whether to report onFailed at once; otherwise the
     * intro overlay or the tip dialog leads into acquirePermissions. When nothing is missing or
     * the check fails, it goes straight to acquirePermissions.
     */
    public void checkPermissionsAndAcquire(Activity activity, final String[] permissions, final String title, final String content, final PermissionsCallBack callBack) {
        // Key text comes from the array's string form, e.g. {READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE} gives "[android.permission.READ_EXTERNAL_STORAGE,
        // android.permission.WRITE_EXTERNAL_STORAGE]"; the same permissions in another order give
        // a different key.
        final String PERMISSIONS = Arrays.toString(permissions);
        if (PermssionUtils.lacksPermissions(activity, permissions) && (Util.checkAppIsProductApp() || Util.checkIsHarmonyCar())) {
            final String disallowTipsKey = PERMISSIONS + "_disallow_tip";
            // Only the dialog's ask-no-more button sets this flag; once set, this method reports
            // onFailed for this set without asking, as long as the permissions stay missing.
            boolean hasRequestNoMore = ShareprefenceTool.getInstance().getBooleanShareprefence(disallowTipsKey, mActivity, false);
            if (hasRequestNoMore) {
                if (callBack != null) {
                    callBack.onFailed();
                }
                return;
            }
            // Final copy so the anonymous callbacks below can capture the activity.
            final Activity activity1 = activity;

            if (IS_ENABLED_PERMISSIONS_INTRO) {
                // Removed again on whichever outcome acquirePermissions reports.
                final View permissionsIntroView = addPermissionsViewToActivity(activity, title, content);
                acquirePermissions(activity, permissions, title, content, new PermissionsCallBack() {
                    @Override
                    public void onSuccess() {
                        removePermissionsViewFromActivity(activity1, permissionsIntroView);
                        if (callBack != null) {
                            callBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed() {
                        removePermissionsViewFromActivity(activity1, permissionsIntroView);
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                });
            } else {
                // Dialog path: go-to-set starts the request, ask-no-more stores the flag without
                // calling callBack, and next-time only closes the dialog.
                showPermissionTipDialog(activity, content, new OnPermissionTipDialogCallback() {
                    @Override
                    public void onNext() {
                        acquirePermissions(activity1, permissions, title, content, callBack);
                    }

                    @Override
                    public void onAskNoMore() {
                        ShareprefenceTool.getInstance().setBooleanSharedPreference(disallowTipsKey, true, activity1);
                    }
                });
            }
        } else {
            // Permissions already held, or the product/device check failed: request directly;
            // RxPermissions reports already-granted permissions as granted without a system
            // prompt.
            acquirePermissions(activity, permissions, title, content, callBack);
        }
    }

    /**
     * Requests each permission in turn and counts granted results; onSuccess fires when the count
     * reaches permissions.length, onFailed fires at completion if any were denied. With two
     * permissions both granted, the second emission makes the count 2 >= 2; if one is denied the
     * count stops at 1 and doOnComplete reports onFailed.
     */
    public void acquirePermissions(final Activity activity, final String[] permissions, final String title, final String content, final PermissionsCallBack callBack) {
        // Local to this call, unlike mHasFailureRequest.
        final List<Permission> grantedPermission = new ArrayList<>();
        // Start time used both for logging and for the 200 ms settings shortcut below.
        final long requestPermStartAt = System.currentTimeMillis();
        // Reset so a denial from an earlier call does not make this one fail.
        mHasFailureRequest = false;

        // 显示获取权限说明
        final View permissionsIntroView = IS_ENABLED_PERMISSIONS_INTRO ? addPermissionsViewToActivity(activity, title, content) : null;

        // requestEach emits one Permission per requested name and then completes, so doOnComplete
        // runs after every accept call below.
        mRxPermissions.requestEach(permissions)
                .doOnComplete(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        mLogger.info("acquirePermissions() doOnComplete mHasFailureRequest: " + mHasFailureRequest
                                + " ,took:" + (System.currentTimeMillis() - requestPermStartAt));
                        if (mHasFailureRequest) {
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                            // onFailed is called first; a denial that returned in under 200 ms
                            // also opens this app's system details settings screen, e.g. after 120
                            // ms the screen opens, after 900 ms only onFailed runs.
                            long requestPermDeltaTime = System.currentTimeMillis() - requestPermStartAt;
                            // 如果申请请求返回时间大于200ms,则不走下面的逻辑
                            if (requestPermDeltaTime < 200) {
                                // startActivity can throw, e.g. ActivityNotFoundException when
                                // nothing handles the intent; the failure is only printed.
                                try {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                } catch (Throwable e) {
                                    HibyMusicSdk.printStackTrace(e);
                                }
                            }
                        }
                    }
                })
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@NonNull Permission permission) throws Exception {
                        mLogger.info("acquirePermissions() permission : " + permission.name);
                        // The first emission removes the intro view and cancels its 20-second
                        // auto-removal; later emissions find it already detached.
                        removePermissionsViewFromActivity(activity, permissionsIntroView);
                        // A denied item is not counted; the stream keeps going and the failure is
                        // reported once at completion.
                        if (!permission.granted) {
                            // 用户拒绝了该权限
                            mHasFailureRequest = true;
                            return;
                        }
                        grantedPermission.add(permission);
                        // Reached only when every emitted permission was granted, since denied
                        // items return before being added.
                        if (grantedPermission.size() >= permissions.length) {
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // An error ends the request without calling callBack and without removing
                        // the intro view, which is then left to the 20-second auto-removal.
                        mLogger.info("acquirePermissions()  Throwable");
                    }
                });
    }


    @SuppressLint("CheckResult")
    public static void acquireAndroidSBlueToothPermissions(Activity activity, final String title, final String content, final PermissionsCallBack callBack) {
        if (isHasBlueToothPermission(activity)) {
            if (callBack != null) {
                callBack.onSuccess();
            }
            return;
        }
        if (IS_ENABLED_PERMISSIONS_INTRO) {
            final View permissionsIntroView = addPermissionsViewToActivity(activity, title, content);
            // A new RxPermissions is created here because this method is static and has no helper
            // instance.
            new RxPermissions(activity).request(
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    ).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            removePermissionsViewFromActivity(activity, permissionsIntroView);
                            if (granted) {
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailed();
                                }
                            }
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Removed on error as well, so the overlay does not wait for the
                            // 20-second fallback.
                            removePermissionsViewFromActivity(activity, permissionsIntroView);
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                        }
                    });
        } else {
            new RxPermissions(activity).request(
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    ).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                if (callBack != null) {
                                    callBack.onSuccess();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailed();
                                }
                            }
                        }
                    }
                    , new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (callBack != null) {
                                callBack.onFailed();
                            }
                        }
                    });
        }
    }

    @SuppressLint("InflateParams")
    public static View addPermissionsViewToActivity(Activity activity, final String title, final String content) {
        if (activity == null) {
            return null;
        }

        ViewGroup contentLay = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup activityLay = (ViewGroup) contentLay.getChildAt(0);
        // Scans from the last child and removes at most one child carrying the
        // popbar_load_permission id before adding the new view.
        for (int i = activityLay.getChildCount() - 1; i >= 0; i--) {
            View childView = activityLay.getChildAt(i);
            if (childView.getId() == R.id.popbar_load_permission) {
                activityLay.removeView(childView);
                break;
            }
        }

        // Inflated with no parent, so the root's layout attributes are dropped and addView gives
        // it activityLay's default layout parameters.
        View permissionsIntroView = LayoutInflater.from(activity).inflate(R.layout.layout_permissions_intro_view, null);
        TextView titleTv = permissionsIntroView.findViewById(R.id.title_tv);
        titleTv.setText(title);
        TextView msgTv = permissionsIntroView.findViewById(R.id.content_tv);
        msgTv.setText(content);

        activityLay.addView(permissionsIntroView);

        // Cancel any pending auto-removal before retargeting the shared runnable, then post it for
        // 20 * 1000 = 20000 ms, so this view disappears after 20 seconds unless a result removes
        // it first.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(removePermissionsViewFromActivityRunnable);
        removePermissionsViewFromActivityRunnable.refActivity = new WeakReference<Activity>(activity);
        removePermissionsViewFromActivityRunnable.refPermissionsIntroView = new WeakReference<View>(permissionsIntroView);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(removePermissionsViewFromActivityRunnable, 20 * 1000);

        return permissionsIntroView;
    }

    /**
     * Detaches the view from the same root layout addPermissionsViewToActivity used and cancels
     * the pending auto-removal; calling it again for a view already detached leaves the layout
     * unchanged.
     */
    public static void removePermissionsViewFromActivity(Activity activity, View permissionsIntroView) {
        if (activity == null) {
            return;
        }

        if (permissionsIntroView == null) {
            return;
        }

        ViewGroup contentLay = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup activityLay = (ViewGroup) contentLay.getChildAt(0);
        activityLay.removeView(permissionsIntroView);

        // Cancels the shared runnable whichever view it currently targets.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(removePermissionsViewFromActivityRunnable);
    }


    /**
     * Below API 31 these three runtime permissions do not exist, so true is returned; from 31 on,
     * all three must be granted.
     */
    public static boolean isHasBlueToothPermission(Context context) {
        int version = android.os.Build.VERSION.SDK_INT;
        if (version < 31) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * When Bluetooth permission is missing, deletes four stored settings from the OPTION
     * preferences file; each removal is written synchronously with commit.
     */
    public static void clearBlueSetting(Context context) {
        if (!isHasBlueToothPermission(context)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit();
            editor.remove("UAT_SWITCH").commit();
            SharedPreferences.Editor editor1 = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit();
            editor1.remove("LHDC_SEETTING").commit();
            SharedPreferences.Editor editor2 = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit();
            editor2.remove("TELROTRA_OPEN_STATE").commit();
            SharedPreferences.Editor editor3 = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit();
            editor3.remove("HL_SERVER_START").commit();
        }
    }

    /**
     * True when the app may draw overlays over other apps.
     */
    public static boolean hasFloatPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the overlay-permission settings screen for this package; the result comes back to the
     * activity's onActivityResult with requestCode.
     */
    public static void requestSettingCanDrawOverlays(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())), requestCode);
    }
    @SuppressLint("NewApi")
    public static boolean hasFilePermission() {
        boolean hasFilePermission = true;

        if (isNewFilePermission()) {
            hasFilePermission = Environment.isExternalStorageManager();
        } else {
            if (PermssionUtils.lacksPermissions(SydaVikApplication.getInstance(), PERMISSIONS_FOR_FILES_RW)) {
                if (Util.checkAppIsProductApp() || Util.checkIsHarmonyCar()) {
                    hasFilePermission = false;
                }
            }
        }
        return hasFilePermission;
    }

    /**
     * Returns true when read/write storage permissions are missing for mActivity, not when they
     * are held.
     */
    public boolean checkPermission() {
        boolean hasNoFilePermission;
        hasNoFilePermission = PermssionUtils.lacksPermissions(mActivity, PERMISSIONS_FOR_FILES_RW);
        return hasNoFilePermission;

    }

    @SuppressLint("NewApi")
    public void checkPermissionsAndAcquire(final String title, final String content, final PermissionsCallBack callBack) {
        supportAllFile = ShareprefenceTool.getInstance().getBooleanShareprefence("support_all_files", mActivity, true);
        if (isNewFilePermission()) {
            if (Environment.isExternalStorageManager()) {
                if (callBack != null) {
                    callBack.onSuccess();
                }
            } else {
                boolean hasRequestNoMore = ShareprefenceTool.getInstance().getBooleanShareprefence("permission_request_flag", mActivity, false);
                if (hasRequestNoMore) {
                    ToastTool.showToast(mActivity, R.string.go_to_setting_to_enable_file_permission);
                    return;
                }
                showPermissionTip(mActivity, title, content);
            }
        } else {
            if (PermssionUtils.lacksPermissions(mActivity, PERMISSIONS_FOR_FILES_RW) && (Util.checkAppIsProductApp() || Util.checkIsHarmonyCar())) {
                boolean hasRequestNoMore = ShareprefenceTool.getInstance().getBooleanShareprefence("permission_request_flag", mActivity, false);
                if (hasRequestNoMore) {
                    ToastTool.showToast(mActivity, R.string.go_to_setting_to_enable_file_permission);
                    return;
                }
                showPermissionTip(mActivity, title, content);
            } else {
                acquirePermissions(mActivity, PERMISSIONS_FOR_FILES_RW, title, content, callBack);
            }
        }
    }

    @SuppressLint("NewApi")
    private static boolean isNewFilePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Util.checkIsXiaopengCar()) {
                return false;
            }
            return ShareprefenceTool.getInstance().getBooleanShareprefence("support_all_files", SydaVikApplication.getInstance(), true);
        }
        return false;
    }


    /**
     * Non-cancelable tip with three buttons: go-to-set opens the all-files-access screen or falls
     * back to the read/write runtime request, next-time only closes, and ask-no-more stores
     * permission_request_flag, which makes checkPermissionsAndAcquire show a toast instead of this
     * dialog.
     */
    private void showPermissionTip(Activity activity, String title, String content) {
        final CommonDialog dialog = new CommonDialog(activity, R.style.customDialog, 92);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.titleView.setText(NameString.getResoucesString(activity, R.string.permission_tip));
        TextView textView = new TextView(activity);
        textView.setText(content);
        // 10 dp of padding converted to pixels for this screen.
        int chaSize = GetSize.dip2px(activity, 10);
        textView.setPadding(chaSize, chaSize, chaSize, chaSize);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.firstText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.firstText.setFocusable(true);
        dialog.firstText.setText(R.string.go_to_set);
        dialog.firstText.setOnClickListener(v -> {
            dialog.dismiss();
            // Rechecked at click time, so a preference change since the dialog opened is honoured.
            if (isNewFilePermission()) {
                // Per-app screen first; if no activity handles it, the general all-files list; if
                // that also fails, all-files mode is switched off in preferences and the
                // read/write runtime request is made instead, with no callback.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                try {
                    mActivity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException e) {
                    Intent intent_ = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    intent_.setData(Uri.parse("package:" + mActivity.getPackageName()));
                    LogWriter.getInstance().recordErrorLog(e);
                   try {
                       mActivity.startActivity(intent_);
                   }catch ( Exception e2){
                       supportAllFile = false;
                       ShareprefenceTool.getInstance().setBooleanSharedPreference("support_all_files",false,mActivity);
                       acquirePermissions(activity,PERMISSIONS_FOR_FILES_RW,title,content,null);
                       LogWriter.getInstance().recordErrorLog(e2);
                   }
                }
            } else {
                acquirePermissions(activity,PERMISSIONS_FOR_FILES_RW,title,content,null);
            }
        });
        dialog.secondText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.secondText.setFocusable(true);
        dialog.secondText.setText(R.string.next_time);
        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.thirdText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.thirdText.setFocusable(true);
        dialog.thirdText.setText(R.string.ask_for_no_more);
        dialog.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag checkPermissionsAndAcquire reads; once true, this dialog is not shown
                // from there again.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("permission_request_flag", true, activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout as showPermissionTip, but button presses go to the caller's callback; go-to-set
     * calls onNext before dismissing the dialog.
     */
    private void showPermissionTipDialog(Context context, String content, OnPermissionTipDialogCallback callback) {
        final CommonDialog dialog = new CommonDialog(context, R.style.customDialog, 92);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.titleView.setText(NameString.getResoucesString(context, R.string.permission_tip));
        TextView textView = new TextView(context);
        textView.setText(content);
        int chaSize = GetSize.dip2px(context, 10);
        textView.setPadding(chaSize, chaSize, chaSize, chaSize);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.firstText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.firstText.setFocusable(true);
        dialog.firstText.setText(R.string.go_to_set);
        dialog.firstText.setOnClickListener(v -> {
            if (callback != null) {
                callback.onNext();
            }
            dialog.dismiss();
        });
        dialog.secondText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.secondText.setFocusable(true);
        dialog.secondText.setText(R.string.next_time);
        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.thirdText.setBackgroundResource(R.drawable.selector_text_click_bg);
        dialog.thirdText.setFocusable(true);
        dialog.thirdText.setText(R.string.ask_for_no_more);
        dialog.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAskNoMore();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Non-cancelable exit prompt whose first button kills the app's own process; no other button
     * gets a listener here.
     */
    private void showQuitTip(final Context context) {
        final CommonDialog dialog = new CommonDialog(context, R.style.customDialog, 93);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.titleView.setText(NameString.getResoucesString(context, R.string.tip_exit));
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, R.string.permission_exit));
        int chaSize = GetSize.dip2px(context, 10);
        textView.setPadding(chaSize, chaSize, chaSize, chaSize);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.firstText.setOnClickListener(v -> {
            dialog.dismiss();
            Process.killProcess(Process.myPid());
        });
        dialog.show();

    }

}
