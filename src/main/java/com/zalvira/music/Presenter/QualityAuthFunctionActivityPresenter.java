/*
 * Drives a paid-feature screen: it shows whether the current user has bought the feature, shows
 * the price, and runs the purchase either through Google Play billing or through a domestic pay
 * flow. startSubscribe opens an explanation dialog whose button starts a purchase. On the Google
 * path, GooglePurchasesUpdatedLisenter consumes the purchase, checkMmqFunctionResultForServer
 * verifies the token with the server, and refreshMmqStatus polls the user's status until
 * updateUser(true) can switch the view. On the domestic path, a PayResultEvent on the EventBus
 * starts the same refreshMmqStatus step. mUser is set by updateUser on resume and is read by the
 * later steps, so OnActivityResume must run before a purchase can finish.
 */
package com.zalvira.music.Presenter;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.user.BindQualityAuthDevice;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.MmqPriceInfo;
import com.zalvira.music.sydavik.user.PayManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.DeviceContract;
import app.contract.SubscribeContract;

/**
 * Implements the activity's lifecycle and subscribe callbacks; registers with the EventBus in the
 * constructor and unregisters in OnActivityDestory.
 */
public class QualityAuthFunctionActivityPresenter implements SubscribeContract {
    public static final String TAG = "QualityAuthPresenter";

    /**
     * Holds the explanation dialog so its button listener can dismiss it; it is replaced each time
     * showMmqDialog runs.
     */
    private CommonDialog eclusive_dialog;
    private Activity mActivity;
    private DeviceContract mView;

    /**
     * Price prefix shared by every price-display path; it stays empty on the international path,
     * where only the pay label is shown.
     */
    private String priceString = "";

    /**
     * Handler used to show toast messages. It is built with the no-argument constructor, so
     * messages run on the looper of the thread that created the presenter. Billing callbacks can
     * therefore report errors through handelMessage.
     */
    public static class QualityAuthHandle extends Handler {
        /**
         * A weak reference, so queued messages do not keep the presenter or its activity alive.
         */
        private WeakReference<QualityAuthFunctionActivityPresenter> mReference;

