/*
 * Singleton payment helper that turns purchasable items into orders and drives checkout through
 * two routes. The first is Google Play Billing: connect, query the single SKUID product, launch
 * the flow, then consume or acknowledge, or query history. The second is a server bill route: each
 * request* method builds a PriceInfo list and opens a chooser dialog whose buttons carry that list
 * as their tag. DialogMenuOnClickListener reads the tag back and calls payAndAddBill, which
 * requests a bill from PayManager and hands it to the WeChat SDK, the Alipay PayTask or a QR-code
 * activity. State kept on the one instance (resources_channel, the dialogs, the billing client and
 * its ready flag) links these steps, so initGooglePay must run before any billing call and
 * showChangePayDialog before payAndAddBill; results go out as EventBus PayResultEvents or success
 * dialogs.
 */
package com.zalvira.music.tools;

import io.reactivex.schedulers.Schedulers;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.PayQRCodeActivity;
import com.zalvira.music.dingfang.bills.BillInfoEvent;
import com.zalvira.music.online.df.DownloadSet;
import com.zalvira.music.online.df.MonthlySet;
import com.zalvira.music.online.sony.BillInfoV3;
import com.zalvira.music.online.sony.CouponBean;
import com.zalvira.music.online.sony.PriceInfo;
import com.zalvira.music.online.sony.SonyVipInfo;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyPurchasedMallActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.MmqPriceInfo;
import com.zalvira.music.sydavik.user.PayManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.media.NetworkUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Reached only through getInstance(); the nested billing listeners also call getInstance(), so
 * every connection state change and purchase update lands on the same instance's fields.
 */
public class HibyPayTool {
    /**
     * Channel tags: showChangePayDialog stores one in resources_channel, payAndAddBill sends it
     * with the bill, and payFromAlipay and exchangeMqa label their PayResultEvent with a channel.
     */
    public static final String    SONY_CHANNEL = "SONY";
    public static final String    MMQ_CHANNEL  = "HIBY";
    public static final String    HIFI_CHANNEL = "HIFI";
    public static final String    DATE_FORMAT  = "yyyy-MM-dd HH:mm:ss";
    /**
     * Item type codes written into PriceInfo.type so the server can tell a track, an album, a
     * playlist, a VIP term or a download apart; the last three are private because only this class
     * builds those items.
     */
    public static final String    HIFI_TRACK_TYPE        = "1";
    public static final String    HIFI_ALBUM_TYPE        = "2";
    public static final String    PAYMENT_OBJ = "payment_obj";
    public static final String    PAYMENT_MODLE = "payment_mode";
    public static final String    PAYMENT_ENDDATE = "payment_enddate";
    /**
     * payType values, one QR variant and one in-app variant per provider; payAndAddBill picks one,
     * and the same string selects the handler in its onSuccess switch, so these must stay
     * compile-time constants usable as case labels.
     */
    public static final String alipay_qr = "ALI_OFFLINE_QRCODE";
    public static final String wechat_qr = "WX_NATIVE";
    public static final String alipay_app = "ALI_APP";
    public static final String wechat_app = "WX_APP";

    public static final int MODLE_VIP = 1;
    public static final int MODLE_SONG = 2;
    public static final int MODLE_MMQ = 3;

    /**
     * Set as the wid of every HiFi download and VIP PriceInfo built here; SONY_WID plays the same
     * role for the SONY_CHANNEL album and track items.
     */
    public static final String HIFI_WID = "a2b3c4d5e6f7g8";
    private static final String  HIFI_PLAYLIST_TYPE       = "3";
    private static final String HIFI_VIP_TYPE        = "4";
    private static final String HIFI_DOWNLOAD_TYPE        = "5";
    /**
     * Type codes for SONY_CHANNEL downloads: SONY_DOWN_ALBUM for a whole album, SONY_DOWN_TRACK
     * for each track in a track list.
     */
    private static final String SONY_DOWN_ALBUM = "2";
    private static final String SONY_DOWN_TRACK = "3";
    private static final String SONY_WID         = "a3b4c5d6e7f8g9";
    private static final String TAG = "HibyPayTool";
    /**
     * At most one loading dialog is tracked: showloaddingDialog reuses it while it is showing, and
     * dismissLoadDialog closes it and clears the reference.
     */
    Dialog loadingDialog;
    /**
     * Guard for showSuccessDialog so a second success message is ignored while one is on screen.
     */
    CommonDialog commanDialog;
    /**
     * Coupon selection handed between screens through setSonyDownloadCoupon; the getter returns a
     * fresh empty list, without storing it, while this is null.
     */
    private List<CheckCoupon>     mCheckCoupons;
    /**
     * The single outside receiver of Play purchase updates; GooglePurchasesUpdatedLisenter
     * forwards to it, and each setResultLisenter call replaces the previous one.
     */
    private PurchasesUpdatedListener mOutSideLisenter ;

    /**
     * Built by initGooglePay; every billing method throws IllegalArgumentException while it is
     * null.
     */
    private BillingClient mBillingClient;
    /**
     * True only after onBillingSetupFinished reports OK; a disconnect or any other setup code sets
     * it back to false.
     */
    private boolean mIsBillingClientReady = false;

