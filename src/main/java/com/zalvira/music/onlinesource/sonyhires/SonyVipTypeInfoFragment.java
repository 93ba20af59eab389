/*
 * Shows the purchase plans of one plan type as a list, each row with a title, subtitle, price and
 * pay button, plus two description images chosen by whether the type name contains "Premium". The
 * plan type travels through the fragment arguments: onCreateView reads it, initView finds the
 * views and sets the images, and initAdapter builds the adapter and binds the rows. setVipTypeInfo
 * can later swap in another plan type and rebind the same views. A pay click goes to the
 * bind-mobile screen when the current user has no mobile number, shows a tip when the user's VIP
 * data reports platform renewal, and otherwise starts a payment for that row's plan.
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
 * The fragment keeps a constructor with an argument, which the ValidFragment lint rule rejects.
 * The argument is kept in the arguments, so an instance that the system rebuilds with the
 * no-argument constructor reads it from there.
 */
@SuppressLint("ValidFragment")
public class SonyVipTypeInfoFragment extends BaseFragment {

    public final String pageTag = "SonyHiResHomePage";
    public View rootView;

    public ListView listView;

    public TextView refreshTextView;
    public RelativeLayout homepageLayout;
    public boolean loaded = false;

    public SonyVipTypeInfoFragment.VipInfoAdapter adapter;

    /**
     * Read from the arguments in onCreateView, so a fragment that the system recreates with the
     * no-arg constructor has its own plan type too. initView reads its name.
     */
    public SonyVipTypeInfo vipTypeInfo;
    /**
     * These two images get a premium or non-premium drawable in initView and get the same choice
     * again through SkinManager in bindVipInfo.
     */
    public ImageView descImage3;
    public ImageView descImage6;

    /**
     * Stores the plan type under the "vipTypeInfo" key that onCreateView and setVipTypeInfo also
     * use.
     */
    public SonyVipTypeInfoFragment(SonyVipTypeInfo sonyVipTypeInfo) {
        super();
        Bundle args = new Bundle();
        args.putSerializable("vipTypeInfo", sonyVipTypeInfo);
        setArguments(args);
    }

    /**
     * Sets no arguments, and onCreateView reads getArguments(), so arguments holding "vipTypeInfo"
     * must be in place before the view is created.
     */
    public SonyVipTypeInfoFragment() {
        super();
    }

    private void hideListView() {
        listView.setVisibility(View.GONE);
    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
    }

    private void openTrackList(SonyChannelResourceBean sonyChannelResourceBean) {
        Intent intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id", sonyChannelResourceBean.getId());
        intent.putExtra("icon", sonyChannelResourceBean.getIcon());

        startActivity(intent);
    }

    private void initAdapter() {
        adapter = new SonyVipTypeInfoFragment.VipInfoAdapter();
        listView.setAdapter(adapter);
        // Rows get no item click handler; the only action in a row is its pay button.
        listView.setOnItemClickListener(null);
        // bindVipInfo fills the adapter, so this call has to come after the adapter is created
        // above.
        bindVipInfo(vipTypeInfo);
    }