        public QualityAuthHandle(WeakReference<QualityAuthFunctionActivityPresenter> mReference) {
            this.mReference = mReference;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Drops the message once the presenter has been collected.
            if (mReference.get() == null) {
                return;
            }
            switch (msg.what) {
                // Same code that handelMessage sets; the text travels in the Bundle under
                // "show_message".
                case 1001:
                    Bundle data = msg.getData();
                    String message = data.getString("show_message");
                    ToastTool.showToast(mReference.get().mActivity, message);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Receives Google Play purchase results for the listener set in initGooglePay. Each matching,
     * unacknowledged purchase is consumed once, and its token is passed on for server checking.
     */
    public static class GooglePurchasesUpdatedLisenter implements PurchasesUpdatedListener {
        /**
         * Purchases whose consume call has already started, so repeated updates for the same
         * purchase do not consume it twice; cleared when a consume fails so the purchase can be
         * tried again.
         */
        private List<Purchase> mHasConsumeAsyncList = new ArrayList<>();
        private WeakReference<QualityAuthFunctionActivityPresenter> mReference;

        public GooglePurchasesUpdatedLisenter(WeakReference<QualityAuthFunctionActivityPresenter> reference) {
            mReference = reference;
            mHasConsumeAsyncList.clear();
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (final Purchase p : purchases) {
                    // Only the first SKU of each purchase is compared with HibyPayTool.SKUID;
                    // purchases for other products are ignored without a message.
                    if (p.getSkus().size() > 0 && HibyPayTool.SKUID.equals(p.getSkus().get(0))) {
                        // A purchase that is pending, or already acknowledged, falls to the else
                        // branch and only shows the failure toast.
                        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged()) {
                            if (!mHasConsumeAsyncList.contains(p)) {
                                mHasConsumeAsyncList.add(p);
                                HibyPayTool.getInstance().consumeAsync(p, new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                        // The purchase token is sent to the server only after a
                                        // successful consume; the server check then shows the
                                        // loading dialog and polls the status.
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            if (mReference.get() != null)
                                                mReference.get().checkMmqFunctionResultForServer(p.getPurchaseToken());
                                        } else {
                                            if (mReference.get() != null)
                                                mReference.get().handelMessage(mReference.get().mActivity.getApplicationContext().getResources().getString(R.string.response_code_fail));
                                            // Clearing the whole list lets a later purchase update
                                            // retry this purchase, and any other purchase still in
                                            // the list.
                                            mHasConsumeAsyncList.clear();
                                        }
                                    }
                                });
                            }
                        } else {
                            if (mReference.get() != null)
                                mReference.get().handelMessage(mReference.get().mActivity.getApplicationContext().getResources().getString(R.string.response_code_fail));
                        }
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "onPurchasesUpdated: cancel " + purchases);
                if (mReference.get() != null)
                    mReference.get().handelMessage(mReference.get().mActivity.getApplicationContext().getResources().getString(R.string.rmp_cancel));

            } else {
                if (mReference.get() != null)
                    mReference.get().handelMessage(mReference.get().mActivity.getApplicationContext().getResources().getString(R.string.mmq_paid_google_developer_error));

            }
        }
    }

    /**
     * Loading dialog shared by the server check and the status polling; showLoaddingDialog reuses
     * it while it is showing, and dismissLoadDialog clears it.
     */
    private Dialog payResultDialog;
    private GooglePurchasesUpdatedLisenter mGooglePayLisenter;
    private QualityAuthHandle mHandle;
    private MmqPriceInfo mmqPriceInfo;
    private HibyUser mUser;

    /**
     * Only international builds set up Google Play billing, so startGooglePay depends on this
     * constructor having run in that mode.
     */
    public QualityAuthFunctionActivityPresenter(DeviceContract deviceView, Activity activity) {
        mView = deviceView;
        mActivity = activity;
        if (HiByFunctionTool.isInternational()) {
            initGooglePay();
        }

        if (mHandle == null)
            mHandle = new QualityAuthHandle(new WeakReference<>(this));

        registerEventBus();
        updateMmqExplain();
    }

    /**
     * Creates the purchase listener once and attaches it to the shared HibyPayTool instance, so
     * purchase results for this activity reach this presenter.
     */
    private void initGooglePay() {
        if (mGooglePayLisenter == null) {
            mGooglePayLisenter = new GooglePurchasesUpdatedLisenter(new WeakReference<>(this));
        }
        HibyPayTool.getInstance().initGooglePay(mActivity).setResultLisenter(mGooglePayLisenter);
    }

    /**
     * Number of status polls in the current refreshMmqStatus run; it is reset to zero only when
     * polling gives up.
     */
    private int retryCount = 0;

    /**
     * Asks the server whether the Google purchase token is valid. A pass continues into
     * refreshMmqStatus while the loading dialog stays up. A fail, or an error, dismisses the
     * dialog; the fail case also shows an update-failed toast.
     */
    private void checkMmqFunctionResultForServer(final String purchaseToken) {
        showLoaddingDialog();
        UserManager.getInstance().checkGoogleBill(purchaseToken).call(true, new Callback<Boolean>() {
            @Override
            public void onError(Throwable e) {
                dismissLoadDialog();
            }

            @Override
            public void onSuccess(Boolean ispass) {
                Log.d(TAG, "onSuccess: ispass: " + ispass);
                if (ispass) {
                    refreshMmqStatus();
                } else {
                    dismissLoadDialog();
                    ToastTool.showToast(mActivity, R.string.hiby_fimware_response_equipment_updata_failed);
                }

            }
        });

    }

    /**
     * Nulling the field after dismissal makes the next showLoaddingDialog build a fresh dialog.
     */
    private void dismissLoadDialog() {

        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }

        payResultDialog = null;
    }

    /**
     * Guarded, because EventBus rejects registering the same subscriber twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void OnActivityResume() {
        updateUser(false);
    }

    /**
     * Reloads the active user and updates the view. With no user, the activity is replaced by the
     * login screen. When the feature is unpaid (getMmq below 1), it shows the pay label, refreshes
     * the status from the server, and in product builds shows the price. When it is paid, it shows
     * the paid label and picks the view mode. isMmqPaySuccess forces the mode to be picked again
     * after a purchase.
     */
    private void updateUser(boolean isMmqPaySuccess) {
        mUser = getUser();
        if (mUser == null) {
            mActivity.finish();
            // finish() only schedules closing, so the login activity can still be started from
            // this activity afterwards.
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            return;
        }

        // Unpaid path. The second argument of setConnectState is true here and false on the paid
        // paths; in the price paths it is true only when getMmq is exactly 0.
        if (mUser.getMmq() < 1) {
            mView.setConnectState(mActivity.getResources().getString(R.string.mmq_pay_), true);

            mUser.updateMmqStatus(new Callback<List<BindQualityAuthDevice>>() {

                @Override
                public void onError(Throwable e) {
                    mView.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
                }

                @Override
                public void onSuccess(List<BindQualityAuthDevice> hibyDeviceList) {
                    // On any successful refresh, the label changes to paid and the mode is picked
                    // from the refreshed getMmq. A value of 1 in a product build shows the bind
                    // mode and the unbind notice; any other value shows the function mode.
                    mView.setConnectState(mActivity.getResources().getString(R.string.function_paid), false);
                    if (mUser.getMmq() == 1 && Util.checkAppIsProductApp()) {
                        mView.setDeviceType(DeviceContract.DeviceType.BINDDEVICETYPE);
                        showUnbindDialog();
                    } else {
                        mView.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
                    }
                }
            });

            // Non-product builds skip the price display entirely.
            if (Util.checkAppIsProductApp() == false) {
                return;
            }

            if (mmqPriceInfo == null) {
                // The price is fetched once and cached in mmqPriceInfo; later resumes take the
                // cached branch below.
                PayManager.getInstance().findMmqProductPrice("HIBY", "3").call(new Callback<MmqPriceInfo>() {

                    @Override
                    public void onSuccess(MmqPriceInfo mmqPriceInfo) {
                        QualityAuthFunctionActivityPresenter.this.mmqPriceInfo = mmqPriceInfo;

                        if (QualityAuthFunctionActivityPresenter.this.mmqPriceInfo != null && Util.checkAppIsProductApp()) {
                            if (HiByFunctionTool.isInternational() == false) {
                                String disPrice = QualityAuthFunctionActivityPresenter.this.mmqPriceInfo.getDiscountPrice();
                                // An empty discount, or one equal to the full price, shows the
                                // full price. Otherwise the discount is shown and the full price
                                // is sent to the view separately. For example, money "30" and
                                // discount "18" give "¥18/" and sendCommand("30").
                                if (TextUtils.isEmpty(disPrice) || disPrice.equals(QualityAuthFunctionActivityPresenter.this.mmqPriceInfo.getMoney())) {
                                    priceString = "¥" + QualityAuthFunctionActivityPresenter.this.mmqPriceInfo.getMoney() + "/";
                                } else {
                                    priceString = "¥" + disPrice + "/";
                                    mView.sendCommand(QualityAuthFunctionActivityPresenter.this.mmqPriceInfo.getMoney());
                                }
                            }
                            // In international builds priceString is not set here, so the label is
                            // the pay text with whatever prefix an earlier call left (initially
                            // none).
                            QualityAuthFunctionActivityPresenter.this.mView.setConnectState(priceString + mActivity.getString(R.string.mmq_pay_), mUser.getMmq() == 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });
                return;
            } else {
                // Same price formatting as the fetch callback, applied to the cached price info.
                if (Util.checkAppIsProductApp()) {
                    String disPrice = QualityAuthFunctionActivityPresenter.this.mmqPriceInfo.getDiscountPrice();
                    if (TextUtils.isEmpty(disPrice) || disPrice.equals(mmqPriceInfo.getMoney())) {
                        priceString = "¥" + mmqPriceInfo.getMoney() + "/";
                    } else {
                        priceString = "¥" + disPrice + "/";
                        mView.sendCommand(mmqPriceInfo.getMoney());
                    }
                    mView.setConnectState(priceString + mActivity.getString(R.string.mmq_pay_), mUser.getMmq() == 0);
                }
            }

            return;
        } else {
            mView.setConnectState(mActivity.getResources().getString(R.string.function_paid), false);
        }
        // Paid path. The mode is picked only when none is set yet or a purchase just succeeded;
        // otherwise the current mode is set again so the view refreshes without switching.
        DeviceContract.DeviceType deviceType = mView.getDeviceType();
        if (deviceType == DeviceContract.DeviceType.NONE || isMmqPaySuccess) {
            if (mUser.getMmq() == 1 && Util.checkAppIsProductApp()) {
                mView.setDeviceType(DeviceContract.DeviceType.BINDDEVICETYPE);
                showUnbindDialog();
            } else {
                mView.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
            }
        } else {
            mView.setDeviceType(mView.getDeviceType());
        }
    }

    // Polls the server every 500 ms until the purchase shows up, giving up after 30 failed attempts
    private void refreshMmqStatus() {
        // The loading dialog is reused if it is already showing, so repeated polls do not stack
        // dialogs. A non-empty device list runs updateUser(true) and ends the loop. A null or
        // empty list neither dismisses nor reschedules. Only errors schedule another poll, on
        // mHandle after 500 ms.
        showLoaddingDialog();
        if (mUser.getMmq() < 1) {
            retryCount++;
            mUser.updateMmqStatus(new Callback<List<BindQualityAuthDevice>>() {
                @Override
                public void onSuccess(List<BindQualityAuthDevice> bindQualityAuthDevices) {
                    if (bindQualityAuthDevices != null && bindQualityAuthDevices.size() > 0) {
                        updateUser(true);
                        dismissLoadDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // retryCount is raised before each request, so polling stops on the error of
                    // the 31st attempt. The counter is then cleared for the next purchase.
                    if (retryCount > 30) {
                        dismissLoadDialog();
                        ToastTool.showToast(mActivity, R.string.hiby_fimware_response_equipment_updata_failed);
                        retryCount = 0;
                    } else {
                        mHandle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshMmqStatus();
                            }
                        }, 500);
                    }
                }
            });
        } else {
            updateUser(true);
            dismissLoadDialog();
        }
    }

    private void updateMmqExplain() {
        UsbDeviceService.getInstance().getSupportExplain(new Callback<List<UsbDeviceService.SupportExplain>>() {
            @Override
            public void onSuccess(List<UsbDeviceService.SupportExplain> supportExplains) {
            }

            @Override
            public void onError(Throwable e) {

            }
        }, true);
    }

    /**
     * Tells a paid user in a product build to bind a device; shown by updateUser when the bind
     * mode is chosen.
     */
    private void showUnbindDialog() {
        final CommonDialog unbind_device_dialog = new CommonDialog(mActivity, R.style.custom_dialog, 93);

        unbind_device_dialog.setCanceledOnTouchOutside(false);

        unbind_device_dialog.titleView.setText(NameString.getResoucesString(mActivity, R.string.bindlist_toast));

        TextView path_text = new TextView(mActivity);
        path_text.setText(R.string.unbind_device_tips);

        // Padding of 10 dp converted to pixels for this display.
        int size = GetSize.dip2px(mActivity, 10);
        path_text.setPadding(size, size, size, size);

        path_text.setSingleLine(false);
        path_text.setTextSize(15);
        path_text.setTextColor(Color.GRAY);

        unbind_device_dialog.addView(path_text);
        unbind_device_dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbind_device_dialog.dismiss();
            }
        });
        unbind_device_dialog.show();

        // Back closes this notice, unlike the explanation dialog, where Back is swallowed.
        unbind_device_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    unbind_device_dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the user UserManager reports as active; updateUser treats a null result as logged
     * out.
     */
    private HibyUser getUser() {
        final HibyUser user = UserManager.getInstance().currentActiveUser();
        return user;
    }


    /**
     * Domestic payments end here. Only a successful payment for this feature starts status
     * polling, and it runs on the main thread because the dialogs and view are touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event.isMmq() && event.paySuccess()) {
            refreshMmqStatus();
        }
        EventBus.getDefault().removeStickyEvent(this);
    }

    @Override
    public void OnActivityDestory() {
        unregisterEventBus();
    }

    @Override
    public void OnActivityPause() {

    }

    /**
     * Public so the view can show the same non-cancelable loading dialog; an already showing
     * dialog is kept rather than replaced.
     */
    public void showLoaddingDialog() {
        if (payResultDialog != null && payResultDialog.isShowing()) {
            return;
        }

        payResultDialog = TipDialog.createLoadingDialog(mActivity, mActivity.getString(R.string.isLoadingMusic));
        // Not cancelable, so the user cannot back out while a purchase is being verified or
        // polled.
        payResultDialog.setCancelable(false);

        payResultDialog.show();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the feature explanation with a purchase button. The text is loaded from the server in
     * the app's language, with a built-in string when the result is empty or the request fails.
     */
    public void showMmqDialog() {
        eclusive_dialog = new CommonDialog(mActivity, R.style.custom_dialog, 93);
        eclusive_dialog.setCanceledOnTouchOutside(false);

        eclusive_dialog.titleView.setText(NameString.getResoucesString(mActivity, R.string.bindlist_toast));
        TextView path_text = new TextView(mActivity);

        int size = GetSize.dip2px(mActivity, 10);
        path_text.setPadding(size, size, size, size);

        path_text.setSingleLine(false);
        path_text.setTextSize(15);
        path_text.setTextColor(Color.GRAY);

        WindowManager winManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // Only the screen height is used: the scroll area is half of it, so long explanation text
        // scrolls inside the dialog.
        int width = winManager.getDefaultDisplay().getWidth();
        int height = winManager.getDefaultDisplay().getHeight();

        ScrollView scrollView = new ScrollView(mActivity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height / 2));
        scrollView.addView(path_text);
        eclusive_dialog.addView(scrollView);


        eclusive_dialog.show();


        // The listener is attached after show(); the button's behavior depends on the build.
        // International builds open the pay-method dialog leading to startGooglePay. Domestic
        // users without a mobile number are sent to bind one first (bindTip true). Other domestic
        // users go to requestChinaMmqProduct, which reads mUser set by updateUser.
        eclusive_dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eclusive_dialog.dismiss();
                if (HiByFunctionTool.isInternational()) {
                    HibyPayTool.getInstance().showInternationalChangePayDialog(mActivity, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startGooglePay();
                        }
                    });
                } else {
                    if (TextUtils.isEmpty(mUser.getMobile())) {
                        Intent intent = new Intent(mActivity, ChangeBindMobileActivity.class);
                        intent.putExtra("bindTip", true);
                        mActivity.startActivity(intent);
                    } else {
                        requestChinaMmqProduct();
                    }

                }


            }
        });


        eclusive_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Swallows Back, so this dialog can only be closed through its button.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        UsbDeviceService.getInstance().updateMmqExplain(getLanguage(), new Callback<String>() {
            @Override
            public void onSuccess(String content) {
                if (TextUtils.isEmpty(content) == false) {
                    path_text.setText(content);
                } else {
                    path_text.setText(R.string.mmq_function_dialog_content);
                }
            }

            @Override
            public void onError(Throwable e) {
                path_text.setText(R.string.mmq_function_dialog_content);
            }
        });
    }

    /**
     * Starts domestic payment only for a logged-in user whose getMmq is exactly 0. When no price
     * is cached, it fetches one, refreshes the price label, and pays with the fetched info. The
     * callback parameter shadows the field, so the fetched price is used for this request only and
     * mmqPriceInfo stays unset.
     */
    private void requestChinaMmqProduct() {
        if (mUser != null && mUser.getMmq() == 0) {
            if (null == mmqPriceInfo) {
                PayManager.getInstance().findMmqProductPrice("HIBY", "3").call(new Callback<MmqPriceInfo>() {

                    @Override
                    public void onSuccess(MmqPriceInfo mmqPriceInfo) {
                        if (mmqPriceInfo != null) {
                            if (Util.checkAppIsProductApp()) {
                                if (HiByFunctionTool.isInternational() == false) {
                                    String disPrice = mmqPriceInfo.getDiscountPrice();
                                    if (TextUtils.isEmpty(disPrice) || disPrice.equals(mmqPriceInfo.getMoney())) {
                                        priceString = "¥" + mmqPriceInfo.getMoney() + "/";
                                    } else {
                                        priceString = "¥" + disPrice + "/";
                                        mView.sendCommand(mmqPriceInfo.getMoney());
                                    }
                                }
                                mView.setConnectState(priceString + mActivity.getString(R.string.mmq_pay_), mUser.getMmq() == 0);
                            }
                            HibyPayTool.getInstance().requestMmqPay(mActivity, mmqPriceInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                });
            } else {
                HibyPayTool.getInstance().requestMmqPay(mActivity, mmqPriceInfo);
            }

        }
    }

    /**
     * Maps the app language setting to the code used to request the explanation text: CN, HK or
     * EN. With the "Default" setting, the system locale's display name decides; a zh_TW locale,
     * for instance, gives HK unless its display name matches the simplified checks first. Any
     * other setting containing "Simplified" gives CN, "Traditional" gives HK, and the rest give
     * EN.
     */
    private String getLanguage() {
        String appLanguage = LanguageTool.getInstance().getAppLanguage();
        if (appLanguage.equals("Default")) {
            Locale appLocal;
            // From Android N on, the configuration holds a locale list; the first entry is the
            // primary locale. Older versions expose only the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                appLocal = mActivity.getResources().getConfiguration().getLocales().get(0);
            } else {
                appLocal = mActivity.getResources().getConfiguration().locale;
            }
            String localeDisplay = appLocal.getDisplayName();
            if (localeDisplay.contains("简体") || localeDisplay.contains("中国")) {
                appLanguage = "CN";
            } else if (localeDisplay.contains("繁體") || appLocal.toString().equals("zh_TW") || localeDisplay.contains("台灣")) {
                appLanguage = "HK";
            } else {
                appLanguage = "EN";
            }
        } else {
            if (appLanguage.contains("Simplified")) {
                appLanguage = "CN";
            } else if (appLanguage.contains("Traditional")) {
                appLanguage = "HK";
            } else {
                appLanguage = "EN";
            }
        }
        return appLanguage;
    }

    /**
     * Looks up the in-app product for HibyPayTool.SKUID and launches the billing flow for it. The
     * result comes back later through GooglePurchasesUpdatedLisenter, not here.
     */
    private void startGooglePay() {
        List<String> skuList = new ArrayList<>();
        skuList.add(HibyPayTool.SKUID);
        HibyPayTool.getInstance().querySkuDetailsAsync(BillingClient.SkuType.INAPP,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                        // A failed query, or a missing product list, reports the not-found message
                        // and launches nothing.
                        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetails == null) {
                            handelMessage(mActivity.getApplicationContext().getResources().getString(R.string.google_pay_sku_list_not_found));
                            Log.w(TAG, billingResult.getDebugMessage());
                            return;
                        }

                        // Only a detail whose product id matches SKUID launches a flow; a list
                        // without it ends with no launch and no message.
                        for (ProductDetails skuDetails : productDetails) {
                            String sku = skuDetails.getProductId();
                            if (HibyPayTool.SKUID.equals(sku)) {
                                BillingResult launch = HibyPayTool.getInstance().launchBillingFlow(skuDetails, mActivity);
                                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    handelMessage(mActivity.getApplicationContext().getResources().getString(R.string.response_code_fail));
                                    Log.w(TAG, launch.getDebugMessage());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Routes a toast text through mHandle with what 1001, so billing callbacks can report to the
     * user through the handler's looper.
     */
    private void handelMessage(String message) {
        Message msg = Message.obtain();
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putString("show_message", message);
        msg.setData(bundle);
        mHandle.sendMessage(msg);
    }

    @Override
    public void startSubscribe() {
        showMmqDialog();
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. When none is installed, the
     * ActivityNotFoundException is caught and a toast is shown instead.
     */
    @Override
    public void startWebsite(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(mActivity.getApplicationContext(), R.string.no_connect);
        }
    }
}
