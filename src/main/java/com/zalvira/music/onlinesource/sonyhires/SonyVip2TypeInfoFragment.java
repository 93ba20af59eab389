/*
 * Shows the purchase options of one VIP type as a list, each row with a title, summary, price and
 * pay button, plus two icons picked by whether the type's name contains "Premium". onCreateView
 * inflates the layout and reads the type from the arguments. initView then finds the views, sets
 * the icons and builds the adapter, which bindVipInfo fills with the type's option list.
 * setVipType later swaps in another type through the same bindVipInfo path. A pay tap checks, in
 * order, for a bound mobile number and for platform renewal before it requests payment.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.online.sony.SonyVipInfo;
import com.zalvira.music.online.sony.SonyVipTypeInfo;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-argument constructor keeps its value in the arguments. An instance that the system
 * recreates through the no-arg constructor reads it from there.
 */
@SuppressLint("ValidFragment")
public class SonyVip2TypeInfoFragment extends BaseFragment {
    public View rootView;
    public ListView listView;//主界面列表
    public TextView refreshText;
    public VipInfoAdapter adapter;

    public RelativeLayout contentLayout;

    public ImageView icon192;
    public ImageView iconPremium;

    /**
     * Read from the arguments in onCreateView, since initView and initAdapter read it.
     */
    public SonyVipTypeInfo currentVipType;

    public final String pageTag = "SonyHiResHomePage";

    public boolean loaded = false;

    public SonyVip2TypeInfoFragment(SonyVipTypeInfo sonyVipTypeInfo) {
        Bundle args = new Bundle();
        args.putSerializable("currentVipType", sonyVipTypeInfo);
        setArguments(args);
    }