    /**
     * Created once and reused for every reconnect started by connectService.
     */
    private GoogleBillingClientStateListener mBillingClientStateLisnter;
    private GooglePurchasesUpdatedLisenter mLisenter;
    public String getResources_channel() {
        return resources_channel;
    }

    /**
     * Empty until the first showChangePayDialog call; it is then read later by payAndAddBill for
     * the bill request and by payFromAlipay for its success event.
     */
    private String resources_channel = "";
    /**
     * volatile so the double-checked locking in getInstance() publishes a fully built instance to
     * other threads.
     */
    private static volatile HibyPayTool   hibyPayTool;
    /**
     * Shared by both chooser dialogs; while one is showing, any request to open another returns
     * early.
     */
    private        Dialog                 mDialog;
    private Dialog exchangeDialog;
    private        String                 toastMsg;
    /**
     * Created only when the constructor's build check passes, and used only by payFromWechat.
     */
    private        IWXAPI                 api;
    /**
     * Starts as the application context and is replaced by the activity's application context in
     * initGooglePay; it backs the network check, the TalkBack check and some toasts.
     */
    private        Context                mContext;
    private static final String WECHATID =  "YOUR_WECHAT_APP_ID";
    private final boolean  mIsIntenationalProduct;
    /**
     * Computed once at class load from Util.getMmqFlag() plus a fixed suffix; it is the only
     * product id querySku ever asks for.
     */
    public static final String SKUID = Util.getMmqFlag()+".inapp.purchase";

    /**
     * Private so the singleton in getInstance() is the only instance; it runs on the first
     * getInstance() call.
     */
    private HibyPayTool() {
        mContext = SydaVikApplication.getAppContext();
        // The WeChat API object is created only when the app is not the international build, or
        // when the Huawei check passes.
        if(!Util.isInternationalAPPVersion() || Util.checkAppIsHuaweiApp()) {
            api = WXAPIFactory.createWXAPI(mContext,WECHATID);
        }

        // Fixed at construction and not changed afterwards.
        mIsIntenationalProduct = HiByFunctionTool.isInternational();

    }

    /**
     * Starts a connection only when not ready and does not wait for it, so the caller's next
     * billing call may still meet a client that is connecting.
     */
    private void checkServicesConnect(){
        if (!mIsBillingClientReady){
            connectService();
        }
    }

    /**
     * Drops the singleton reference, so the next getInstance() builds a fresh instance with fresh
     * state.
     */
    private void clear(){
        hibyPayTool = null;
    }
    /**
     * Throws if initGooglePay has not run; the state listener is created lazily once and then
     * reused for every later startConnection.
     */
    private void connectService() {
        if (mBillingClient ==null) throw new IllegalArgumentException("please call initGooglePay() ,frist!");
        if (mBillingClientStateLisnter==null){
            mBillingClientStateLisnter = new GoogleBillingClientStateListener();
        }
        mBillingClient.startConnection(mBillingClientStateLisnter);
    }

