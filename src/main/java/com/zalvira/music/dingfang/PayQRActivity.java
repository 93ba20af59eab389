/*
 * Shows a payment QR code page in a WebView for the bill passed in the launching Intent. It then
 * polls the server until the payment is settled and hands the outcome to PayQRCompleteActivity.
 * initWebview builds the QR page URI from the bill id, bill number, user email, channel and
 * amount. When that page finishes, initQueryButton asks for the pay result, and mHandler re-runs
 * that query about a second later while the payment is unfinished. Result 2 switches to
 * getbillsSattus, which reads status and channel and opens the completion screen. onDestroy nulls
 * mHandler, so both loops stop re-queuing.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.online.commodity.PayInfo;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.widget.BottomPlayBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's JavaScript warning is suppressed because initWebview turns JavaScript on for the QR page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayQRActivity extends BaseActivity {
    /**
     * Intent extra key for the pay way. initView compares it with the PaymentActivity ali and
     * wechat constants to pick the title, while initWebview maps exactly "ALI" to the Alipay
     * channel.
     */
    public static String TYPE = "type";
    private static final String TAG = "PayQRActivity";
    private WebView webView;
    private RelativeLayout load_error_layout;
    private ImageView load_payqr_error;
    Bitmap qrCodeBitMap;
    String notify;
    private BottomPlayBar bottomPlayBar;
    private ProgressDialog loadingDialog;
    private static final int NOTIFY_RESULT = 10;
    private TextView pay_timedescribe_tv;
    private TextView pay_indata_tv;
    private TextView pay_price_tv;
    /**
     * Used only in mode 1; a count of 0 leaves the song count text out of the description.
     */
    private int songCount;
    /**
     * Read from the "payment_mode" extra, default 1. Mode 1 shows months and a validity date, mode
     * 3 shows traffic and the user's email, and any other value shows a song category. The mode
     * also decides which extras go to the completion screen.
     */
    private int payment_modle;
    private String indate;
    private int month;
    /**
     * Only read in the branch for modes other than 1 and 3, so in those two modes it stays 0 when
     * forwarded.
     */
    private int song_type;
    private String song_name;
    private double money;
    public static final String PAYQR_CHANNEL = "payQR_channel";
    public static final String PAYQR_STATUS = "payQR_status";

    private static final int REQ_QRCODE_CODE = 1;
    /**
     * Message code that re-runs the pay result query after a one second delay.
     */
    private static final int GETPAYRESULT = 1001;
    /**
     * Message code that queries the bill status at once.
     */
    private static final int GETPAYSTATUS = 1002;
    private static final int ERR_CODE = 99;
    private long lastTime = 0, currentTime = 0, startTime = 0;
    String billNum;
    String errMsg;
    public static boolean isrequst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payqr);
        initView();
        initBottom();
        setStatusBarHeight(findViewById(R.id.title_id));

    }
    /**
     * Created during construction on the main thread, so both message codes are handled on the UI
     * looper and can touch views and start activities.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case GETPAYRESULT:
                    // mHandler becomes null in onDestroy; the check keeps a late message from
                    // scheduling another query.
                    if(mHandler != null){
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initQueryButton();
                            }
                        },1000);
                    }
                    break;
                case GETPAYSTATUS:
                    getbillsSattus();
                    break;
            }
            return true;
        }
    });

    /**
     * 支付成功 查询支付状态
     */
    private void getbillsSattus(){
        // Queries by the bill id (PAYMENT_ID), whereas initQueryButton queries by the bill number.
        CommodityRequest.getbillStatus(getIntent().getStringExtra(PaymentActivity.PAYMENT_ID), new CommodityRequest.CommodityInterface() {
            @Override
            public void onError(int type, String errorMessage) {
                System.out.println("getbillStatus onError type : "+type+"   errorMessage : "+errorMessage);
                // Any error resends GETPAYSTATUS with no delay, so the status call repeats at once
                // until it succeeds or the activity is destroyed.
                if(mHandler != null){
                    mHandler.removeMessages(GETPAYSTATUS);
                    Message m = Message.obtain();
                    m.what = GETPAYSTATUS;
                    mHandler.sendMessage(m);
                }
            }

            @Override
            public void onSuccess(int type, JSONObject response) {
                System.out.println("getbillStatus onSuccess type : "+type+"   response : "+response.toString());
                JSONObject dataObject ;
                // Fallbacks kept if reading "data" throws: status 3 and the Alipay channel.
                int status = 3;
                String channel = "ALI_OFFLINE_QRCODE";
                try {
                    dataObject = response.getJSONObject("data");
                    status = JsonUtils.getIntOfJson(dataObject,"status");
                    channel = JsonUtils.getStringOfJson(dataObject,"channel");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                // Every success, whatever the status value, opens the completion screen and
                // finishes this one.
                Intent intent = new Intent(PayQRActivity.this,PayQRCompleteActivity.class);
                intent.putExtra(PaymentActivity.MODLE_SONG_TYPE,song_type);
                // Mode 1 forwards month and validity date, mode 2 the song name, and mode 3
                // nothing beyond the common extras.
                if (payment_modle == 1) {
                    intent.putExtra(PaymentActivity.PAYMENT_MONTH,month);
                    intent.putExtra(PaymentActivity.PAYMENT_INDATE,indate);
                } else if (payment_modle == 2) {
                    intent.putExtra(PaymentActivity.SONG_NAME,song_name);

                } else if (payment_modle == 3) {

                }
                intent.putExtra(PaymentActivity.PAYMENT_MONEY,money);
                intent.putExtra("payment_mode",payment_modle);
                intent.putExtra(PAYQR_STATUS,status);
                intent.putExtra(PAYQR_CHANNEL,channel);
                startActivity(intent);
                finish();
            }
        });
    }


    private void initBottom() {
        // The shared play bar is added into the layout's bottom container and released in
        // onDestroy.
        RelativeLayout bottom_ray = (RelativeLayout) findViewById(R.id.bottom_bar);
        bottomPlayBar = new BottomPlayBar(this);
        bottom_ray.addView(bottomPlayBar.getView());
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title11_top);
        ImageButton back = (ImageButton) findViewById(R.id.title11_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.payqr_webview);
        initWebview();
        load_error_layout = (RelativeLayout) findViewById(R.id.status_loadErrorView);
        load_payqr_error = (ImageView) findViewById(R.id.payqr_load_error);
        load_payqr_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        pay_timedescribe_tv = (TextView) findViewById(R.id.pay_timedescribe_tv);
        pay_indata_tv = (TextView) findViewById(R.id.pay_indata_tv);
        pay_price_tv = (TextView) findViewById(R.id.pay_price_tv);


        Intent intent = getIntent();
        String liNetwork = intent.getStringExtra(TYPE);
        // The title is set only for the two known pay ways; any other value keeps the layout's
        // title text.
        if(liNetwork.equals(PaymentActivity.PLAY_MODE_ALI)){
            title.setText(getResources().getString(R.string.lianttv_pay_feile));
        }else if(liNetwork.equals(PaymentActivity.PLAY_MODE_WECHAT)){
            title.setText(getResources().getString(R.string.str_payway_wecha));
        }

        payment_modle = intent.getIntExtra("payment_mode",1);
        if(payment_modle == 1){
            month = intent.getIntExtra(PaymentActivity.PAYMENT_MONTH,0);
            songCount = intent.getIntExtra(PaymentActivity.PAYMENT_SONGCOUNT,0);
            // With month 3 and songCount 0, the description is only the str_month text for 3. A
            // nonzero count appends the str_song_count text.
            pay_timedescribe_tv.setText(getString(R.string.str_month, month)+(songCount == 0 ? "" : getString(R.string.str_song_count, songCount)));

            indate = intent.getStringExtra(PaymentActivity.PAYMENT_INDATE);
            pay_indata_tv.setText(indate);
        }else if(payment_modle == 3){
            pay_timedescribe_tv.setText(R.string.str_traffic);
            // Mode 3 relabels the date row as an email row and fills it from the active user.
            TextView email_title = (TextView) findViewById(R.id.pay_indata_title_tv);
            email_title.setText(getString(R.string.str_email)+" : " );
            pay_indata_tv.setText(UserManager.getInstance().currentActiveUser().email());

        }else{
            song_type = intent.getIntExtra(PaymentActivity.MODLE_SONG_TYPE,PaymentActivity.PAY_SONG);
            song_name = intent.getStringExtra(PaymentActivity.SONG_NAME);
            String song_cat_txt = null;
            // Types 1, 2 and 3 label the name as album, artist or genre. Any other type leaves the
            // text null, and the description row is hidden.
            if(song_type == 1){
                song_cat_txt = getString(R.string.str_album) + ":" + song_name;
            }else if (song_type == 2){
                song_cat_txt = getString(R.string.str_artist) + ":" + song_name;
            }else if (song_type == 3){
                song_cat_txt = getString(R.string.genre) + ":" + song_name;
            }
            if(!TextUtils.isEmpty(song_cat_txt)){
                pay_timedescribe_tv.setText(song_cat_txt);
            }else{
                pay_timedescribe_tv.setVisibility(View.GONE);
            }

            pay_indata_tv.setVisibility(View.GONE);

        }

        money = intent.getDoubleExtra(PaymentActivity.PAYMENT_MONEY,0);
        // The double is turned into text by concatenation, so 10 shows as "10.0" and 9.9 as "9.9".
        pay_price_tv.setText(getString(R.string.pay_price_text,""+money));

    }

    private void initWebview(){
        // Indeterminate and cancelable, so the user can dismiss it with back while the page loads.
        loadingDialog = new ProgressDialog(PayQRActivity.this);
        loadingDialog.setMessage(getResources().getString(R.string.data_loading));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(true);

        Intent intent  = getIntent();
        String billId = intent.getStringExtra(PaymentActivity.PAYMENT_ID);
        String billNo = intent.getStringExtra(PaymentActivity.PAYMENT_BILLNO);
        double amount = intent.getDoubleExtra(PaymentActivity.PAYMENT_MONEY,0);
        String pay_type = intent.getStringExtra(TYPE);

        String uri = "";
        String channelType = "WX_NATIVE";

        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
        // Without a user, bill number or bill id, the method returns before a client is attached
        // or a URL is loaded. The page stays blank, the dialog never shows, and polling never
        // begins, because in this class only onPageFinished starts it.
        if(hibyUser == null || TextUtils.isEmpty(billNo) || TextUtils.isEmpty(billId))return;
        // Exactly "ALI" picks the Alipay offline QR channel; null, empty or any other value keeps
        // WeChat native.
        if(TextUtils.isEmpty(pay_type) || !pay_type.equals("ALI")){
            //如果是微信
            channelType = "WX_NATIVE";
        }else{
            channelType = "ALI_OFFLINE_QRCODE";
        }
        // The amount defaults to 0 if the PAYMENT_MONEY extra is missing.
        PayInfo payInfo = new PayInfo(billId,billNo,hibyUser.email(),channelType,amount);
        uri = CommodityRequest.getPayQRCodeUri(payInfo,null);
        System.out.println("payQRCodeUri : " + uri);

        webView.setWebViewClient(new OAuthWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性，运行执行js脚本.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSavePassword(false);

        webView.getSettings().setUseWideViewPort(false);
        // The page opens at 200 percent scale, with the wide viewport off and a single column
        // layout.
        webView.setInitialScale(200);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The dialog is shown before loading and closed in onPageFinished or onReceivedError.
        loadingDialog.show();
        webView.loadUrl(uri);
        webView.setContentDescription(getString(R.string.loading));
    }


    /**
     * Returns the current time as a 17 digit key: four digits of year, two each for month, day,
     * hour, minute and second, and three for milliseconds, in the device's default time zone. Two
     * calls within the same millisecond give the same key.
     */
    public String BillUtils(){//生成订单号
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        Date date = new Date();
        String key = format.format(date);
        return  key;
    }

    public void initQueryButton(){
        // Queried by the PAYMENT_BILLNO extra, the same bill number initWebview put into the QR
        // URI.
        String bill_no = getIntent().getStringExtra(PaymentActivity.PAYMENT_BILLNO);
        CommodityRequest.getPayResult(bill_no, new CommodityRequest.CommodityInterface() {
            @Override
            public void onError(int type, String errorMessage) {
                System.out.println("getPayResult onError type : "+type+"   errorMessage : "+errorMessage);

                // An error re-queues GETPAYRESULT, whose handler waits one second before calling
                // this method again.
                if(mHandler != null){
                    mHandler.removeMessages(GETPAYRESULT);
                    Message m = Message.obtain();
                    m.what = GETPAYRESULT;
                    mHandler.sendMessage(m);
                }
            }

            @Override
            public void onSuccess(int type, JSONObject response) {
                System.out.println("getPayResult onSuccess type : "+type+"   response : "+response.toString());
                // Only type 6 is examined; for any other type nothing is re-queued and polling
                // stops.
                switch (type){
                    case 6:
                        int result = JsonUtils.getIntOfJson(response,"result");
                        switch (result){
                            // Result 0 has no break, so it runs into case 1 and is polled again
                            // like an unfinished payment.
                            case 0:
                                System.out.println("result 0  失败 ：出现异常 ");
                            case 1:
                                System.out.println("result 1 未结束：继续循环查此任务");
                                if(mHandler != null){
                                    mHandler.removeMessages(GETPAYRESULT);
                                    Message m = Message.obtain();
                                    m.what = GETPAYRESULT;
                                    mHandler.sendMessage(m);
                                }
                                break;
                            // Result 2 ends the result loop and starts the bill status query. Any
                            // other result value ends polling without moving on.
                            case 2:
                                if(mHandler != null){
                                    mHandler.removeMessages(GETPAYSTATUS);
                                    Message m = Message.obtain();
                                    m.what = GETPAYSTATUS;
                                    mHandler.sendMessage(m);
                                }
                                break;
                            default:
                                break;
                        }


                        break;
                }
            }
        });
    }

    /**
     * Ties the page load to the UI: it closes the loading dialog, starts the first pay result
     * query, and swaps in the error layout on failure.
     */
    public class OAuthWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view,url);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();

            // Each finished page load starts a pay result query.
            initQueryButton();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On failure the WebView is hidden and the error layout shown, whose image closes the
            // activity.
            super.onReceivedError(view,errorCode,description,failingUrl);
            try {
                if(loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
                if(load_error_layout != null){
                    load_error_layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Both dialog buttons call handler.cancel, so the load is refused whichever one is
            // pressed. Touching outside the dialog does not close it.
            final CommonDialog commanDialog = new CommonDialog(PayQRActivity.this, R.style.CommonDialog, 96);
            commanDialog.setCanceledOnTouchOutside(false);

            commanDialog.titleView.setText(PayQRActivity.this.getResources().getString(R.string.str_paytime_info));
            commanDialog.firstText.setText(PayQRActivity.this.getResources().getString(R.string.str_goto_login));
            commanDialog.firstText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.cancel(); // 拒绝证书
                    commanDialog.dismiss();
                }
            });

            commanDialog.secondText.setText(PayQRActivity.this.getResources().getString(R.string.cancel));
            commanDialog.secondText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.cancel(); // 拒绝证书
                    commanDialog.dismiss();
                }
            });

            commanDialog.show();


        }

        // 根据该URL返回true，false决定是否执行此重定向
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    @Override
    public void onDestroy() {
        if(bottomPlayBar != null)
            bottomPlayBar.onDestroy();
        // Queued result and status messages are dropped. Once the field is null, network callbacks
        // still pending find no handler and send nothing.
        if(mHandler != null){
            mHandler.removeMessages(GETPAYRESULT);
            mHandler.removeMessages(GETPAYSTATUS);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
