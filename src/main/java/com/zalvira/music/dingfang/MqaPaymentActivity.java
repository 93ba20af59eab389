/*
 * Shows the MQA purchase screen and turns a tap on the WeChat or Alipay row into a purchase order.
 * onCreate builds the views, registers a receiver that finishes the screen on the
 * KEY_CLOSE_ACTIVITY broadcast, and requests the commodity list; RequestCommodityListeren keeps
 * the type-3 commodity and shows its price. onClick then builds a BillInfo from that commodity and
 * the active user's email. When the order is created, it opens PayQRActivity with the bill id,
 * bill number, total fee and chosen pay type. isCreateBill blocks a second order until onStart or
 * an error clears it.
 */
package com.zalvira.music.dingfang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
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
import com.zalvira.music.ui.widgets.ProgBarDialog;
import com.zalvira.music.widget.BottomPlayBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MqaPaymentActivity extends BaseActivity implements View.OnClickListener

{

    private static final String TAG = "MqaPaymentActivity";

    private LinearLayout wechat;
    private LinearLayout ailpay;

    /**
     * Broadcast action that makes this screen finish; the receiver for it is created in
     * registerBroadcast.
     */
    public static String KEY_CLOSE_ACTIVITY = "key_close_activity";

    private LinearLayout member_activated_line_layout2;

    private RelativeLayout membercenter_buttomplay_bar; //播放条layout
    private BottomPlayBar bottomPlayBar; //播放条

    private ImageButton backBtn;

    private final String HIFI_WID = "a2b3c4d5e6f7g8";

    private TextView payment_mode,payment_date,payment_money;

    private MembePrivilege member_privilege;
    private long productId;
    
    private int currentPayMode;
    private long song_id;
    private int song_type;
    private int payment_modle;
    
    public static String MODLE_SONG_TYPE = "modle_song_type";
    public static String PAYMENT_ID = "payment_id";
    public static String PAYMENT_BILLNO  = "payment_billNo";
    public static String SONG_ID = "song_id";
    public static String PAYMENT_MONEY = "payment_money";
    public static String SONG_NAME = "song_name";
    public static String PAYMENT_MONTH = "payment_month";
    public static String PAYMENT_INDATE = "payment_indate";
    public static String PAYMENT_SONGCOUNT = "payment_songCount";
    public static String PRODUCTID = "productId";

    public static String PRICE = "price";
    
    /**
     * Pay type strings passed to PayQRActivity under its TYPE key; ALI is the starting value of
     * play_modle.
     */
    public static String PLAY_MODE_WECHAT = "WX_NATIVE";
    public static String PLAY_MODE_ALI = "ALI";
    
    private int month = 0;
    private int songCoun = 0;
    private String money = "";
    private String indate = "";
    private double price = 0;
    private String title_name = "";
    private String play_modle = PLAY_MODE_ALI;

    private String name = "";
    private CommodityItem commodityItem;

    /**
     * Set when an order request is sent, so repeated taps do not create a second bill.
     */
    private boolean isCreateBill = false;
    ProgBarDialog progBarDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingfan_activity_payment_layout);  
        
        backBtn = (ImageButton)findViewById(R.id.imgb_nav_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        membercenter_buttomplay_bar = (RelativeLayout) findViewById(R.id.membercenter_buttomplay_bar);
        bottomPlayBar = new BottomPlayBar(MqaPaymentActivity.this);
        membercenter_buttomplay_bar.addView(bottomPlayBar.getView());

        member_privilege = (MembePrivilege) findViewById(R.id.member_privilege);
        member_privilege.setbg(R.color.background_fragment_3);
        member_privilege.hasProlocol(false);
        member_privilege.hascolon(false);
        member_activated_line_layout2 = (LinearLayout) findViewById(R.id.member_activated_line_layout2);
        
        // Must run after member_privilege and member_activated_line_layout2 are looked up, since
        // initPaymentInfo changes both.
        initPaymentInfo();
        wechat = (LinearLayout) findViewById(R.id.wechat);
        ailpay = (LinearLayout) findViewById(R.id.ailpay);

        wechat.setOnClickListener(this);
        ailpay.setOnClickListener(this);
        registerBroadcast();

        // The response arrives in mRequestCommodityListeren, which fills commodityItem; until then
        // a payment tap sends no order.
        GetCommodityList();

    }

    /**
     * 获取商品列表
     */
    private void GetCommodityList() {
        CommodityInfo commodityInfo = new CommodityInfo(null,3,0);
        CommodityRequest.getCommodityList(commodityInfo, mRequestCommodityListeren);
    }

    @Override
    protected void onDestroy() {
        if(bottomPlayBar!=null) bottomPlayBar.onDestroy();
        unregisterBroadcast();

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared whenever the screen becomes visible again, for example on returning from
        // PayQRActivity, so a new order can be started.
        isCreateBill = false;
    }

    private void initPaymentInfo(){

        payment_mode = (TextView) findViewById(R.id.payment_mode);
        payment_date = (TextView) findViewById(R.id.payment_date);
        payment_money = (TextView) findViewById(R.id.payment_money);
        // Defaults to 3 when the caller sends no payment_mode extra; the same value is forwarded
        // to PayQRActivity.
        payment_modle = getIntent().getIntExtra("payment_mode",3); 
        
        if(3 == payment_modle) {//mqa
            ((TextView) findViewById(R.id.tv_nav_title)).setText(getResources().getString(R.string.user_mqa));
            String account = MqaPaymentActivity.this.getString(R.string.acount);
            payment_date.setText(account + " : " + UserManager.getInstance().currentActiveUser().email());


            //权益-mqa
            ((TextView) findViewById(R.id.member_privilege_title)).setText(R.string.mqa_decode_privilege);
            member_privilege.setExplain(1,getString(R.string.mqa_decode_document));
            // For MQA only explain item 1 is shown; items 2 and 3 are hidden.
            member_privilege.hintExplain(2);
            member_privilege.hintExplain(3);

            member_activated_line_layout2.setVisibility(View.GONE);

        }

        
        // Set for every mode, not just mode 3.
        payment_mode.setText(getString(R.string.user_mqa));

    }

    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at midnight in the default time zone; an
     * unparsable string is logged and yields 0.
     */
    public long getTime(String user_time){
        long l = 0;
        String times = user_time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(times);
            long millTime  = new Timestamp(d.getTime()).getTime();
            l = millTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Date string for the given time (never earlier than now) shifted by monthAdd months;
     * with status set, the time of day is appended.
     */
    public String getIndate(long currentTime,int monthAdd,boolean status){
        String indate_rt = "";
        long now_svertime = System.currentTimeMillis(); //当前时间毫秒

        // Clamping to now means an expiry already in the past is extended from the present moment
        // rather than from the old time.
        if(currentTime < now_svertime) currentTime = now_svertime;

        Time t;
        t=new Time();
        t.set(currentTime);
        // Time.month is 0-based, so 1 is added to get the calendar month.
        int t_month = t.month + 1;
        
        int month = t_month+monthAdd;
        int m_year = 0;
        // Example: month index 10 gives t_month 11, and adding 3 gives 14, so n = 13/12 = 1 year
        // carried and y = 13%12+1 = 2, producing year+1 and month 2.
        if(month> 12) {
            int n = (month-1)/12; //有几年
            int y = (month-1)%12+1; //几月
            m_year = n; //年
            month = y;
        }

        if(status){
            // Fields are joined without zero padding, so month 2 prints as 2, not 02; the day of
            // month is copied unchanged.
            indate_rt = (t.year+m_year) + "-" + (month) + "-" + t.monthDay+" "+t.hour+":"+t.minute+":"+t.second;
        }else{
            indate_rt = (t.year+m_year) + "-" + (month) + "-" + t.monthDay;
        }

        return indate_rt;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before the duplicate check, and the order callbacks dismiss it.
        progBarDialog = new ProgBarDialog(this, R.style.MyDialogStyle);
        progBarDialog.show();
        // Any other view id leaves play_modle at its previous value.
        switch (v.getId()){

            case R.id.wechat:
                play_modle = PLAY_MODE_WECHAT;
                break;
                
            case R.id.ailpay:
                play_modle = PLAY_MODE_ALI;
                break;
                
        }

        // A tap while an order is still pending returns here.
        if(isCreateBill) return;
        isCreateBill = true;

        BillInfo billInfo = new BillInfo();
        billInfo.setFromchannel("MQA_ANDROID");


        HibyUser user = UserManager.getInstance().currentActiveUser();
        // The literal text null is sent as user id and name when no user is active.
        String email = "null";
        if (user != null) {
            email = user.email();
        }

        billInfo.setUser_id(email);
        billInfo.setUser_name(email);
        // commodityItem stays null until the list response contains a type-3 item; returning here
        // leaves isCreateBill set, so later taps also stop until onStart clears it.
        if (commodityItem==null) return;

        // The order carries exactly one commodity, copied field by field from the selected item.
        jsonObj jsonObj = new jsonObj(commodityItem.getId(),commodityItem.getMoney(),commodityItem.getNumber(),commodityItem.getWid(),commodityItem.getName(),commodityItem.getExplains(),commodityItem.getType());


        billInfo.addCommodity(jsonObj);


        Log.e(TAG, "onClick: " + billInfo.toString());
        CommodityRequest.createPurchaseOrder(billInfo, new CommodityRequest.CommodityInterface() {
            @Override
            public void onSuccess(int requestType, JSONObject jsonResult) {
                if (progBarDialog.isShowing()) progBarDialog.dismiss();
                try {
                    // The new bill's id and billNo are read from the response's data object and
                    // handed to PayQRActivity together with the mode, total fee and pay type.
                    JSONObject data = jsonResult.getJSONObject("data");
                    String billId = JsonUtils.getStringOfJson(data,"id");
                    String billNo = JsonUtils.getStringOfJson(data,"billNo");
                    Intent intent = new Intent(MqaPaymentActivity.this, PayQRActivity.class);
                    intent.putExtra("payment_mode",payment_modle);

                    intent.putExtra(PAYMENT_MONEY,billInfo.getTotalFee());
                    intent.putExtra(PAYMENT_ID,billId);
                    intent.putExtra(PAYMENT_BILLNO,billNo);
                    intent.putExtra(PayQRActivity.TYPE,play_modle);
                    startActivity(intent);
                } catch (JSONException e) {
                    // A malformed response clears the flag so the user can tap again.
                    isCreateBill = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int requestType, String jsonResult) {
		System.out.println("createPurchaseOrder fial  :  " + jsonResult);
                isCreateBill = false;
                if (progBarDialog.isShowing()) progBarDialog.dismiss();
                // An empty error body shows a generic server-error toast; otherwise the body text
                // itself is shown.
                if (TextUtils.isEmpty(jsonResult)){
                    ToastTool.showToast(MqaPaymentActivity.this,MqaPaymentActivity.this.getString(R.string.err_server_error));
                }else{
                    ToastTool.showToast(MqaPaymentActivity.this,jsonResult );
                }
            }
        });
    }



    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    BroadcastReceiver mCloseBroadcastReceiver;

    private void registerBroadcast() {
        // Creating the receiver only once keeps a second call from registering it twice.
        if(null == mCloseBroadcastReceiver) {
            mCloseBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(KEY_CLOSE_ACTIVITY)) {
                        finish();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(KEY_CLOSE_ACTIVITY);
            registerReceiver(mCloseBroadcastReceiver, intentFilter);
        }
    }

    private void unregisterBroadcast(){
        // Unregisters only when registerBroadcast ran, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if(null != mCloseBroadcastReceiver){
            unregisterReceiver(mCloseBroadcastReceiver);
        }
    }

    private RequestCommodityListeren mRequestCommodityListeren = new RequestCommodityListeren();
    /**
     * Builds a purchase row for a commodity: its name, its price with the currency suffix and a
     * buy label. The buy button is tagged with the commodity and its type for the click handler,
     * which receives this activity and the string 4.
     */
    private MemberCenterItem getItem(CommodityItem commodityItem){
        MemberCenterItem mLayout = new MemberCenterItem(MqaPaymentActivity.this);
        mLayout.setMembercenter_month_text(commodityItem.getName());

        mLayout.setMembercenter_money_text(commodityItem.getMoney() + getResources().getString(R.string.membercenter_money), 0);
        mLayout.setMembercenter_buy_text(getResources().getString(R.string.membercenter_buy));
        mLayout.getMembercenter_buy().setTag(R.id.tag_membercenter_modle_buy,commodityItem.getType());
        mLayout.getMembercenter_buy().setTag(R.id.tag_membercenter_buy_obj,commodityItem);
        mLayout.setButtonClickListeren(MqaPaymentActivity.this,"4");
        return mLayout;
    }

    /**
     * Handles both commodity requests: requestType 0 is the list and 1 is a single commodity.
     * Every outcome dismisses the progress dialog if it is showing.
     */
    class RequestCommodityListeren implements CommodityRequest.CommodityInterface{

        @Override
        public void onSuccess(int requestType, JSONObject jsonResult) {

            switch(requestType){
                case 0: // commodity list
                    CommodityList commodityList = new CommodityList(jsonResult);
                    System.out.println("GET_COMMODITYLIST_TYPE  result : " + commodityList.getResult());
                    // When several items have type 3, the last one in the list is kept and its
                    // price shown.
                    for (CommodityItem item : commodityList.getData()) {
                        if (item.getType()==3){
                            commodityItem = item;
                            item.getList();
                            payment_money.setText(getString(R.string.payment_money) + " " + item.getMoney());
                        }
                    }
                    break;
                case 1: // commodity info
                    int result = JsonUtils.getIntOfJson(jsonResult,"result");
                    // The parsed item goes into a local variable that shadows the field, so it is
                    // only logged and commodityItem is unchanged.
                    if (result==1){
                        String data = JsonUtils.getStringOfJson(jsonResult,"data");
                        CommodityItem commodityItem = new CommodityItem(data);
                        System.out.println("GET_COMMODITYLIST_INFO_TYPE \uff1a " + commodityItem.toString());

                    }
                    break;

            }
            // progBarDialog is null until the first tap, since only onClick creates it.
            if (progBarDialog != null) {
                if (progBarDialog.isShowing()) {
                    progBarDialog.dismiss();
                }
            }
        }

        @Override
        public void onError(int requestType, String jsonResult) {

            // Errors are only logged; commodityItem keeps its old value, so after a failed list
            // request payment taps send no order.
            switch(requestType){
                case 0: // commodity list
                    System.out.println("GET_COMMODITYLIST_TYPE : " + jsonResult);
                    break;
                case 1: // commodity info
                    System.out.println("GET_COMMODITYLIST_INFO_TYPE : " + jsonResult);
                    break;
            }
            if (progBarDialog != null) {
                if (progBarDialog.isShowing()) {
                    progBarDialog.dismiss();
                }
            }

        }
    }


}