    private void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.online_homepage_lv);

        refreshTextView = (TextView) rootView.findViewById(R.id.online_homepage_refresh_tv);
        homepageLayout = (RelativeLayout) rootView.findViewById(R.id.online_homepage_rl);
        homepageLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        descImage3 = (ImageView)rootView.findViewById(R.id.sony_vip_description_img_3);
        descImage6 = (ImageView) rootView.findViewById(R.id.sony_vip_description_img_6);

        // The check is case-sensitive: a name such as "Premium Annual" gets the premium pair,
        // while "premium" or "Plus" gets the other pair.
        if(vipTypeInfo.getName().contains("Premium")){
            descImage3.setImageResource(R.drawable.sony_192k_icon);
            descImage6.setImageResource(R.drawable.sony_premium_icon);

        }else{
            descImage3.setImageResource(R.drawable.sony_192k_icon2);
            descImage6.setImageResource(R.drawable.sony_plus_icon);

        }

        // Runs last, because bindVipInfo writes to descImage3 and descImage6, which are only
        // assigned above.
        initAdapter();
    }
    /**
     * Returns false when there is no active user or when the user's mobile is null or empty, so
     * both cases send a pay click to the bind screen.
     */
    private boolean isBindMobile(){
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if(user != null){
            return !TextUtils.isEmpty(user.getMobile());
        }
        return false;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sony_vip_type_info_fragment, container, false);
        // Read before initView, which calls getName() on this value.
        vipTypeInfo = (SonyVipTypeInfo) getArguments().getSerializable("vipTypeInfo");
        initView(rootView);

        return rootView;
    }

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

    /**
     * Replaces every row with the given plan list and sets both images again through SkinManager,
     * so it needs adapter and the images to exist, which is only true once onCreateView has run.
     */
    private void bindVipInfo(SonyVipTypeInfo vipTypeInfo3) {

        adapter.setItems(vipTypeInfo3.getList());
        if(vipTypeInfo3.getName().contains("Premium")){
            SkinManager.getInstance().setSrc(descImage3,R.drawable.sony_192k_icon);
            SkinManager.getInstance().setSrc(descImage6,R.drawable.sony_premium_icon);

        }else{
            SkinManager.getInstance().setSrc(descImage3,R.drawable.sony_192k_icon2);
            SkinManager.getInstance().setSrc(descImage6,R.drawable.sony_plus_icon);

        }
    }

    /**
     * Updates the value kept in the arguments and rebinds immediately. The same view-created
     * precondition as bindVipInfo applies.
     */
    public void setVipTypeInfo(SonyVipTypeInfo vipInfo){
        vipTypeInfo = vipInfo;
        getArguments().putSerializable("vipTypeInfo", vipInfo);
        bindVipInfo(vipTypeInfo);
    }

    /**
     * Feeds plan rows to the ListView from its own items list, which setItems refills.
     */
    class VipInfoAdapter extends BaseAdapter{
        public List<SonyVipInfo> items = new ArrayList<>();

        @Override
        public int getCount() {
            if (items != null)  {
                return items.size();
            }else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing in this fragment looks rows up by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SonyVipInfo sonyVipInfo = (SonyVipInfo) getItem(position);
            VipInfoViewHolder holder;
            // A recycled row already has its holder in its tag, so findViewById runs only once for
            // each inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_online_vip_info_lv_item, null);
                holder = new VipInfoViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_titletv);
                holder.summaryText = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_summary);
                holder.priceText = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_price);

                holder.payButton = (TextView) convertView.findViewById(R.id.sony_vip_lv_item_pay);

                convertView.setTag(holder);
            } else {
                holder = (VipInfoViewHolder) convertView.getTag();
            }

            holder.titleText.setText(sonyVipInfo.getTitle());
            holder.summaryText.setText(sonyVipInfo.getSubTitle());
            // Puts the yen/yuan sign before the discount price, so a price of 30 is shown as
            // "¥30".
            holder.priceText.setText("\u00a5"+sonyVipInfo.getDiscountPrice());

            // The pay button gets a new listener and a new tag on every bind, so a recycled row
            // pays for the plan it shows now, not for the one it showed before.
            holder.payButton.setOnClickListener(new VipPayClickListener());
            holder.payButton.setTag(sonyVipInfo);
            SkinManager.getInstance().applyCustomColor(holder.payButton,true);

            return convertView;
        }

        public void setItems(List<SonyVipInfo> items) {
            replaceItems(items);
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * do not show until the next setItems.
         */
        private void replaceItems(List<SonyVipInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        class VipInfoViewHolder {
            public TextView titleText;
            public TextView summaryText;
            public TextView priceText;

            public TextView payButton;
        }

        class VipPayClickListener extends OnMultiClickListener{

            @Override
            public void onMultiClick(View v) {
                // Only the pay button id is handled, and the plan comes from the tag that getView
                // set on that button.
                switch (v.getId()) {
                    case R.id.sony_vip_lv_item_pay:
                        SonyVipInfo sonyVipInfo = (SonyVipInfo)v.getTag();
                        if(checkBindMobile(SonyVipTypeInfoFragment.this)){
                            // A user exists here, because checkBindMobile has just returned true,
                            // and that needs an active user.
                            SonyUserVipData data = UserManager.getInstance().currentActiveUser().getSonyUserVipData();
                            // Missing VIP data does not block payment; only data that reports
                            // platform renewal stops it with a tip.
                            if (data != null && data.isPlatRenewal()) {
                                ToastTool.showToast(fragmentActivity(SonyVipTypeInfoFragment.this), R.string.sony_plat_renewal_tip);
                                return;
                            }
                            HibyPayTool.getInstance().requestSonyHiresPay(getActivity(),sonyVipInfo);
                        }else{
                            Intent intent = new Intent(getActivity(), ChangeBindMobileActivity.class);
                            startActivity(intent);
                        }

                        break;
                }
            }
        }
    }

    /**
     * Static helpers that let the nested listener reach the fragment's private mobile check and
     * its BaseFragment activity field.
     */
    public static boolean checkBindMobile(SonyVipTypeInfoFragment fragment) {
        return fragment.isBindMobile();
    }

    public static Activity fragmentActivity(SonyVipTypeInfoFragment fragment) {
        return fragment.mActivity;
    }
}
