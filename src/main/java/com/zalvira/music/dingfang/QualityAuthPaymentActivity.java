/*
 * Lets the user pay for a single commodity of type 3, chosen from a list fetched from the
 * commodity service, through one of two payment options. onCreate builds the screen, reads the
 * payment mode from the launching intent and requests the commodity list; RequestCommodityListeren
 * stores the matching item and shows its price. A click on a payment option builds a BillInfo from
 * that item and calls createPurchaseOrder, and on success opens PayQRActivity with the bill id and
 * number. The isCreateBill flag keeps a second order from being sent until the first fails or the
 * screen is started again, and a close broadcast finishes the screen.
 */
package com.zalvira.music.dingfang;

import app.dialog.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.BillInfo;
import com.zalvira.music.sydavik.online.commodity.CommodityInfo;
import com.zalvira.music.sydavik.online.commodity.CommodityItem;
import com.zalvira.music.sydavik.online.commodity.CommodityList;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.online.commodity.jsonObj;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.BottomPlayBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class QualityAuthPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keys and values used as intent extras and broadcast actions shared with other screens; only
     * some of them are read or written in this class.
     */
    public static String MODLE_SONG_TYPE = "modle_song_type";
    public static String SONG_NAME = "song_name";
    public static String SONG_ID = "song_id";
    public static String KEY_CLOSE_ACTIVITY = "key_close_activity";
    public static String PAYMENT_INDATE = "payment_indate";
    public static String PAYMENT_MONEY = "payment_money";

    public static String PAYMENT_ID = "payment_id";
    public static String PAYMENT_BILLNO = "payment_billNo";
    public static String PRODUCTID = "productId";
    public static String PAYMENT_MONTH = "payment_month";
    public static String PRICE = "price";
    public static String PAYMENT_SONGCOUNT = "payment_songCount";
    public static String PLAY_MODE_WECHAT = "WX_NATIVE";
    public static String PLAY_MODE_ALI = "ALI";
    private final String HIFI_WID = "a2b3c4d5e6f7g8";
    private static final String TAG = "QualityAuthPaymentActivity";
    /**
     * Read from the "payment_mode" extra (default 3) and forwarded unchanged to PayQRActivity.
     */
    private int payment_modle;
    private LinearLayout ailpay;
    private LinearLayout wechat;
    private int month = 0;
    private int songCoun = 0;
    private ImageButton backBtn;
    private int song_type;
    private long song_id;
    private TextView payment_mode, payment_date, payment_money;
    private String money = "";
    private String indate = "";
    private long productId;
    private double price = 0;

    private BottomPlayBar bottomPlayBar;
    private RelativeLayout membercenter_buttomplay_bar;
    BroadcastReceiver mCloseBroadcastReceiver;
    private MembePrivilege member_privilege;
    private LinearLayout member_activated_line_layout2;
    private String title_name = "";
    private int currentPayMode;
    /**
     * Stays null until the commodity list arrives with a type 3 item; onClick does not build an
     * order while it is null.
     */
    private CommodityItem commodityItem;

    /**
     * Sent to PayQRActivity as its TYPE extra; set by whichever option view was clicked last.
     */
    private String play_modle = PLAY_MODE_ALI;
    private String name = "";
    /**
     * Set when an order request starts; cleared on order failure, on a JSON error in the reply and
     * in onStart.
     */
    private boolean isCreateBill = false;
    /**
     * Created anew on every option click; the list listener checks it for null because the list
     * reply can arrive before any click.
     */
    LoadingDialog progBarDialog;

    /**
     * The commodity list request is issued last, so initPaymentInfo has already looked up
     * payment_money, which the list callback writes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_privilege_bill);
        backBtn = (ImageButton) findViewById(R.id.button_toolbar_back);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.accessibility_back));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualityAuthPaymentActivity.this.finish();
            }
        });
        membercenter_buttomplay_bar = findViewById(R.id.membercenter_buttomplay_bar);
        bottomPlayBar = new BottomPlayBar(this);
        membercenter_buttomplay_bar.addView(bottomPlayBar.getView());

        // The privilege view is configured before initPaymentInfo, which changes its explain rows
        // when the payment mode is 3.
        member_privilege = findViewById(R.id.member_privilege);
        member_privilege.setbg(R.color.member_logout_layout_background);
        member_privilege.hasProlocol(false);
        member_privilege.hascolon(false);
        member_activated_line_layout2 = findViewById(R.id.member_activated_line_layout2);
        initPaymentInfo();

        wechat = findViewById(R.id.wechat);
        ailpay = findViewById(R.id.alipay);

        wechat.setOnClickListener(this);
        ailpay.setOnClickListener(this);

        registerBroadcast();

        // The reply comes back to mRequestCommodityListeren, which fills commodityItem and the
        // price text.
        CommodityInfo commodityInfo = new
                CommodityInfo(null, 3, 0);
        CommodityRequest.getCommodityList(commodityInfo, mRequestCommodityListeren);
        setStatusBarHeight(findViewById(R.id.activity_root));
    }

    /**
     * Releases the play bar and the close receiver that onCreate set up.
     */
    @Override
    public void onDestroy() {
        if (null != bottomPlayBar) {
            bottomPlayBar.onDestroy();
        }
        unregisterBroadcast();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Looks up the three payment text views and, only for payment mode 3, shows the signed-in
     * account's email and replaces the toolbar detail and explain texts.
     */
    private void initPaymentInfo() {

        payment_mode = findViewById(R.id.payment_mode);
        payment_date = findViewById(R.id.payment_date);
        payment_money = findViewById(R.id.payment_money);

        Intent intent = getIntent();
        payment_modle = intent.getIntExtra("payment_mode", 3);
        if (3 == payment_modle) {

            TextView payment_current_account = (TextView) findViewById(R.id.view_toolbarTitle_textView);
            String current_account = getString(R.string.current_account);
            payment_date.setText(current_account + " : " + UserManager.getInstance().currentActiveUser().email());

            TextView detail = (TextView) findViewById(R.id.sliding_result);
            detail.setText(R.string.kouzi7);

            member_privilege.setExplain(1, getString(R.string.kouzi5));
            member_privilege.hintExplain(2);
            member_privilege.hintExplain(3);
            member_activated_line_layout2.setVisibility(View.GONE);

        }
    }

    /**
     * Registers the close receiver once; the null check stops a second registration if this is
     * called again.
     */
    private void registerBroadcast() {
        if (mCloseBroadcastReceiver == null) {
            mCloseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Any broadcast with the KEY_CLOSE_ACTIVITY action finishes this screen.
                    if (action.equals(KEY_CLOSE_ACTIVITY)) {
                        finish();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(KEY_CLOSE_ACTIVITY);
            registerReceiver(mCloseBroadcastReceiver, filter);
        }
    }

    private void unregisterBroadcast() {
        if (mCloseBroadcastReceiver != null) {
            // The receiver was registered on this context, so it is unregistered here too
            unregisterReceiver(mCloseBroadcastReceiver);
        }
    }

    /**
     * Formats a date "month" months after the given time, or after now if the given time is in the
     * past, as "year-month-day" with an optional " hour:minute:second" part; fields are not
     * zero-padded.
     */
    public String getIndate(long currentTimeMillis, int month, boolean isSeconds) {

        long currentTime = System.currentTimeMillis();

        if (currentTimeMillis < currentTime) {
            currentTimeMillis = currentTime;
        }

        Time t = new Time();
        t.set(currentTimeMillis);// 取得系统时间

        // Time.month is zero-based, so adding one gives a one-based month; for example November
        // (10) plus 3 gives 14.
        month = t.month + month + 1;
        int year = 0;
        // Carries whole years: with 14, year = 13 / 12 = 1 and month = 13 % 12 + 1 = 2, so
        // February of the next year; a value of exactly 12 stays December.
        if (month > 12) {
            year = (month - 1) / 12;
            month = (month - 1) % 12 + 1;
        }

        if (isSeconds) {

            return (t.year + year) + "-" + month + "-" + t.monthDay + " " + t.hour + ":" + t.minute + ":" + t.second;
        }
        return (t.year + year) + "-" + month + "-" + t.monthDay;
    }

    /**
     * Parses a "yyyy-MM-dd" string in the default time zone into epoch milliseconds; an
     * unparseable string yields 0 after the stack trace is printed.
     */
    public long getTime(String time) {
        long mMillionSecond = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            mMillionSecond = new Timestamp(simpleDateFormat.parse(time).getTime()).getTime();    //毫秒
        } catch (ParseException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return mMillionSecond;
    }

    /**
     * Handles clicks on both payment option views; the loading dialog is shown before the
     * duplicate and missing-commodity checks.
     */
    @Override
    public void onClick(View v) {
        progBarDialog = new LoadingDialog(this, R.style.dialog_loading_overlay);
        progBarDialog.show();
        // The option is recorded even when an order is already in flight, so it only takes effect
        // on a later order.
        switch (v.getId()) {
            case R.id.alipay:
                play_modle = PLAY_MODE_ALI;
                break;
            case R.id.wechat:
                play_modle = PLAY_MODE_WECHAT;
                break;
        }
        // Blocks a second order request while one is pending.
        if (isCreateBill) {
            return;
        }
        isCreateBill = true;
        BillInfo billInfo = new BillInfo();
        billInfo.setFromchannel(com.zalvira.music.sdk.Util.getMmqFlagH() + "_ANDROID");
        HibyUser mHibyUser = UserManager.getInstance().currentActiveUser();
        // Without a signed-in user the literal text "null" is sent as both user id and user name.
        String userId = "null";
        if (null != mHibyUser) {
            userId = mHibyUser.email();
        }

        billInfo.setUser_id(userId);
        billInfo.setUser_name(userId);
        if (null == commodityItem) {
            return;
        }
        // Copies the chosen commodity's fields into the single line item of the bill.
        jsonObj json = new jsonObj(commodityItem.getId(), commodityItem.getMoney(),
                commodityItem.getNumber(), commodityItem.getWid(),
                commodityItem.getName(), commodityItem.getExplains(), commodityItem.getType());
        billInfo.addCommodity(json);

        CommodityRequest.createPurchaseOrder(billInfo, new
                CommodityRequest.CommodityInterface() {
                    @Override
                    public void onSuccess(int type, JSONObject result) {
                        if (progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                        try {
                            // The reply must hold a "data" object; its "id" and "billNo" become
                            // the bill extras for PayQRActivity, along with the bill total and
                            // chosen option.
                            JSONObject data = result.getJSONObject("data");
                            String id = JsonUtils.getStringOfJson(data, "id");
                            String billNo = JsonUtils.getStringOfJson(data, "billNo");
                            Intent intent = new Intent(QualityAuthPaymentActivity.this, PayQRActivity.class);
                            intent.putExtra("payment_mode", payment_modle);
                            intent.putExtra(PAYMENT_MONEY, billInfo.getTotalFee());
                            intent.putExtra(PAYMENT_ID, id);
                            intent.putExtra(PAYMENT_BILLNO, billNo);
                            intent.putExtra(PayQRActivity.TYPE, play_modle);
                            startActivity(intent);
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            // A malformed reply opens no QR screen, so the flag is cleared to
                            // allow another attempt.
                            isCreateBill = false;
                        }
                    }

                    @Override
                    public void onError(int type, String errorInfo) {
                        System.out.println("createPurchaseOrder fial  :  " + errorInfo);
                        // Clears the guard so the user can retry; an empty error text is replaced
                        // by the network message.
                        isCreateBill = false;
                        if (progBarDialog.isShowing()) {
                            progBarDialog.dismiss();
                        }
                        if (TextUtils.isEmpty(errorInfo)) {
                            ToastTool.showToast(QualityAuthPaymentActivity.this, QualityAuthPaymentActivity.this.getString(R.string.networkcitedown));
                        } else {
                            ToastTool.showToast(QualityAuthPaymentActivity.this, errorInfo);
                        }
                    }
                });

    }

    private RequestCommodityListeren mRequestCommodityListeren = new RequestCommodityListeren();

    /**
     * Receives both commodity list replies (type 0) and single commodity replies (type 1), and
     * dismisses the loading dialog after either kind.
     */
    public class RequestCommodityListeren implements CommodityRequest.CommodityInterface {


        @Override
        public void onSuccess(int type, JSONObject result) {
            switch (type) {
                case 0:
                    CommodityList mComm = new CommodityList(result);
                    System.out.println("GET_COMMODITYLIST_TYPE  result : " + mComm.getResult());
                    // Every type 3 item overwrites the previous one, so the last match in the list
                    // is the one ordered and whose price is shown.
                    for (CommodityItem item : mComm.getData()) {
                        if (item.getType() == 3) {  // 品质鉴权
                            commodityItem = item;
                            item.getList();
                            payment_money.setText(getString(R.string.quality_authentication_money) + " " + item.getMoney());
                        }
                    }
                    break;
                // A single item reply is parsed only when its "result" field is 1, and is then
                // only logged.
                case 1:
                    int intOfJson = JsonUtils.getIntOfJson(result, "result");
                    if (1 == intOfJson) {
                        String data = JsonUtils.getStringOfJson(result, "data");
                        CommodityItem item = new CommodityItem(data);
                        System.out.println("GET_COMMODITYLIST_INFO_TYPE ： " + item.toString());
                    }
                    break;
            }
            if (progBarDialog != null && progBarDialog.isShowing()) {
                progBarDialog.dismiss();
            }
        }

        @Override
        public void onError(int type, String errorInfo) {
            // Errors are only logged; commodityItem stays as it was, so an order can't be built if
            // it was still null.
            switch (type) {
                case 0:
                    System.out.println("GET_COMMODITYLIST_TYPE : " + errorInfo);
                    break;
                case 1:
                    System.out.println("GET_COMMODITYLIST_INFO_TYPE : " + errorInfo);
                    break;
            }
            if (progBarDialog != null && progBarDialog.isShowing()) {
                progBarDialog.dismiss();
            }
        }
    }

    /**
     * Clears the guard each time the screen becomes visible, such as after returning from
     * PayQRActivity, so a new order can be created.
     */
    @Override
    public void onStart() {
        super.onStart();
        isCreateBill = false;
    }
}
