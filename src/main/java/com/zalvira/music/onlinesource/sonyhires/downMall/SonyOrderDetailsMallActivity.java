/*
 * Shows an order for either a list of tracks or one album, fetches the coupons that apply to it,
 * re-prices the order with the coupons picked on a separate screen, and hands it to HibyPayTool
 * for payment. onCreate builds the views, clears the shared coupon choice and registers with
 * EventBus, which delivers any cached sticky ResultEvent carrying the tracks or the album. That
 * event sets productType, draws the order and starts loadCoupons. Each onResume calls
 * refreshCouponStatus, which reads the choice from HibyPayTool and lets applyCoupons write
 * discount prices and coupon ids into the same beans that payOrder later sends. A PayResultEvent
 * opens a success dialog.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import com.bumptech.glide.Glide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import events.ResultEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sony Hires 专辑和音乐：下单详情Activity，可接收专辑或歌单的数据
 * <p>
 * 支持：使用优惠券，生成订单并购买
 */
public class SonyOrderDetailsMallActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SonyOrderDetailsMallAct";
    private static final Logger LOGGER = Logger.getLogger(SonyOrderDetailsMallActivity.class);

    private ListView listView;//音乐列表
    private SonyOrderDetailsMallActivity.TrackAdapter adapter;
    private TextView titleView;
    private UserInfoItem3 couponItem;         //选择优惠券

    /**
     * Points at the event's own list, so discounts written by applyCoupons land in the beans that
     * the adapter shows and that payOrder sends.
     */
    private List<SonyAudioInfoBean> tracks;//用于展示的歌曲列表
    /**
     * Mutated in place with discount, discount price and coupon id before payment.
     */
    private SonyAlbumListBean album;     //用于支付的专辑
    private LinearLayout albumInfoLayout; //展示的专辑信息
    private TextView totalPriceText;
    private Button payButton;
    private ImageView coverImage;
    private TextView nameText;
    private TextView artistText;
    private TextView countText;
    private TextView priceText;
    private TextView typeText;
    private Dialog loadingDialog;

    private Context context;
    /**
     * Last accepted ResultEvent; applyCoupons falls back to its data when tracks or album is still
     * null.
     */
    private ResultEvent event;

    private HibyUser user;

    /**
     * Stays -1 until a track or album event arrives, and then payOrder matches neither branch and
     * does nothing.
     */
    private int productType = -1;
    /**
     * Server's coupon list, null until loadCoupons succeeds; refreshCouponStatus treats null or
     * empty as no coupons, and onClick forwards it to the coupon screen.
     */
    private JSONArray couponArray;
    private ImageButton backButton;

    private void downLoadImage(String url, ImageView iv) {
        // Shows the default album drawable while the cover loads or if none arrives.
        Glide.with(this).load(url)
                .placeholder(R.drawable.fragment_category_album_default)
                .into(iv);
    }

    /**
     * Only the back button is wired here; the pay and coupon listeners are set in initView.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        updateDatas();
    }


    /**
     * Must run before registerEventBus, because a cached sticky event is delivered during
     * registration and its handler writes into these views.
     */
    private void initView() {
        setContentView(R.layout.fragment_sony_order_details_mall);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.slidingFinishFrameForLToRLayout);
        // Swiping the layout closes the screen like the back button.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> finish());

        listView = (ListView) findViewById(R.id.listView);
        countText = (TextView) findViewById(R.id.countText);
        priceText = (TextView) findViewById(R.id.priceText);
        typeText = (TextView) findViewById(R.id.typeText);


        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.string_generate_order);

        backButton = (ImageButton) findViewById(R.id.back_imageButton);

        /**建立歌曲列表的适配器**/
        adapter = new SonyOrderDetailsMallActivity.TrackAdapter();
        // Starts empty; showTrackInfo fills it through replaceItems.
        listView.setAdapter(adapter);


        //选择优惠券
        couponItem = (UserInfoItem3) findViewById(R.id.couponItem);


        //专辑相关
        albumInfoLayout = (LinearLayout) findViewById(R.id.albumInfoLayout);
        nameText = (TextView) findViewById(R.id.nameText);
        artistText = (TextView) findViewById(R.id.artistText);
        totalPriceText = (TextView) findViewById(R.id.totalPriceText);

        //选择优惠券
        couponItem = (UserInfoItem3) findViewById(R.id.couponItem);
        couponItem.setOnClickListener(this);


        coverImage = (ImageView) findViewById(R.id.coverImage);

        payButton = (Button) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        // Tints the pay button with the current skin colour.
        SkinManager.getInstance().applyCustomColor(payButton,true);


    }

    private void registerEventBus() {
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only centres the title; no data is loaded here.
     */
    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * 加载这个专辑或者歌单中的所有可以打折的优惠券
     */
    private void loadCoupons(ResultEvent event) {
        // Request body of {id, type} entries; two tracks with ids 11 and 12 give
        // [{"id":11,"type":"T"},{"id":12,"type":"T"}].
        JSONArray couponArray=new JSONArray();
        // onEvent has normally set tracks already; the null branch copies the event's list
        // instead.
        if (event.getType()==ResultEvent.TYPE_TRACKS) {
            if (tracks==null){
                tracks=new ArrayList<>();
                tracks.addAll((List<SonyAudioInfoBean>) event.getData());
            }

            for (int i = 0; i <tracks.size() ; i++) {
                JSONObject item = new JSONObject();
                try {
                    item.put("id",tracks.get(i).getId() );
                    item.put("type", "T");//适配两种类型  T音乐  A 专辑类型
                    couponArray.put(item);
                } catch ( JSONException e) {
                    HibyMusicSdk.printStackTrace( e);
                }
            }
        }else if ( event.getType()==ResultEvent.TYPE_ALBUM) {
            if (album==null){
                album=(SonyAlbumListBean) event.getData();
            }
            // An album order sends a single entry of type A.
            JSONObject item = new JSONObject();
            try {
                item.put("id", album.getId());
                item.put("type", "A");//适配两种类型  T音乐  A 专辑类型
                couponArray.put(item);
            } catch ( JSONException e) {
                HibyMusicSdk.printStackTrace( e);
            }
        }

        // Both outcomes dismiss the loading dialog opened in onEvent, so the screen is never left
        // blocked after a finished request.
        UserManager.getInstance().getGoodsCoupon(couponArray).call(new Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray coupons) {
                // Stored for the coupon screen; the item text is set now, but chosen coupons are
                // only applied at the next onResume.
                SonyOrderDetailsMallActivity.this.couponArray=coupons;
                if (coupons.length() > 0) {
                    showUnusedCoupon();
                } else {
                    showNoCoupon();
                }
            }
            @Override
            public void onError(Throwable throwable) {
                showNoCoupon();
            }
        });
    }


    /**
     * Disabling the item stops the coupon screen from being opened when nothing applies.
     */
    private void showNoCoupon() {
        couponItem.setinfo("无可用优惠券");
        couponItem.arrowView.setVisibility(View.INVISIBLE);
        couponItem.setEnabled(false);
        dismissLoadingDialog();
    }


    /**
     * Re-enables the item so a tap opens the coupon screen.
     */
    private void showUnusedCoupon() {
        couponItem.setinfo("未使用");
        couponItem.arrowView.setVisibility(View.VISIBLE);
        couponItem.setEnabled(true);
        dismissLoadingDialog();
    }

    /**
     * 用选择的优惠券的折扣更新价格
     */
    private void applyCoupons(List<HibyPayTool.CheckCoupon> data ){
        // data is the shared selection from HibyPayTool, possibly null.
        if ( data==null||data.size()==0){
            // No coupon chosen, or all removed: what an earlier choice set on the order goes back
            // to the full price, so the order is not paid with a removed coupon.
            if (album!=null&&album.getCouponId()!=0){
                album.setDiscount(0);
                album.setDiscountPrice(album.getPrice());
                album.setCouponId(0);
                priceText.setText("实付:" + "¥" + album.getPrice());
                totalPriceText.setText( "¥" + album.getPrice());
            }
            // Only tracks carrying a coupon are reset; showTrackInfo then redraws the rows and the
            // full-price total.
            if (tracks!=null){
                for (int i = 0; i <tracks.size(); i++) {
                    SonyAudioInfoBean audio = tracks.get(i);
                    if (audio.getCouponId()!=0){
                        audio.setDiscountprice(audio.getPrice());
                        audio.setCouponId(0);
                    }
                }
                showTrackInfo(tracks);
            }
            return;
        }
        // Only the first selected coupon decides between album and track pricing; type A or a
        // nonzero album id means album.
        HibyPayTool.CheckCoupon choosecoupon=data.get(0);
        if (choosecoupon.getCouponBean().getType().equals("A")||choosecoupon.getCouponBean().getAlbumId()!=0){
            if (album==null){
                // Falls back to the stored event's album when none is set.
                album =(SonyAlbumListBean) event.getData();
            }
            album.setDiscount(choosecoupon.getCouponBean().getDiscount());//更新折扣
            // Discount is a percentage of the price: price 20 with discount 80 gives 20 * 80 / 100
            // = 16.0.
            album.setDiscountPrice(album.getPrice() * choosecoupon.getCouponBean().getDiscount() / 100.0F);
            album.setCouponId(choosecoupon.getCouponBean().getId());

            // Both labels are recomputed from price and discount rather than read back from the
            // bean.
            priceText.setText("实付:" + "¥" + (album.getPrice() * choosecoupon.getCouponBean().getDiscount() / 100.0F));
            totalPriceText.setText( "¥" + ( album.getPrice() * choosecoupon.getCouponBean().getDiscount() / 100.0F));
        }else if (choosecoupon.getCouponBean().getType().equals("T")||choosecoupon.getCouponBean().getMusicId()!=0){
            //是针对音乐的折扣
            if (tracks==null){
                tracks=new ArrayList<>();
                tracks.addAll((List<SonyAudioInfoBean>) event.getData());
            }

            //先全部恢复原价
            for (int i = 0; i <tracks.size(); i++) {
                SonyAudioInfoBean audio = tracks.get(i);
                audio.setDiscountprice(audio.getPrice());
                audio.setCouponId(0);
            }

            //实付总价
            float diasum=0;
            //遍历选择的优惠券，应用折扣
            for (int i = 0; i <tracks.size(); i++) {
                SonyAudioInfoBean audio = tracks.get(i);
                for (int j = 0; j < data.size(); j++) {
                    HibyPayTool.CheckCoupon coupon = data.get(j);
                    if (coupon.getChildPost()==i){//判断这个选择的优惠券是不是属于这个歌曲
                        audio.setCouponId(coupon.getCouponBean().getId());
                        audio.setDiscountprice(audio.getPrice()*coupon.getCouponBean().getDiscount()/100.0F);
                        //更新tracks
                        tracks.set(i,audio);

                    }
                }
                //累加实付价
                diasum+= audio.getDiscountprice();
            }
            // Only priceText changes here; totalPriceText belongs to the album layout, which is
            // hidden in track mode.
            priceText.setText("实付:" + "¥" + (diasum));
            // Rows hold the same bean objects, so redrawing shows the new discount prices.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
    // Drops the click when checkExtraClick returns true.
    if (Util.checkExtraClick()) {
        return;
    }

        switch (view.getId()) {
            case R.id.payButton://支付订单
                payOrder();
                break;
            case R.id.couponItem://优惠券列表页，传入优惠券列表数据
                startActivity(new Intent(SonyOrderDetailsMallActivity.this, SonyOrderCouponMallActivity.class));
                // Sticky posting keeps the event cached, so a subscriber that registers after this
                // call still receives the coupon list.
                EventBus.getDefault().postSticky(new ResultEvent(couponArray, ResultEvent.TYPE_COUPONS));
                break;
            case R.id.back_imageButton:
                finish();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        initView();
        initListener();
        NetStatus.networkStatusOK(this);


        // Clears any choice left from an earlier order so it is not applied to this one.
        HibyPayTool.getInstance().setSonyDownloadCoupon(null);//选择的优惠券，先置空

        // A cached sticky ResultEvent is delivered here on the main thread, which is why the views
        // are built first.
        registerEventBus();

        setStatusBarHeight(findViewById(R.id.content_view));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration spans the whole lifetime, so a PayResultEvent is still received while
        // another screen covers this one.
        unregisterEventBus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ResultEvent event) {
        // Only track or album events are taken; any other type returns without removing the sticky
        // event.
        if (event.getType() == ResultEvent.TYPE_TRACKS) {

            // Kept for applyCoupons' fallback.
            this.event=event;
            List<SonyAudioInfoBean> infoBeans = (List<SonyAudioInfoBean>) event.getData();
            tracks=infoBeans;
            showTrackInfo(infoBeans);
        } else if (event.getType() == ResultEvent.TYPE_ALBUM) {
            this.event=event;
            album = (SonyAlbumListBean) event.getData();
            showAlbumInfo(album);
        } else {
            return;
        }

        //获取到专辑或者歌曲，立即获取其下的优惠券列表
        productType = event.getType();
        // Blocks the screen until the coupon request answers.
        showLoading(this);
        loadCoupons(event);
        // Removed so a later registration does not receive the same order again.
        EventBus.getDefault().removeStickyEvent(event);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on returning from the coupon screen, so the price reflects
        // the latest choice. On first show couponArray is still null and no choice exists, so the
        // item reads as having no coupons and applyCoupons puts back the full price of any coupon
        // an earlier order left on the item.
        refreshCouponStatus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redraws the rows in case beans changed while the screen was hidden.
        adapter.notifyDataSetChanged();
    }

    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Nulled so the next showLoading creates a fresh dialog.
        loadingDialog = null;
    }

    /**
     * 支付专辑或者歌曲
     */
    private void payOrder() {
        // Sends the beans as applyCoupons left them, carrying coupon ids and discount prices.
        if (productType == ResultEvent.TYPE_TRACKS) {/*歌曲*/
            HibyPayTool.getInstance().requestSonyHiresDownMallTrackListPay(this,tracks);
        } else if (productType == ResultEvent.TYPE_ALBUM) {/*专辑*/
            HibyPayTool.getInstance().requestSonyHiresDownMallAlbumPay(this,album);
        }
    }

    private void showLoading(Context context) {
        // Reuses the dialog already showing, so two loads never stack two dialogs.
        if (null != loadingDialog && loadingDialog.isShowing()) {//正在展示则不重复创建
            return;
        }
        loadingDialog = app.dialog.TipDialog.createLoadingDialog(context, "加载中...");
        // Not cancelable, so the user waits for the request to finish.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 展示专辑信息
     */
    private void showAlbumInfo(SonyAlbumListBean album) {
        // Album mode shows the album block and hides the track list.
        albumInfoLayout.setVisibility(View.VISIBLE);
        countText.setText("1个专辑");
        // Full price; applyCoupons replaces it once a coupon is chosen.
        priceText.setText("实付:" + "¥" + album.getPrice());
        nameText.setText(album.getName());
        artistText.setText(album.getArtist());
        totalPriceText.setText("¥" + album.getPrice());
        typeText.setText("专辑");
        downLoadImage(album.getNormal(), coverImage);

        // INVISIBLE keeps the list's space in the layout, unlike GONE.
        listView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示歌曲信息
     */
    private void showTrackInfo(List<SonyAudioInfoBean> tracks) {
        albumInfoLayout.setVisibility(View.GONE);
        countText.setText(tracks.size() + "首单曲");
        // Sums full prices, not discount prices: tracks at 10 and 5 show 15.0.
        double price = 0;
        for (int i = 0; i < tracks.size(); i++) {
            price += tracks.get(i).getPrice();
        }
        priceText.setText("实付:" + "¥" + price);


        //显示为单曲
        typeText.setText("单曲");

        listView.setVisibility(View.VISIBLE);
        // The adapter copies the references, not the beans.
        adapter.replaceItems(tracks);
    }

    /**
     * 刷新优惠券的使用状态,针对购买某个专辑或者歌曲
     */
    private void refreshCouponStatus() {
        // Shared selection kept by HibyPayTool; cleared in onCreate.
        List<HibyPayTool.CheckCoupon> data=HibyPayTool.getInstance().getSonyDownloadCoupon();//获取用户编辑的优惠券信息
        // With no server coupons the label says none, but applyCoupons still runs below so stale
        // discounts get reset.
        if (couponArray==null ||couponArray.length()==0){//没有可用的优惠券
            couponItem.setinfo("无可用优惠券");
            couponItem.arrowView.setVisibility(View.INVISIBLE);
        }else{
            if (data!=null&&data.size()!=0){//用户选择了优惠券，显示有用优惠券的个数
                // Three chosen coupons read as 已使用3个优惠券.
                couponItem.setinfo("已使用" + data.size() + "个优惠券");
            }else{//未选择优惠券
                couponItem.setinfo("未使用");
            }
            couponItem.arrowView.setVisibility(View.VISIBLE);
        }
        applyCoupons(data);//针对购买专辑和单曲的绘制
    }

    /**
     * 支付结果回调，这个event包含支付成功与否的信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        // Only SonyPlus results are handled; every event is still removed at the end.
        if (event.isSonyPlus()) {
            if (event.paySuccess()) {
                showLoading(this);
                // Shows loading for 1000 ms before the success dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();

                        CommonDialog dialog = new CommonDialog(SonyOrderDetailsMallActivity.this, R.style.setting_dialog_style, 96);
                        dialog.setCanceledOnTouchOutside(false);

                        dialog.titleView.setText(NameString.getResoucesString(SonyOrderDetailsMallActivity.this, R.string.paySuccess));
                        TextView content = new TextView(SonyOrderDetailsMallActivity.this);
                        content.setText(R.string.string_message_payment_successful);
                        // 10 dp converted to pixels for the message padding.
                        int p = GetSize.dip2px(SonyOrderDetailsMallActivity.this, 10);
                        content.setPadding(p, p, p, p);
                        content.setSingleLine(false);
                        content.setTextSize(15);
                        content.setTextColor(0xFF888888);
                        dialog.addView(content);
                        dialog.show();
                        dialog.firstText.setText(R.string.viewPersonalSpace);
                        dialog.secondText.setText(R.string.return_home_text);

                        dialog.firstText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(SonyOrderDetailsMallActivity.this, SonyPurchasedMallActivity.class);
                                // Tells the purchased screen to reload its list.
                                intent.putExtra("update", true);
                                // The current screen is finished first, then the purchased screen
                                // is started.
                                SonyOrderDetailsMallActivity.this.finish();
                                SonyOrderDetailsMallActivity.this.startActivity(intent);
                            }
                        });

                        dialog.secondText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SonyOrderDetailsMallActivity.this.finish();
                            }
                        });

                    }
                }, 1000);
            }
        }
        // Removed so the same result is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);
    }


    /**
     * Holds its own list, filled only through replaceItems.
     */
    public class TrackAdapter extends BaseAdapter {
        private List<SonyAudioInfoBean> items = new ArrayList<>();

        /**
         * Copies the references, so later edits to the same beans appear after
         * notifyDataSetChanged.
         */
        private void replaceItems(List<SonyAudioInfoBean> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SonyOrderDetailsMallActivity.TrackAdapter.ViewHolder2 viewHolder;
            // Inflates and caches the views once per recycled row; reused rows read them from the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SonyOrderDetailsMallActivity.this.getApplication()).inflate(
                        R.layout.item_sony_order_details, null);
                viewHolder = new SonyOrderDetailsMallActivity.TrackAdapter.ViewHolder2();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.nameText);
                viewHolder.albumView = (TextView) convertView.findViewById(R.id.albumText);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.priceText);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SonyOrderDetailsMallActivity.TrackAdapter.ViewHolder2) convertView.getTag();
            }

            SonyAudioInfoBean info = items.get(position);
            viewHolder.nameView.setText(info.getName());
            viewHolder.albumView.setText("所属专辑："+info.getAlbum());
            // Shows the discount price, so coupons set by applyCoupons appear per row.
            viewHolder.priceView.setText("¥" + info.getDiscountprice());

            return convertView;
        }

        private class ViewHolder2 {
            private TextView nameView;
            private TextView albumView;
            private TextView priceView;
        }
    }
}
