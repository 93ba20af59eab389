/*
 * Detail screen for one order, received from the order list as a string extra. onCreate rebuilds
 * the PurchaseOrderInfo from that string, and initView then fills the header fields and adds one
 * view per item built by CommodityItemManager. The status, payment-method and time helpers follow
 * the same rules as OrderListAdapter, except for the date pattern.
 */
package com.zalvira.music.dingfang.bills;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.BillCommodityInfo;
import com.zalvira.music.sydavik.online.commodity.PurchaseOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListCommodityListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderListCommodityListA";
    private PurchaseOrderInfo purchaseOrderInfo;
    /**
     * Wid constants compared in getBillType; OTHER_WID holds the same value as HIFI_WID in
     * OrderListAdapter.
     */
    private final String VIP_WID = "a1b2c3d4e5f6g7";    //vip商品MQA
    private final String MQA_WID = "a1b2c3d4e5f6g7";    //MQA商品
    private final String SONY_WID = "a3b4c5d6e7f8g9";    //索尼商品
    private final String OTHER_WID = "a2b3c4d5e6f7g8";    //hifi商品

    private final String ALI_OFFLINE_QRCODE = "ALI_OFFLINE_QRCODE";
    private final String WX_NATIVE = "WX_NATIVE";

    private final int SONG = 1,ALBUM = 2,THEME = 3;

    private ImageButton mImageButton_Back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_comdicity_list);

        // The key must match the one OrderListActivity uses to start this screen; the value is the
        // order's toString() form.
        String purchaseOrderInfo = getIntent().getStringExtra("commodityInfo");

        // Must be parsed before initView, which reads every field from it.
        this.purchaseOrderInfo = new PurchaseOrderInfo(purchaseOrderInfo);

        initView();

        mImageButton_Back = (ImageButton) findViewById(R.id.back_imagebtn);

        mImageButton_Back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);    //无障碍设置
        mImageButton_Back.setContentDescription(getString(R.string.back));
        mImageButton_Back.setOnClickListener(this);

        TextView main_backText = (TextView) findViewById(R.id.page_title_tv);
        String pageTitle = getString(R.string.product_details);    // 商品详情
        main_backText.setText(pageTitle);

        // On this layout the status bar height is applied to the title view.
        View statusBarView = findViewById(R.id.commodity_title);
        setStatusBarHeight(statusBarView);
    }

    /**
     * Follows OrderListAdapter.getView for a single order, but builds each item row with
     * CommodityItemManager.
     */
    private void initView() {
        TextView bill_creat_time = (TextView) findViewById(R.id.bill_creat_time);
        TextView total_fee = (TextView) findViewById(R.id.total_fee);
        TextView bill_no = (TextView) findViewById(R.id.bill_no);
        LinearLayout commodity_list = (LinearLayout) findViewById(R.id.commodity_list);
        TextView bill_status = (TextView) findViewById(R.id.bill_status);


        TextView paymen_method = (TextView) findViewById(R.id.paymen_method);

        int status = purchaseOrderInfo.getStatus();

        String bill_state = getPayStatus(status);

        bill_status.setText(bill_state);

        String channel = purchaseOrderInfo.getChannel();
        String payStatus = getPaymenMethod(channel);

        // A null label from getPaymenMethod leaves the method text at its layout default.
        if(!TextUtils.isEmpty(payStatus)){
            paymen_method.setText(payStatus);
        }

        // Orders on the PAY_TYPE_OTHER channel show fixed status text in place of the mapped
        // status and hide the fee.
        if("PAY_TYPE_OTHER".equals(channel)){
            bill_status.setText("兑换成功");
            total_fee.setVisibility(View.GONE);
        }else {
            total_fee.setVisibility(View.VISIBLE);
        }


        bill_no.setText(this.getString(R.string.string_purchase_id) + purchaseOrderInfo.getBillNo());


        List<BillCommodityInfo> list = purchaseOrderInfo.getList();
        commodity_list.removeAllViews();

        for(BillCommodityInfo commodityInfo : list){

            CommodityItemManager commodityItemView = new CommodityItemManager(this,commodityInfo);

            View view = commodityItemView.getView();

            // CommodityItemManager can return no view for an item, and such items are skipped.
            if(null != view)
                commodity_list.addView(view);

        }

        String time = getTime(purchaseOrderInfo.getCreate_time());

        bill_creat_time.setText(getString(R.string.purchase_time) + time);
        total_fee.setText(this.getResources().getString(R.string.all_spend_dialog,""+purchaseOrderInfo.getTotalFee()));

    }

    /**
     * Formats epoch milliseconds with the pattern's year, month and day markers and no space
     * before the time, in the default time zone.
     */
    public String getTime(long time) {
        String date = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss", Locale.CHINA);
        try {
            date = format.format(new Date(time));
        } catch (NumberFormatException e) {
           HibyMusicSdk.printStackTrace(e);
        }

        return date;
    }

    /**
     * VIP_WID always gives VIP; OTHER_WID maps type SONG, ALBUM or THEME to a resource label; any
     * other wid or type returns null.
     */
    public String getBillType(Context context,String wid, int type) {
        String title = null;

        if (VIP_WID.equals(wid)) {
            title = "VIP";

        } else if (OTHER_WID.equals(wid)) {   //hifi音乐
            if(type == SONG){
                title = context.getString(R.string.string_song_name);
            }else if(type == ALBUM){
                title = context.getString(R.string.album_name);
            }else if(type == THEME){
                title = context.getString(R.string.string_theme);
            }

        }

        return title;
    }

    /**
     * The status indexes pay_status_list_item directly and must lie within its range.
     */
    public String getPayStatus(int status) {
        String[] pay_status = this.getResources().getStringArray(R.array.pay_status_list_item);

        return pay_status[status];
    }

    /**
     * Same channel mapping as OrderListAdapter: a known channel adds its name to the prefix, and
     * anything else returns null.
     */
    public String getPaymenMethod(String method) {
        String payment_method = getString(R.string.string_payment_method);

        if (ALI_OFFLINE_QRCODE.equals(method) || "ALI_APP".equals(method)) {
            payment_method = payment_method + getString(R.string.alipay);
        } else if (WX_NATIVE.equals(method) || "WX_APP".equals(method)) {
            payment_method = payment_method + getString(R.string.wechat_pay);
        } else if("PAY_TYPE_OTHER".equals(method)){
            payment_method = payment_method + "兑换券";
        }else {   //不返回任何支付方式
            payment_method = null;
        }

        return payment_method;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_imagebtn) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