    public SonyVip2TypeInfoFragment() {
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sony_vip_type_info_fragment, container, false);
        // This must run before initView, because initView reads the type's name to choose the
        // icons.
        currentVipType = (SonyVipTypeInfo) getArguments().getSerializable("currentVipType");
        initView(rootView);
        return rootView;
    }

    private void hideList(){
        listView.setVisibility(View.GONE);
    }

    private void showList(){
        listView.setVisibility(View.VISIBLE);
    }


    private void openPlaylist(SonyChannelResourceBean channelResourceBean){
        Intent intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id",channelResourceBean.getId());
        intent.putExtra("icon",channelResourceBean.getIcon());
        startActivity(intent);
    }


    private void initAdapter(){
        adapter = new VipInfoAdapter();
        listView.setAdapter(adapter);
        // Rows do not react to item clicks, so payment starts only from the pay view inside each
        // row.
        listView.setOnItemClickListener(null);
        bindVipInfo(currentVipType);
    }

    private void initView(View rootView) {
        listView = rootView.findViewById(R.id.online_homepage_lv);
        refreshText = rootView.findViewById(R.id.online_homepage_refresh_tv);
        contentLayout = rootView.findViewById(R.id.online_homepage_rl);

        // Both views are made visible here whatever state the layout file gives them.
        contentLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        icon192 = rootView.findViewById(R.id.sony_vip_description_img_3);
        iconPremium = rootView.findViewById(R.id.sony_vip_description_img_6);
        // The test is a case-sensitive substring match: a name such as "Premium Plus" gets the
        // premium icons, while "premium" or any other name gets the second pair.
        if(currentVipType.getName().contains("Premium")){
            icon192.setImageResource(R.drawable.sony_192k_icon);
            iconPremium.setImageResource(R.drawable.sony_premium_icon);
        }else{
            icon192.setImageResource(R.drawable.sony_192k_icon2);
            iconPremium.setImageResource(R.drawable.sony_plus_icon);
        }

        initAdapter();
    }

    /**
     * Replaces the adapter's rows with the type's list and sets the icons again through
     * SkinManager, using the same name test as initView, so icons follow the type after
     * setVipType.
     */
    private void bindVipInfo(SonyVipTypeInfo vipTypeInfo){
        VipInfoAdapter.setItems(adapter,vipTypeInfo.getList());
        if(vipTypeInfo.getName().contains("Premium")){
            SkinManager.getInstance().setSrc(icon192, R.drawable.sony_192k_icon);
            SkinManager.getInstance().setSrc(iconPremium, R.drawable.sony_premium_icon);
        }else {
            SkinManager.getInstance().setSrc(icon192, R.drawable.sony_192k_icon2);
            SkinManager.getInstance().setSrc(iconPremium, R.drawable.sony_plus_icon);
        }
    }

    /**
     * This can run only after onCreateView, because bindVipInfo uses the adapter and the icon
     * views. It also updates the type kept in the arguments.
     */
    public void setVipType(SonyVipTypeInfo sonyVipTypeInfo) {
        currentVipType = sonyVipTypeInfo;
        getArguments().putSerializable("currentVipType", sonyVipTypeInfo);
        bindVipInfo(sonyVipTypeInfo);
    }


    class VipInfoAdapter extends BaseAdapter{
        public List<SonyVipInfo> items = new ArrayList<>();
        /**
         * Copies the given entries into the adapter's own list rather than keeping the caller's
         * list, then notifies the ListView so it asks for the count and rows again.
         */
        private void replaceItems(List<SonyVipInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
        /**
         * Static entry point that forwards to replaceItems. The outer fragment uses it to fill the
         * adapter.
         */
        public static void setItems(VipInfoAdapter adapter, List items) {
            adapter.replaceItems(items);
        }
        @Override
        public int getCount() {
            // An empty list gives a count of 0 as well. The null check only matters if the public
            // field is reassigned to null.
            if(items == null){
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0. No code in this class reads ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VipViewHolder viewHolder;
            SonyVipInfo item = (SonyVipInfo) getItem(position);

            // A new row is inflated only when no recycled view is offered. Its four text views are
            // cached in a holder kept in the view's tag, so recycled rows skip the findViewById
            // lookups.
            if (convertView == null ) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_online_vip_info_lv_item, null);

                viewHolder = new VipViewHolder();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_titletv);
                viewHolder.summaryView = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_summary);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_price);
                viewHolder.payView = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_pay);
                convertView.setTag(viewHolder);

            }else {
                viewHolder = (VipViewHolder) convertView.getTag();
            }
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.summaryView.setText(item.getSubTitle());
            // The discount price is joined to a yuan sign, so a discount price of 15 shows as
            // "¥15".
            viewHolder.priceView.setText("¥"+item.getDiscountPrice());
            // The pay view's tag is replaced with this row's item on every bind. A recycled row
            // therefore pays for the entry it now shows, because the listener reads the tag at
            // click time.
            viewHolder.payView.setOnClickListener(new PayClickListener());
            viewHolder.payView.setTag(item);
            // Reapplies the skin's custom color to the pay button each time a row is bound,
            // including recycled rows.
            SkinManager.getInstance().applyCustomColor(viewHolder.payView,true);
            return  convertView;
        }

        class PayClickListener extends OnMultiClickListener{
            @Override
            public void onMultiClick(View v) {
                // Acts only for the pay view, the one view this listener is attached to.
                if (v.getId()==R.id.sony_vip_lv_item_pay) {
                    SonyVipInfo item =(SonyVipInfo) v.getTag();
                    // paying requires a bound mobile number, otherwise the user is sent to bind one
                    if(isUserBoundToMobile(SonyVip2TypeInfoFragment.this)){
                        // Here isBindMobile has just found an active user. A null vip record does
                        // not block payment and goes straight to the pay request.
                        SonyUserVipData vipData = UserManager.getInstance().currentActiveUser().getSonyUserVipData();
                        // A user whose membership renews through the platform gets a toast and no
                        // new payment request.
                        if(null!=vipData&&vipData.isPlatRenewal()){
                            ToastTool.showToast(getHostActivity(SonyVip2TypeInfoFragment.this), R.string.sony_plat_renewal_tip);
                            return ;
                        }
                        HibyPayTool.getInstance().requestSonyHiresPay(getActivity(),item);
                    }else {
                        Intent mIntent = new Intent(getActivity(), ChangeBindMobileActivity.class);
                        startActivity(mIntent);
                    }
                }
            }
        }

        class VipViewHolder {
            public TextView titleView;
            public TextView summaryView;
            public TextView priceView;
            public TextView payView;

        }
    }

    /**
     * Static bridge so the row's click listener can call the private check on the outer fragment.
     */
    public static boolean isUserBoundToMobile(SonyVip2TypeInfoFragment fragment) {
        return fragment.isBindMobile();
    }

    /**
     * Returns true only when there is an active user and that user's mobile is neither null nor
     * empty, as TextUtils.isEmpty treats both the same.
     */
    private boolean isBindMobile(){
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if(null!=user){
            return !TextUtils.isEmpty(user.getMobile());
        }
        return false;
    }
    /**
     * Returns the activity that BaseFragment keeps in mActivity. The click listener uses it as the
     * context for the renewal toast.
     */
    public static Activity getHostActivity(SonyVip2TypeInfoFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * This override and the three lifecycle overrides below only call the superclass, so these
     * callbacks behave as BaseFragment defines them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