    /**
     * 通过illing返回的Purchase消耗产品
     * @param purchase
     * @param lisenter
     */
    public void consumeAsync(@NonNull final Purchase purchase, ConsumeResponseListener lisenter){
        // 这里针对的是消耗性产品，消耗之后才能重新购买
        if (mBillingClient ==null) throw new IllegalArgumentException("consumeAsync(); error . Please call init(); first!");
        checkServicesConnect();
        // Only a PURCHASED purchase is consumed; for a pending or unspecified one nothing is sent,
        // and the listener is never called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.consumeAsync(consumeParams, lisenter);
        }
    }

    @SuppressLint("CheckResult")
    public void querySkuDetailsAsync(String itemType,ProductDetailsResponseListener listener) {
        if (mBillingClient ==null) throw new IllegalArgumentException("querySkuDetailsAsync(); error . Please call init(); first!");
        checkServicesConnect();
        // When not ready, a one-shot 1000 ms RxJava timer runs querySku without checking readiness
        // again, so the listener gets whatever the client reports at that moment.
        if (mIsBillingClientReady){
            querySku(itemType,listener);
        }else {
            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                    querySku(itemType,listener);
                }
            });
        }

    }


    /**
     * Always asks for exactly one product, SKUID, with the caller's product type; a null client
     * returns without calling the listener.
     */
    private void querySku(String itemType,ProductDetailsResponseListener listener){
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(SKUID)
                .setProductType(itemType)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        if (null == mBillingClient) {
            return;
        }
        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,listener);
    }




    /**
     * Wraps the single ProductDetails in a one-item list; the returned result only tells whether
     * the flow launched, while the purchase itself arrives later via
     * GooglePurchasesUpdatedLisenter and then mOutSideLisenter.
     */
    public BillingResult launchBillingFlow(@NonNull ProductDetails productDetails, Activity activity){
        if (mBillingClient ==null) throw new IllegalArgumentException("launchBillingFlow(); error . Please call init(); first!");
        checkServicesConnect();

        List<BillingFlowParams.ProductDetailsParams> billList = new ArrayList<>();
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams
                .newBuilder()
                .setProductDetails(productDetails)
                .build();
        billList.add(productDetailsParams);
        BillingFlowParams build = BillingFlowParams.newBuilder().setProductDetailsParamsList(billList).build();
        return mBillingClient.launchBillingFlow(activity, build );
    }

    public void acknowledgePurchase(@NonNull final Purchase purchase, AcknowledgePurchaseResponseListener lisenter){
        // 这里针对的是非消耗性product
        if (mBillingClient ==null) throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        checkServicesConnect();
        // Acknowledges only a PURCHASED purchase that is not yet acknowledged; in any other case
        // nothing is sent, and the listener is not called.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams consumeParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.acknowledgePurchase(consumeParams, lisenter);
        }
    }

    /**
     * for iv
     * @param activity
     * @param dialogOnClickListener
     */
    public void showInternationalChangePayDialog(Activity activity
            ,boolean showExchange
            ,final View.OnClickListener dialogOnClickListener) {
        // Re-entry guard shared with showChangePayDialog through mDialog, so only one chooser
        // shows at a time.
        if (null != mDialog && mDialog.isShowing()) {
            return;
        }
        this.mDialog = new Dialog(activity,R.style.Dialog_Fullscreen);

        DialogMenuOnClickListener dialogMenuOnClickListener = new DialogMenuOnClickListener(activity);
        View view = View.inflate(activity, R.layout.item_popupwindows_up, null);
        LinearLayout more_weixin_pay = (LinearLayout) view.findViewById(R.id.more_weixin_pay);
        LinearLayout more_alpay      = (LinearLayout) view.findViewById(R.id.more_alpay);
        LinearLayout international_pay = (LinearLayout) view.findViewById(R.id.international_pay);
        LinearLayout more_exchange    = (LinearLayout) view.findViewById(R.id.more_exchange);
        ImageView imageView = (ImageView)view.findViewById(R.id.pay_back);
        // Both domestic provider rows are hidden and only the international row is shown; the
        // exchange row appears only when showExchange is true.
        if (showExchange) more_exchange.setVisibility(View.VISIBLE);
        more_weixin_pay.setVisibility(View.GONE);
        more_alpay.setVisibility(View.GONE);
        international_pay.setVisibility(View.VISIBLE);
        international_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, and then the chooser is dismissed and mDialog
                // cleared.
                dialogOnClickListener.onClick(v);
                dismissPayDialog();
            }
        });
        more_weixin_pay.setOnClickListener(dialogMenuOnClickListener);
        more_alpay.setOnClickListener(dialogMenuOnClickListener);
        more_exchange.setOnClickListener(dialogMenuOnClickListener);
        imageView.setOnClickListener(dialogMenuOnClickListener);

        mDialog.setContentView(view);
        //设置点击外界消失
        mDialog.setOnCancelListener(dialog -> dismissPayDialog());
        mDialog.show();
        // Sent after show() so accessibility services move focus to the dialog title.
        view.findViewById(R.id.pay_text).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The width is 80% of the display width, truncated to int; for example, a 1080 px wide
        // display gives 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
    }

    /**
     * Clears mDialog even when it was not showing, which lifts the guard in both chooser methods.
     */
    public void dismissPayDialog(){

        if (null != mDialog && mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * Each call builds a new BillingClient for this activity and starts its connection; the
     * purchases listener is created once and reused. enablePendingPurchases lets the library
     * report pending purchases.
     */
    public HibyPayTool initGooglePay(Activity activity){

        if (mLisenter == null){
                mLisenter = new GooglePurchasesUpdatedLisenter();
        }
        mContext = activity.getApplicationContext();
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(mLisenter).enablePendingPurchases()
                .build();
        connectService();
        return this;

    }

    public void setResultLisenter(PurchasesUpdatedListener mLisenter){
        mOutSideLisenter = mLisenter;
    }


    /**
     * The private constructor limits creation to this class; updates are dropped when no outside
     * listener has been set.
     */
    public static class GooglePurchasesUpdatedLisenter implements PurchasesUpdatedListener{

        private GooglePurchasesUpdatedLisenter(){

        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (getInstance().mOutSideLisenter != null){
                getInstance().mOutSideLisenter.onPurchasesUpdated(billingResult,list);
            }
        }
    }




    /**
     * Keeps mIsBillingClientReady in step with the connection; only a response code of OK marks
     * the client ready.
     */
    public static class GoogleBillingClientStateListener implements BillingClientStateListener{

        private GoogleBillingClientStateListener(){

        }
        @Override
        public void onBillingServiceDisconnected() {
            HibyPayTool.getInstance().mIsBillingClientReady = false;
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            Log.d(TAG, "**/onBillingSetupFinished: responseCode: " + responseCode + " , debugMessage："+billingResult.getDebugMessage());
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                HibyPayTool.getInstance().mIsBillingClientReady = true;
            } else {
                HibyPayTool.getInstance().mIsBillingClientReady = false;
            }
        }
    }

    /**
     * Answers from the client's state right now; checkServicesConnect does not wait, so a call
     * made while the connection is still starting can return false.
     */
    public boolean isFeatureSupported(String featureType){
        if (mBillingClient ==null) throw new IllegalArgumentException("isFeatureSupported(); error . Please call init(); first!");
        checkServicesConnect();
        BillingResult billingResult = mBillingClient.isFeatureSupported(featureType);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
            return true;
        }
        Log.e(TAG, "isFeatureSupported: isFeatureSupported = false , errorMsg : "+billingResult.getDebugMessage() );
        return false;
    }

    public void setSonyDownloadCoupon(List<CheckCoupon> mCheckCoupons) {
        this.mCheckCoupons = mCheckCoupons;
    }

    public List<CheckCoupon> getSonyDownloadCoupon() {
        // A null selection gives a new empty list each call; adding to it does not change the
        // stored state.
        if (null == mCheckCoupons) return new ArrayList<>();
        return mCheckCoupons;
    }

    @SuppressLint("CheckResult")
    public void queryPurchaseHistoryAsync(String productType,PurchaseHistoryResponseListener listener) {
        if (mBillingClient ==null) throw new IllegalArgumentException("acknowledgePurchase(); error . Please call init(); first!");
        checkServicesConnect();
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build();
        // Same pattern as querySkuDetailsAsync: if not ready, one retry after 1000 ms, with no
        // second readiness check.
        if (mIsBillingClientReady){
            mBillingClient.queryPurchaseHistoryAsync(params,listener);
        }else {
            Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@io.reactivex.annotations.NonNull Long aLong) throws Exception {
                    mBillingClient.queryPurchaseHistoryAsync(params,listener);
                }
            });
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check skips the lock once the instance
     * exists, and the second check inside the lock stops two threads from both constructing it.
     */
    public static HibyPayTool getInstance(){
        if (null == hibyPayTool){
            synchronized (HibyPayTool.class) {
                if (null == hibyPayTool) {
                    hibyPayTool = new HibyPayTool();
                }
            }
        }
        return hibyPayTool;
    }
    /**
     * Non-static so that clicks can reach this instance's payAndAddBill and dismissPayDialog.
     */
    public  class DialogMenuOnClickListener implements View.OnClickListener {
        private Activity activity;

        public DialogMenuOnClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            List<PriceInfo> PriceInfoObjects = null;
            switch (v.getId()) {
                case R.id.more_weixin_pay:
                case R.id.more_alpay:
                    // The price list rides on the button tag set by showChangePayDialog, so no
                    // separate field links dialog creation to the click.
                    PriceInfoObjects = (List<PriceInfo>) v.getTag();
                    //这里就是订单支付的入口
                    payAndAddBill(activity, PriceInfoObjects, v.getId());
                    // The chooser closes right away; payAndAddBill shows its own loading dialog
                    // while the bill is requested.
                    dismissPayDialog();
                    break;
                case R.id.more_exchange:
                    showExchangeDialog(activity);
                    dismissPayDialog();
                    break;
                case R.id.pay_back:
                    dismissPayDialog();
                    break;
            }
        }
    }

    /**
     * Builds a single download item; the cid is the product id twice, joined by ';' (product id 42
     * gives "42;42"), and the price is turned into a string with +"".
     */
    public void requestHiFiDownloadPay(Activity activity, DownloadSet downloadSet) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(HIFI_WID);
        PriceInfoObject.setMoney(downloadSet.getPrice() + "");
        PriceInfoObject.setName(downloadSet.getName());
        PriceInfoObject.setCid(downloadSet.getProductid() + ";" + downloadSet.getProductid());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setType(HIFI_DOWNLOAD_TYPE);
        priceInfoObjects.add(PriceInfoObject);
        showChangePayDialog(activity, priceInfoObjects, HIFI_CHANNEL, false);
    }

    /**
     * Takes the caller's PriceInfo as is, wraps it in a one-item list and opens the HIFI_CHANNEL
     * chooser with no exchange row.
     */
    public void requestHiFiMusicPay(Activity activity, PriceInfo priceInfo) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        priceInfoObjects.add(priceInfo);
        showChangePayDialog(activity, priceInfoObjects, HIFI_CHANNEL, false);
    }

    public void requestHiFiMusicVipPay(Activity activity, MonthlySet monthlySet) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(HIFI_WID);
        PriceInfoObject.setMoney(monthlySet.getPrice() + "");
        // The name is the month count followed by a fixed label; for example, 3 months gives "3"
        // plus that label.
        PriceInfoObject.setName(monthlySet.getMonth() + "个月会员");
        PriceInfoObject.setCid(monthlySet.getProductid() + ";" + monthlySet.getProductid());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setType(HIFI_VIP_TYPE);
        priceInfoObjects.add(PriceInfoObject);
        showChangePayDialog(activity, priceInfoObjects, HIFI_CHANNEL, false);
    }

    /**
     * Skips the chooser and goes straight to requestExchangeBill; the couponId is set even when it
     * is 0, giving "0".
     */
    public void requestSonyHiresDownMallAlbumExchange(Activity activity, SonyAlbumListBean sonyAlbumListBean) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(SONY_WID);
        PriceInfoObject.setMoney(sonyAlbumListBean.getDiscountPrice() + "");
        PriceInfoObject.setName(sonyAlbumListBean.getName());
        PriceInfoObject.setCid(sonyAlbumListBean.getId());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setType(SONY_DOWN_ALBUM);
        PriceInfoObject.setCouponId(sonyAlbumListBean.getCouponId() + "");
        priceInfoObjects.add(PriceInfoObject);
        requestExchangeBill(activity, priceInfoObjects);
    }

    public void requestSonyHiresDownMallAlbumPay(Activity activity, SonyAlbumListBean sonyAlbumListBean) {

        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(SONY_WID);
        PriceInfoObject.setMoney(sonyAlbumListBean.getDiscountPrice() + "");
        PriceInfoObject.setName(sonyAlbumListBean.getName());
        PriceInfoObject.setCid(sonyAlbumListBean.getId());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setType(SONY_DOWN_ALBUM);
        // Here the couponId is set only when it is non-zero; the free-or-pay choice below tests
        // getDiscount(), while the money comes from getDiscountPrice().
        if (sonyAlbumListBean.getCouponId() != 0) {
            PriceInfoObject.setCouponId(sonyAlbumListBean.getCouponId() + "");
        }
        priceInfoObjects.add(PriceInfoObject);
        if (sonyAlbumListBean.getDiscount() == 0)
            requestFreeBill(activity, priceInfoObjects);
        else
            showChangePayDialog(activity, priceInfoObjects, SONY_CHANNEL, false);
    }

    /**
     * Each track becomes one SONY_DOWN_TRACK item priced with getPrice(), and djq sums
     * getDiscountprice() across the tracks to choose the route.
     */
    public void requestSonyHiresDownMallTrackListPay(Activity activity, List<SonyAudioInfoBean> sonyTracksListBeans) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        double djq = 0;
        for (int i = 0; i < sonyTracksListBeans.size(); i++) {
            SonyAudioInfoBean sonyTracksListBean = sonyTracksListBeans.get(i);
            PriceInfo PriceInfoObject = new PriceInfo();
            PriceInfoObject.setWid(SONY_WID);
            PriceInfoObject.setMoney(sonyTracksListBean.getPrice() + "");
            PriceInfoObject.setName(sonyTracksListBean.getName());
            PriceInfoObject.setCid(sonyTracksListBean.getId());
            PriceInfoObject.setNumber(1);
            PriceInfoObject.setType(SONY_DOWN_TRACK);
            if (sonyTracksListBean.getCouponId() != 0) {
                PriceInfoObject.setCouponId(sonyTracksListBean.getCouponId() + "");
            }
            djq += sonyTracksListBean.getDiscountprice();
            priceInfoObjects.add(PriceInfoObject);
        }
        // A djq sum of 0 takes the free route; for example, discount prices 0 and 0 give 0 and
        // call requestFreeBill, while 0 and 1.5 give 1.5 and open the chooser. An empty list also
        // sums to 0.
        if (djq == 0)
            requestFreeBill(activity, priceInfoObjects);
        else
            showChangePayDialog(activity, priceInfoObjects, SONY_CHANNEL, false);
    }

    /**
     * The wid, type and product id all come from the VIP info; the name is title and subtitle
     * joined with no separator.
     */
    public void requestSonyHiresPay(Activity activity, SonyVipInfo sonyVipInfo) {
        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(sonyVipInfo.getWid());
        PriceInfoObject.setMoney(sonyVipInfo.getDiscountPrice());
        PriceInfoObject.setName(sonyVipInfo.getTitle() + sonyVipInfo.getSubTitle());
        PriceInfoObject.setCid(sonyVipInfo.getProductId());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setType(sonyVipInfo.getType());
        priceInfoObjects.add(PriceInfoObject);
        showChangePayDialog(activity, priceInfoObjects, SONY_CHANNEL, false);
    }

    public void requestMmqPay(Activity activity, MmqPriceInfo mmqPriceInfo) {

        List<PriceInfo> priceInfoObjects = new ArrayList<>();
        PriceInfo PriceInfoObject = new PriceInfo();
        PriceInfoObject.setWid(mmqPriceInfo.getWid());
        PriceInfoObject.setNumber(1);
        PriceInfoObject.setCid(mmqPriceInfo.getId());
        PriceInfoObject.setName(mmqPriceInfo.getExplains());
        String discountPrice = mmqPriceInfo.getDiscountPrice();
        // The discount price is used only when it is non-empty and differs from the money; money
        // "30" with discount "25" gives "25", and discount "" or "30" gives "30".
        if (!TextUtils.isEmpty(discountPrice) && !discountPrice.equals(mmqPriceInfo.getMoney())) {
            PriceInfoObject.setMoney(discountPrice);
        } else {
            PriceInfoObject.setMoney(mmqPriceInfo.getMoney());
        }
        PriceInfoObject.setType(mmqPriceInfo.getType());
        priceInfoObjects.add(PriceInfoObject);
        // This is the only request method that opens the chooser with the exchange row visible.
        showChangePayDialog(activity, priceInfoObjects, MMQ_CHANNEL, true);
    }

    /**
     * 购物车购买支付
     *
     * @param priceInfoObjects
     */
    public void payAndAddBill(Activity activity, List<PriceInfo> priceInfoObjects, int viewId) {

        // Every money string must parse as a double; items priced "12.5" and "7.5" give 20.0,
        // which is sent as "20.0".
        double totalMoney = 0;
        for (int i = 0; i < priceInfoObjects.size(); i++) {
            PriceInfo obj = priceInfoObjects.get(i);
            totalMoney += Double.parseDouble(obj.getMoney());
        }
        try {
            JSONArray jArray = new JSONArray();
            for (int i = 0; i < priceInfoObjects.size(); i++) {
                // Each PriceInfo is serialized with fastjson and re-parsed into an org.json
                // object; a JSONException jumps to the outer catch before the loading dialog is
                // shown.
                jArray.put(new JSONObject(JSON.toJSONString(priceInfoObjects.get(i))));
            }
            showloaddingDialog(activity);
            String payType;
            // The in-app route is chosen when the provider app is found and neither Util car check
            // is true; otherwise the QR route is used. Any other view id leaves "", which matches
            // no case below, so a successful bill only closes the loading dialog.
            if (viewId == R.id.more_weixin_pay) {
                if (isWeChatAppInstalled(activity) && !Util.checkIsHarmonyCar() && !Util.checkIsXiaopengCar()) {
                    payType = wechat_app;
                } else {
                    payType = wechat_qr;
                }
            } else if (viewId == R.id.more_alpay) {
                if (isAliPayInstalled(activity) && !Util.checkIsHarmonyCar() && !Util.checkIsXiaopengCar()) {
                    payType = alipay_app;
                } else {
                    payType = alipay_qr;
                }
            } else {
                payType = "";
            }
            HibyUser currentUser = UserManager.getInstance().currentActiveUser();
            // With no active user the loading dialog is closed and the method returns without any
            // message.
            if (null == currentUser) {
                dismissLoadDialog();
                return;
            }
            if(!NetworkUtil.isNetworkAvailable(mContext)){
                ToastTool.showToast(mContext, R.string.toast_network_available);
                dismissLoadDialog();
                return;
            }

            // An effectively final copy so the anonymous callback can switch on it.
            String channel = payType;
            // Sends the user email, the total as a string, the payType, the channel stored by the
            // last showChangePayDialog and the item array.
            PayManager.getInstance().requestBillInfoV3(currentUser.email(),totalMoney+"",channel, resources_channel, jArray).call(new Callback<BillInfoV3>() {
                @Override
                public void onSuccess(BillInfoV3 response) {
                    switch (channel) {
                        case wechat_app:
                            payFromWechat(activity, response);
                            break;
                        case wechat_qr :
                        case alipay_qr :
                            payFromQrCode(activity, channel, response, priceInfoObjects);
                            break;
                        case alipay_app:
                            payFromAlipay(activity, response);
                            break;
                        default:
                    }
                    // The loading dialog closes after the handler has started, whichever payType
                    // matched.
                    dismissLoadDialog();
                }

                @Override
                public void onError(Throwable error) {
                    Log.e(TAG, "requestBillInfo onError: " + error.getMessage());
                    dismissLoadDialog();
                    ToastTool.showToast(mContext, R.string.cart_pay_error);
                }
            });

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The event is posted sticky before the activity starts, so PayQRCodeActivity can read the
     * bill and items once it registers; the TYPE extra tells it which provider's QR to show.
     */
    private void payFromQrCode(Activity activity, String channel, BillInfoV3 billInfoV3, List<PriceInfo> priceInfoObjects) {

        Intent intent = new Intent(activity, PayQRCodeActivity.class);
        intent.putExtra(PayQRCodeActivity.TYPE, channel);
        BillInfoEvent billInfoEvent = new BillInfoEvent(billInfoV3,priceInfoObjects);
        EventBus.getDefault().postSticky(billInfoEvent);
        activity.startActivity(intent);

    }

    /**
     * Unlike payAndAddBill, an item that fails to serialize is skipped alone and the rest are
     * still sent. The bill goes out with amount "0" and channel "SONY"; updateCouponBill then
     * marks it, and only a true result shows the success dialog.
     */
    private void requestExchangeBill(Activity activity, List<PriceInfo> priceInfoObjects) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < priceInfoObjects.size(); i++) {
            try {
                jArray.put(new JSONObject(JSON.toJSONString(priceInfoObjects.get(i))));
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        showloaddingDialog(activity);
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        // No null check on the active user here, unlike payAndAddBill.
        PayManager.getInstance().requestBillInfo(currentUser.email(), "0", "SONY", jArray).call(new Callback<BillInfoV3>() {
            @Override
            public void onSuccess(BillInfoV3 response) {
                PayManager.getInstance().updateCouponBill(response.getId(), response.getBillNo()).call(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean flag) {
                        if (flag) {
                            showSuccessDialog(activity, "兑换成功!");
                        }
                        dismissLoadDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadDialog();
                        showSuccessDialog(activity, "兑换失败!");
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                ToastTool.showToast(activity, error.getMessage());
                dismissLoadDialog();
            }
        });
    }

    /**
     * Requests a zero-amount bill; the server's realPay decides whether the order completes for
     * free or falls back to the paid chooser.
     */
    private void requestFreeBill(Activity activity, List<PriceInfo> priceInfoObjects) {
        JSONArray jArray = new JSONArray();
        for (int i = 0; i < priceInfoObjects.size(); i++) {
            try {
                jArray.put(new JSONObject(JSON.toJSONString(priceInfoObjects.get(i))));
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        showloaddingDialog(activity);
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        PayManager.getInstance().requestBillInfo(currentUser.email(), "0", "SONY", jArray).call(new Callback<BillInfoV3>() {
            @Override
            public void onSuccess(BillInfoV3 response) {
                // Only a realPay of exactly "0" completes through updateCouponBill; any other
                // value, such as "3.00", reopens the SONY_CHANNEL chooser with the same items.
                if (response.getRealPay().equals("0")) {
                    PayManager.getInstance().updateCouponBill(response.getId(), response.getBillNo()).call(new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean flag) {
                            if (flag) {
                                showSuccessDialog(activity, "购买成功!");
                            }
                            dismissLoadDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadDialog();
                        }
                    });
                } else {
                    showChangePayDialog(activity, priceInfoObjects, SONY_CHANNEL, false);
                    dismissLoadDialog();
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastTool.showToast(activity, error.getMessage());
                dismissLoadDialog();
            }
        });
    }

    private void showSuccessDialog(Activity activity, String message) {
        // A dialog already showing wins, and the new message is dropped.
        if (null != commanDialog && commanDialog.isShowing()) {
            return;
        }
        commanDialog = new CommonDialog(activity, R.style.MyDialogStyle, 96);
        commanDialog.setCanceledOnTouchOutside(false);
        commanDialog.titleView.setText(NameString.getResoucesString(activity, R.string.tips));
        TextView textView = new TextView(activity);
        // The message gets a fixed suffix pointing to the purchased-music list.
        textView.setText(message + "您可以进入我购买的音乐查看和下载歌曲。");
        int padding = GetSize.dip2px(activity, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        commanDialog.addView(textView);
        commanDialog.show();
        commanDialog.firstText.setText("进入已购买音乐");
        commanDialog.secondText.setText("返回");
        commanDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the purchased list with "update" set to true, then closes this dialog.
                Intent intent = new Intent(activity, SonyPurchasedMallActivity.class);
                intent.putExtra("update", true);
                activity.startActivity(intent);
                commanDialog.dismiss();
            }
        });
        commanDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commanDialog.dismiss();
            }
        });
    }

    /**
     * The early return happens before resources_channel is written, so while a chooser is already
     * open the channel from that earlier call stays in effect.
     */
    private void showChangePayDialog(Activity activity, List<PriceInfo> priceInfoObjects,  String channel, boolean exchange) {
        if (null != mDialog && mDialog.isShowing()) {
            return;
        }
        this.resources_channel =  channel;
        this.mDialog = new Dialog(activity, R.style.Dialog_Fullscreen);

        DialogMenuOnClickListener dialogMenuOnClickListener = new DialogMenuOnClickListener(activity);
        View view = View.inflate(activity, R.layout.item_popupwindows_up, null);
        LinearLayout more_weixin_pay = (LinearLayout) view.findViewById(R.id.more_weixin_pay);
        LinearLayout more_alpay      = (LinearLayout) view.findViewById(R.id.more_alpay);
        LinearLayout more_exchange    = (LinearLayout) view.findViewById(R.id.more_exchange);
        ImageView imageView = (ImageView)view.findViewById(R.id.pay_back);


        // Both provider rows carry the same list object, which DialogMenuOnClickListener reads
        // back on click.
        more_weixin_pay.setTag(priceInfoObjects);
        more_alpay.setTag(priceInfoObjects);
        if (exchange) more_exchange.setVisibility(View.VISIBLE);
        more_weixin_pay.setOnClickListener(dialogMenuOnClickListener);
        more_alpay.setOnClickListener(dialogMenuOnClickListener);
        more_exchange.setOnClickListener(dialogMenuOnClickListener);
        imageView.setOnClickListener(dialogMenuOnClickListener);
        SkinManager.getInstance().applyCustomColor(more_weixin_pay, true);
        SkinManager.getInstance().applyCustomColor(more_alpay, true);
        SkinManager.getInstance().applyCustomColor(more_exchange, true);

        mDialog.setContentView(view);
        // The focus listener is added only when TalkBack is on; it moves accessibility and input
        // focus to the dialog title once it is shown.
        if (Util.isTalkbackEnabled(mContext)) {
            mDialog.setOnShowListener(dialogInterface -> {
                View 	sendFocusView = view.findViewById(R.id.pay_text);
                if (null != sendFocusView) {
                    sendFocusView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED | AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    sendFocusView.setFocusable(true);
                    sendFocusView.requestFocus();
                }
            });
        }

        // Cancel goes through dismissPayDialog so mDialog is cleared, as with the back button.
        mDialog.setOnCancelListener(dialogInterface -> dismissPayDialog());
        mDialog.setTitle(activity.getString(R.string.app_pay_title));
        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
    }

    @SuppressLint("CheckResult")
    private void payFromAlipay(Activity activity, BillInfoV3 model) {

        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on the io scheduler and the
        // result is handled on the main thread. An empty orderInfo reaches the error consumer,
        // which shows a toast.
        Observable.create(new ObservableOnSubscribe<Map<String,String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) throws Exception {
                PayTask alipay = new PayTask(activity);
                String orderInfo = model.getOrderInfo();
                if(TextUtils.isEmpty(orderInfo)) {
                    emitter.onError(new Exception("orderInfo is null"));
                }
                emitter.onNext(alipay.payV2(orderInfo, true));
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Map<String, String>>() {
            @Override
            public void accept(Map<String,String> resultMap) throws Exception {
                AliPayResult payResult = new AliPayResult(resultMap);
                String resultInfo = payResult.getResultStatus();
                // Only a status equal to this fixed success code posts a PayResultEvent tagged
                // with resources_channel; any other status posts nothing and shows nothing.
                if (TextUtils.equals(resultInfo, "9000")) {
                    PayResultEvent payResultEvent = new  PayResultEvent(resources_channel,true);
                    EventBus.getDefault().post(payResultEvent);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastTool.showToast(activity, R.string.pay_orderinfo_error);
            }
        });

    }

    /**
     * Counts Alipay as installed when any activity can handle a view intent for its custom URI
     * scheme.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * A fresh API object is created for the SDK check; when that says no, the method falls back to
     * a package lookup, which also returns false on the car devices.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHATID);
        if (api.isWXAppInstalled()) {
            return true;
        } else {
            return isAppInstalled(context, "com.tencent.mm");
        }
    }

    /**
     * The two car checks return false before any lookup; a missing package throws
     * NameNotFoundException, which is caught, leaves packageInfo null and returns false.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        if (Util.checkIsHarmonyCar() || Util.checkIsXiaopengCar()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    private void payFromWechat(Activity activity, BillInfoV3 model) {

        PayReq req = new PayReq();
        try {
            // orderInfo must be a JSON object with these keys; a JSONException is only logged, and
            // sendReq runs either way with whatever fields were filled.
            JSONObject json = new JSONObject(model.getOrderInfo());
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        api.sendReq(req);
    }

    private void showloaddingDialog(Context mContext) {
        // Reuses the dialog that is already showing, so nested flows such as requestFreeBill
        // falling back to the chooser do not stack spinners.
        if (loadingDialog != null && loadingDialog.isShowing()) return;
        loadingDialog = TipDialog.createLoadingDialog(mContext, mContext.getString(R.string.loading));
        // Not cancelable, so the user cannot dismiss it while a request runs; only
        // dismissLoadDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    private void dismissLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Has its own field, separate from mDialog, so it can open right after the chooser is
     * dismissed.
     */
    private void showExchangeDialog(Activity activity) {
        if (null != exchangeDialog && exchangeDialog.isShowing()) {
            return;
        }
        this.exchangeDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        View view = View.inflate(activity, R.layout.dialog_exchange, null);

        EditText edit_code = view.findViewById(R.id.exchange_code);
        Button button = view.findViewById(R.id.exchange_now);
        SkinManager.getInstance().applyCustomColor(button, true);
        // Reads the code text at tap time and submits it; the dialog stays open until a successful
        // exchange or the back icon.
        button.setOnClickListener(view1 -> exchangeMqa(activity, edit_code.getText().toString()));
        ImageView imageView  = view.findViewById(R.id.pay_back);
        imageView.setOnClickListener(view1 -> exchangeDialog.dismiss());
        exchangeDialog.setContentView(view);
        exchangeDialog.show();
        Window dialogWindow = exchangeDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(params);
    }

    private void exchangeMqa(Activity activity, String code) {
        // An empty code shows a toast and makes no server call.
        if (TextUtils.isEmpty(code)) {
            ToastTool.showToast(activity, R.string.exchange_null_alert);
            return;
        }
        UserManager.getInstance().checkMmqExchange(code).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                // On success the dialog closes and a PayResultEvent tagged MMQ_CHANNEL is posted;
                // on false an error toast shows and the dialog stays open for another try.
                if (value) {
                    ToastTool.showToast(activity, R.string.exchange_success);
                    if (null != exchangeDialog && exchangeDialog.isShowing()) {
                        exchangeDialog.dismiss();
                    }
                    PayResultEvent payResultEvent = new PayResultEvent(MMQ_CHANNEL ,true);
                    EventBus.getDefault().post(payResultEvent);
                } else {
                    ToastTool.showToast(activity, R.string.exchange_error);
                }
            }

            @Override
            public void onError(Throwable error) {
                ToastTool.showToast(activity, error.getMessage());
            }
        });
    }

    /**
     * Pairs a chosen CouponBean with two int positions; instances are stored through
     * setSonyDownloadCoupon.
     */
    public static class CheckCoupon {
        private CouponBean couponBean;
        private int childPost;
        private int groupPost;

        public CheckCoupon(CouponBean couponBean, int childPost, int groupPost) {
            this.couponBean = couponBean;
            this.childPost = childPost;
            this.groupPost = groupPost;
        }

        public int getChildPost() {
            return childPost;
        }

        public CouponBean getCouponBean() {
            return couponBean;
        }

        public int getGroupPost() {
            return groupPost;
        }

        public void setChildPost(int childPost) {
            this.childPost = childPost;
        }

        public void setCouponBean(CouponBean couponBean) {
            this.couponBean = couponBean;
        }

        public void setGroupPost(int groupPost) {
            this.groupPost = groupPost;
        }
    }

}
