/*
 * Adapter that draws each PurchaseOrderInfo as a list row showing status, payment method, bill
 * number, purchase time, total fee and one child view per item in the order. getView fills a
 * recycled row through a ViewHolder. The helper methods turn the order's status index, channel
 * code, item wid and type, and epoch time into display text. setData supplies the orders and keeps
 * the caller's list object rather than copying it.
 */
package com.zalvira.music.dingfang.bills;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.BillCommodityInfo;
import com.zalvira.music.sydavik.online.commodity.PurchaseOrderInfo;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends CommonBaseAdapter {
    private static final String TAG = "OrderListAdapter";
    /**
     * Null until setData is called; until then getCount and getItem fall back to the base adapter.
     */
    List<PurchaseOrderInfo> data;

    /**
     * Item wid values compared in getBillType and getBillName.
     */
    private final String VIP_WID = "a1b2c3d4e5f6g7";    //vip商品
    private final String SONY_WID = "a3b4c5d6e7f8g9";    //索尼商品
    private final String HIFI_WID = "a2b3c4d5e6f7g8";    //hifi商品

    private final String ALI_OFFLINE_QRCODE = "ALI_OFFLINE_QRCODE";
    private final String WX_NATIVE = "WX_NATIVE";

    /**
     * Item type codes matched against BillCommodityInfo.getType().
     */
    private final int SONG = 1,ALBUM = 2,THEME = 3;

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        if(null != data)
            return data.size();

        return super.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Only the upper bound is checked; a position past the end falls through to the base
        // adapter.
        if(null != data && data.size() > position)
            return data.get(position);

        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Inflates the row and caches its child views only for new rows; a recycled row reuses the
        // holder stored in its tag.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.order_list_itemview, null);
            viewHolder.bill_creat_time = (TextView) convertView.findViewById(R.id.bill_creat_time);
            viewHolder.total_fee = (TextView) convertView.findViewById(R.id.total_fee);
            viewHolder.bill_no = (TextView) convertView.findViewById(R.id.bill_no);
            viewHolder.commodity_list = (LinearLayout) convertView.findViewById(R.id.commodity_list);
            viewHolder.bill_status = (TextView) convertView.findViewById(R.id.bill_status);
            viewHolder.paymen_method = (TextView) convertView.findViewById(R.id.paymen_method);

            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads data directly, so rows are expected only after setData has supplied a list.
        PurchaseOrderInfo info = data.get(position);

        int status = info.getStatus();

        String bill_status = getPayStatus(status);

        viewHolder.bill_status.setText(bill_status);

        String channel =info.getChannel();
        String payStatus = getPaymenMethod(channel);
        // A channel with no known label gives null, and the method text is then left as it was.
        if(!TextUtils.isEmpty(payStatus)){
            viewHolder.paymen_method.setText(payStatus);
        }

        // Orders on the PAY_TYPE_OTHER channel replace the status text and hide the fee; the else
        // branch shows the fee again because a recycled row may have hidden it.
        if("PAY_TYPE_OTHER".equals(channel)){
            viewHolder.bill_status.setText("兑换成功");
            viewHolder.total_fee.setVisibility(View.GONE);
        }else {
            viewHolder.total_fee.setVisibility(View.VISIBLE);
        }

        viewHolder.bill_no.setText(mContext.getString(R.string.string_purchase_id) + info.getBillNo());

        List<BillCommodityInfo> list = info.getList();
        // Clears item views left over from the row's previous order before adding the current
        // ones.
        viewHolder.commodity_list.removeAllViews();
        for(BillCommodityInfo commodityInfo : list){

            int type = commodityInfo.getType();

            String wid  = commodityInfo.getWid();

            String title = getBillType(wid, type);

            CommodityItemView commodityItemView = new CommodityItemView(mContext,title,
                    getBillName(commodityInfo,mContext,type),commodityInfo.getMoney(),commodityInfo.getNumber());

            viewHolder.commodity_list.addView(commodityItemView.getView());

        }

        String time = getTime(info.getCreate_time());

        viewHolder.bill_creat_time.setText(mContext.getString(R.string.purchase_time) + time);
        // The total fee is passed to the all_spend_dialog format string as text.
        viewHolder.total_fee.setText(mContext.getResources().getString(R.string.all_spend_dialog,""+info.getTotalFee()));

        return convertView;
    }

    public class ViewHolder{
        TextView bill_creat_time;
        TextView total_fee;
        TextView bill_no;
        LinearLayout commodity_list;
        TextView bill_status;
        TextView paymen_method;
    }

    public void setData(List<PurchaseOrderInfo> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The status is used as an index into the pay_status_list_item array, so it must lie within
     * that array's range.
     */
    public String getPayStatus(int status){
        String[] pay_status = mContext.getResources().getStringArray(R.array.pay_status_list_item);

        return pay_status[status];
    }

    /**
     * Builds the payment-method label by adding a channel name to the prefix string; e.g. ALI_APP
     * or ALI_OFFLINE_QRCODE gives the prefix plus the matching channel string, and an unknown or
     * null channel returns null.
     */
    public String getPaymenMethod(String method){
        String payment_method = mContext.getString(R.string.string_payment_method);

        if(ALI_OFFLINE_QRCODE.equals(method) || "ALI_APP".equals(method)){
            payment_method = payment_method + mContext.getString(R.string.alipay);
        }else if(WX_NATIVE.equals(method) || "WX_APP".equals(method)){
            payment_method = payment_method + mContext.getString(R.string.wechat_pay);
        }else if("PAY_TYPE_OTHER".equals(method)){
            payment_method = payment_method + "兑换券";
        } else {   //不返回任何支付方式
            payment_method = null;
        }

        return payment_method;
    }


    /*根据wid返回商品类型*/
    public String getBillType(String wid,int type){
        // The title depends mainly on wid: VIP_WID gives one title for type THEME and another for
        // any other type, HIFI_WID and SONY_WID map to fixed titles, and any other wid is logged
        // and shown as unknow.
        String title = null;

        if(VIP_WID.equals(wid)){
            if(type == THEME){
                title = "海贝音乐";
            }else {
                title = "HiFi音乐";
            }

        }else if(HIFI_WID.equals(wid)){   //hifi音乐
            title = "HiFi音乐";

        }else if(SONY_WID.equals(wid)){   //索尼精品
            title = "索尼精选";

        }else {
            Log.e(TAG, "getBillType: "+wid+"--"+type );
            title = "unknow";
        }

        return title;
    }

    /**
     * Puts a label and a full-width colon before the item name only for HIFI_WID with SONG and for
     * SONY_WID with ALBUM or THEME; every other pair, VIP_WID included, shows just the name.
     */
    public String getBillName(BillCommodityInfo commodityInfo,Context context,int type){
        String wid = commodityInfo.getWid();
        StringBuilder sb = new StringBuilder();

        if(HIFI_WID.equals(wid)){
            if(type == SONG){
                sb.append(context.getString(R.string.string_song_name));
                sb.append("：");
            }

        }else if(SONY_WID.equals(wid)){   //索尼精品
            if(type == ALBUM){
                sb.append(context.getString(R.string.album_name));
                sb.append("：");
            }else if(type == THEME){
                sb.append(context.getString(R.string.string_song_name));
                sb.append("：");
            }

        }

        sb.append(commodityInfo.getName());

        return sb.toString();
    }

    /**
     * Formats epoch milliseconds as a date and a time separated by two spaces, in the device's
     * default time zone.
     */
    public String getTime(long time) {
        String date = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss", Locale.CHINA);
        try {
            date = format.format(new Date(time));
        } catch (NumberFormatException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return date;
    }
}
