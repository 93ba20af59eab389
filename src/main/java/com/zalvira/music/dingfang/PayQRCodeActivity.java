/*
 * Shows a payment QR code for a bill and polls the server until the bill is paid, then hands the
 * outcome to a completion screen. onCreate only sets up views and registers for a sticky
 * BillInfoEvent. That event supplies the bill and its price list, which fill the labels, render
 * the QR image and start polling. Polling goes through mHandler: getPayResult repeats on a delay
 * until it reports result 2, then getbillStatus fetches the final status and opens
 * PayQRCodeCompleteActivity. onDestroy nulls mHandler so late network callbacks stop rescheduling.
 */
package com.zalvira.music.dingfang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.bills.BillInfoEvent;
import com.zalvira.music.online.sony.BillInfoV3;
import com.zalvira.music.online.sony.PriceInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayQRCodeActivity extends BaseActivity {

    private static final String TAG = "PayQRCodeActivity";
    public static final String PAYQR_CHANNEL_TYPE = "payQR_channel_type";
    public static final String PAYQR_STATUS = "payQR_status";

    /**
     * Holds the rendered code; assigned in initView and drawn into by updateCode.
     */
    ImageView qrcodeImg;
    String billNum;
    String notify;
    String errMsg;
    String type;

    /**
     * Key of the launching Intent's extra that names the payment channel; initView chooses the
     * title from its value.
     */
    public static  String TYPE = "type";

    private static final int NOTIFY_RESULT = 10;
    private static final int QUERY_RESULT = 15;

    private TextView pay_indata_tv;
    private TextView pay_timedescribe_tv;
    private TextView pay_price_tv;

    private ProgressDialog loadingDialog;

    /**
     * Bill from the last BillInfoEvent; every server query reads its number or id, so polling only
     * starts after onEvent sets it.
     */
    private BillInfoV3 billInfoV3;

    Bitmap qrCodeBitMap;
    private PriceInfo priceInfo;
    private HibyUser mHibyUser;
    /**
     * Real paid amount parsed in updateQrCode, both displayed and forwarded to the completion
     * screen.
     */
    private double money;
    private int payment_modle;
    private BottomPlayBar bottomPlayBar;
    String billTitle;
    public static final String WID_CODE = "wid_code";
    public static final String MMQ_WID = "a1b2c3d4e5f6g7";
    public static final String SONY_WID = "a3b4c5d6e7f8g9";              //索尼精选wid
    public static final String HIFI_WID = "a2b3c4d5e6f7g8";
    public static final String PAYMENT_NAME = "payment_name";
    /**
     * Message code that reruns the pay-result poll in initQueryButton.
     */
    private static final int GETPAYRESULT = 1001;
    /**
     * Message code that fetches the final bill status once payment is reported done.
     */
    private static final int GETPAYSTATUS = 1002;
    /**
     * Price entries of the bill; the first one decides the labels, and the list size counts single
     * tracks in one case.
     */
    private List<PriceInfo> priceInfos;
	private ImageView load_payqr_error;
	private RelativeLayout load_error_layout;

    /**
     * Created during construction on the main thread, so queued polls run on the main looper and
     * may touch views. It is set to null in onDestroy, and every callback checks for null before
     * queuing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case GETPAYRESULT:
                    initQueryButton();
                    break;
                case GETPAYSTATUS:
                    getbillsSattus();
                    break;
            }
            return true;
        }
    });

    /**
     * Fetches the settled bill by id and forwards status and channel to PayQRCodeCompleteActivity.
     * On error it retries at once with no delay, removing any queued duplicate first.
     */
    private void getbillsSattus() {
        CommodityRequest.getbillStatus(billInfoV3.getId(), new CommodityRequest.CommodityInterface() {
            @Override
            public void onError(int type, String errorMessage) {
                Message msg = null;
                System.out.println("getbillStatus onError type : "+type+"   errorMessage : "+errorMessage);
                if(mHandler != null){
                    mHandler.removeMessages(GETPAYSTATUS);
                    msg = Message.obtain();
                    msg.what = GETPAYSTATUS;
                    mHandler.sendMessage(msg);
                }
            }
            @Override
            public void onSuccess(int type, JSONObject response) {
                System.out.println("getbillStatus onSuccess type : "+type+"   response : "+response.toString());

                // Fallback values survive if reading "data" throws, so the completion screen
                // always receives some status and channel.
                int status = 3;
                String channel = "ALI_OFFLINE_QRCODE";
                try {
                    JSONObject dataObj = response.getJSONObject("data");
                    status = JsonUtils.getIntOfJson(dataObj,"status");
                    channel = JsonUtils.getStringOfJson(dataObj,"channel");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                // priceInfo was set by updateQrCode before polling began, so getWid is available
                // here.
                Intent payPalIntent = new Intent(PayQRCodeActivity.this, PayQRCodeCompleteActivity.class);
                payPalIntent.putExtra(PaymentActivity.PAYMENT_MONEY,money);
                payPalIntent.putExtra(PAYMENT_NAME,pay_timedescribe_tv.getText());
                payPalIntent.putExtra(WID_CODE,priceInfo.getWid());
                payPalIntent.putExtra(PAYQR_STATUS,status);
                payPalIntent.putExtra("payQR_channel",channel);
                startActivity(payPalIntent);

                // Finishing closes the QR screen so the user cannot return to a paid code.
                finish();
            }
        });
    }

    /**
     * Converts ZXing's module grid to an RGB_565 bitmap, white for unset modules and black for set
     * ones. matrix.get(y, x) reads column y, row x, and rawData[y + x * w] stores it at that
     * column and row in row-major order. For example, with w = 300, column 5 of row 2 lands at
     * index 605.
     */
    private static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < h; x++) {
                int color = Color.WHITE;
                if (matrix.get(y, x)) {
                    color = Color.BLACK;
                }
                rawData[y + (x * w)] = color;
            }
        }

        // setPixels with stride w reads rawData one row of w pixels at a time.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.title_name_tv);
        ImageButton cancelBtn = (ImageButton) findViewById(R.id.dialog_cancel_iv);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        qrcodeImg = (ImageView) findViewById(R.id.payqr_qrcodeimg_iv);
        load_error_layout = (RelativeLayout) findViewById(R.id.layout_paybills_loadfailed);
        load_payqr_error = (ImageView) findViewById(R.id.paybills_load_iv);
        load_payqr_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        qrcodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        pay_timedescribe_tv = (TextView) findViewById(R.id.pay_timedescribe_tv);
        pay_indata_tv = (TextView) findViewById(R.id.paymentdetails_indata_tv);
        pay_price_tv = (TextView) findViewById(R.id.paymentdetails_price_tv);

        // The launching Intent must carry this extra; a null value would make equals throw. Values
        // other than the two channels leave the layout's default title.
        String values = getIntent().getStringExtra(TYPE);

        if (values.equals("ALI_OFFLINE_QRCODE")) {
            titleText.setText(this.getResources().getString(R.string.payliu_stream));
        } else if (values.equals("WX_NATIVE")) {
            titleText.setText(this.getResources().getString(R.string.wx_stream));
        }
    }

    /**
     * Encodes str as a QR code scaled to a 300x300 matrix, using UTF-8, error-correction level M
     * and a two-module quiet zone. If encoding fails the exception is logged and the image keeps
     * whatever it showed before.
     */
    private void updateCode(String str) {
        //生成二维码
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        //设置字符集编码类型
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 2);
        try {
            BitMatrix bitMatrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 300, 300, hints);
            qrCodeBitMap = bitMatrix2Bitmap(bitMatrix);
            qrcodeImg.setImageBitmap(qrCodeBitMap);
        } catch (WriterException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Fills the description, user and price labels from the bill and the first price entry,
     * branching on the entry's wid and then its type string. A wid/type pair with no branch leaves
     * the labels at their layout defaults. priceInfos must be non-empty, or get(0) throws.
     */
    private void updateQrCode() {

        billNum = billInfoV3.getBillNo();
        priceInfo = priceInfos.get(0);

        // Mobile number is preferred as the displayed account, with the user's name as fallback
        // when it is empty.
        String userName = mHibyUser.getMobile();
        if(TextUtils.isEmpty(userName)) {
            userName = mHibyUser.name();
        }

        if (priceInfo.getWid().equals(SONY_WID)) {

                if (priceInfo.getType().equals("2")) {
                pay_timedescribe_tv.setText("索尼精选：专辑《"+priceInfo.getName()+"》");
                    ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                    pay_indata_tv.setText(userName);
                    billTitle = "购买专辑";
                } else if (priceInfo.getType().equals("3")) {
                    // Single-track purchases show the number of price entries, e.g. three entries
                    // give a count of 3.
                    pay_timedescribe_tv.setText("索尼精选：" + priceInfos.size() + "首单曲");
                    ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                    pay_indata_tv.setText(userName);
                   billTitle = "购买单曲";
                } else if (priceInfo.getType().equals("1")) {
                    pay_timedescribe_tv.setText("索尼精选：" + priceInfo.getName());
                    ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                    pay_indata_tv.setText(userName);
                    billTitle = "Sony精选会员";
                }
        } else if (priceInfo.getWid().equals(MMQ_WID)) {
            pay_timedescribe_tv.setText(priceInfo.getName());
            ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
            pay_indata_tv.setText(userName);
            billTitle = "MQA会员服务";
        } else if (priceInfo.getWid().equals(HIFI_WID)) {
            if (priceInfo.getType().equals("4")) {
                pay_timedescribe_tv.setText("HiFi音乐：" + priceInfo.getName());
                ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                pay_indata_tv.setText(userName);
                billTitle = "HiFi音乐会员";
            } else if (priceInfo.getType().equals("1")) {
                pay_timedescribe_tv.setText("HiFi音乐：" + priceInfo.getName());
                ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                pay_indata_tv.setText(userName);
                billTitle = "HiFi音乐歌曲";
            } else if (priceInfo.getType().equals("2")) {
                pay_timedescribe_tv.setText("HiFi音乐：" + priceInfo.getName());
                ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                pay_indata_tv.setText(userName);
                billTitle = "HiFi音乐专辑";
            } else if (priceInfo.getType().equals("3")) {
                pay_timedescribe_tv.setText("HiFi音乐：" + priceInfo.getName());
                ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                pay_indata_tv.setText(userName);
                billTitle = "HiFi音乐歌单";
            } else if (priceInfo.getType().equals("5")) {
                pay_timedescribe_tv.setText("HiFi音乐：" + priceInfo.getName());
                ((TextView)findViewById(R.id.paymentdetails_hintinfo_tv)).setText(getString(R.string.pay_name) + " : ");
                pay_indata_tv.setText(userName);
                billTitle = "HiFi音乐下载增量包";
            }
        } else{
            billTitle = "安卓"+type+"二维码测试";
        }

        // getRealPay must be numeric or parseDouble throws. For "30" money becomes 30.0 and the
        // label is filled with "30.0"; for "12.5" it gets "12.5".
        money = Double.parseDouble(billInfoV3.getRealPay());
        pay_price_tv.setText(getString(R.string.RMB, (money+"")));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payway_qr_details);

        // Indeterminate and not cancelable, so the user cannot dismiss it while it is showing.
        loadingDialog = new ProgressDialog(this);
        // Setting Message
        loadingDialog.setMessage(getString(R.string.requestData));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        mHibyUser = UserManager.getInstance().currentActiveUser();

        // initView must run before registration: a sticky event already posted is delivered during
        // register, and onEvent then writes to views that initView looks up.
        initView();
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setStatusBarHeight(findViewById(R.id.status_view));
    }

    @Override
    public void onDestroy() {
        if(bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }

        // Removing queued polls and nulling the handler stops the retry loops, because in-flight
        // callbacks check mHandler for null before rescheduling.
        if(mHandler != null) {
            mHandler.removeMessages(GETPAYRESULT);
            mHandler.removeMessages(GETPAYSTATUS);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sticky and MAIN mode, so the latest posted bill arrives on the UI thread even if it was
     * posted before this activity registered. Each delivery refreshes the labels and code and
     * starts another poll chain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BillInfoEvent billInfoEvent) {
        billInfoV3 = billInfoEvent.getBillInfoV3();
        priceInfos = billInfoEvent.getPriceInfos();
        updateQrCode();
        updateCode(billInfoEvent.getBillInfoV3().getQrCode());
        initQueryButton();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks the server whether the bill is paid. Only responses with type 6 are acted on: result 0
     * or 1 repolls after 1000 ms, and 2 switches to getbillStatus. Any other result or type stops
     * polling, while errors retry after 1500 ms.
     */
    public void initQueryButton() {
            CommodityRequest.getPayResult(this.billInfoV3.getBillNo(), new CommodityRequest.CommodityInterface() {
                @Override
                public void onError(int type, String errorMessage) {
                    Message msg = null;
                    System.out.println("getPayResult onError type : "+type+"   errorMessage : "+errorMessage);
                    if(mHandler != null){
                        // Dropping a queued poll before adding one keeps at most one pending
                        // GETPAYRESULT, so overlapping chains do not multiply.
                        mHandler.removeMessages(GETPAYRESULT);
                        msg = Message.obtain();
                        msg.what = GETPAYRESULT;
                        mHandler.sendMessageDelayed(msg,1500);
                    }
                }

                @Override
                public void onSuccess(int type, JSONObject response) {
                    System.out.println("getPayResult onSuccess type : "+type+"   response : "+response.toString());
                    if(type == 6){
                        int result = JsonUtils.getIntOfJson(response,"result");
                        Message msg = null;
                        switch(result){
                            case 0:
                            case 1:
                                if(mHandler != null){
                                    mHandler.removeMessages(GETPAYRESULT);
                                    msg = Message.obtain();
                                    msg.what = GETPAYRESULT;
                                    mHandler.sendMessageDelayed(msg,1000);
                                }
                                break;
                            case 2:
                                //pay success
                                if(mHandler != null){
                                    mHandler.removeMessages(GETPAYSTATUS);
                                    msg = Message.obtain();
                                    msg.what = GETPAYSTATUS;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                        }
                    }
                }
            });

    }

}
