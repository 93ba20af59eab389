/*
 * Shows the purchase page for one membership plan: two header badges chosen by the plan name, a
 * list of offers, a terms checkbox and a terms-of-service link. The plan moves through the
 * fragment arguments: the plan constructor stores it, onCreateView reads it back before building
 * the views, and updateVipType replaces both the field and the argument, then rebinds. Each offer
 * row's buy button carries its SonyVipInfo as its view tag. When a user with a mobile number taps
 * it, the offer goes to HibyPayTool, unless platform renewal is already active, in which case a
 * toast is shown. A user without a mobile number is sent to the bind-mobile screen.
 */
package app.sony.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.online.sony.SonyVipInfo;
import com.zalvira.music.online.sony.SonyVipTypeInfo;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.VipTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint flags fragments with a non-default constructor. When the system recreates this fragment it
 * uses the no-arg constructor, so the plan info is kept in the arguments, which survive that path.
 */
@SuppressLint("ValidFragment")
public class SonyHiResHomeFragment2 extends BaseLoadingFragment {

    public final String logTag = "SonyHiResHomePage";
    public View rootView;  //fragment的布局

    public ListView listView;
    /**
     * Read from the arguments in onCreateView, since initView reads its name.
     */
    public SonyVipTypeInfo vipTypeInfo;
    public TextView titleText;
    public RelativeLayout headerLayout;
    public VipInfoAdapter adapter;
    public ImageView badgeLeft;
    public ImageView badgeRight;
    public CheckBox checkBox;
    public boolean loaded = false;

    /**
     * The key "vipTypeInfo" must match the one read in onCreateView and written in updateVipType;
     * putSerializable requires the plan to be Serializable.
     */
    public SonyHiResHomeFragment2(SonyVipTypeInfo vipTypeInfo) {
        Bundle args = new Bundle();
        args.putSerializable("vipTypeInfo", vipTypeInfo);
        setArguments(args);
    }
    public SonyHiResHomeFragment2() {
    }

    private void hideList() {
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the track-list screen with the resource's id and icon as extras under the keys "id"
     * and "icon".
     */
    private void openChannelTrackList(SonyChannelResourceBean channelResourceBean) {
        Intent intent = new Intent(getActivity(), SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id", channelResourceBean.getId());
        intent.putExtra("icon", channelResourceBean.getIcon());
        startActivity(intent);
    }

    /**
     * The name test is a case-sensitive substring match: "Premium Plan" picks the premium badges,
     * but "premium plan" gets the top badges. Setting the badges through SkinManager lets the
     * active skin apply to them.
     */
    private void bindVipInfo(SonyVipTypeInfo vipTypeInfo) {
        adapter.replaceItems(vipTypeInfo.getList());
        if (vipTypeInfo.getName().contains("Premium")) {
            SkinManager.getInstance().setSrc(badgeLeft,R.drawable.ic_sony_premium_badge_left);
            SkinManager.getInstance().setSrc(badgeRight,R.drawable.ic_sony_premium_badge_right);
        } else {
            SkinManager.getInstance().setSrc(badgeLeft,R.drawable.ic_sony_top_badge_left);
            SkinManager.getInstance().setSrc(badgeRight,R.drawable.ic_sony_top_badge_right);
        }
    }

    /**
     * The adapter must be set on the list before bindVipInfo, because bindVipInfo fills that
     * adapter. Clearing the item click listener means a tap on a row does nothing; purchases start
     * only from the buy button.
     */
    private void initAdapter() {
        adapter = new VipInfoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
        bindVipInfo(vipTypeInfo);
    }

    /**
     * vipTypeInfo must be set before this call, because its name is read here. The badges are
     * first set directly, then set again through SkinManager when initAdapter calls bindVipInfo.
     */
    private void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        titleText = (TextView) rootView.findViewById(R.id.online_homepage_refresh_tv);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.header_layout_id);
        headerLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        badgeLeft = (ImageView) rootView.findViewById(R.id.badge_left);
        badgeRight = (ImageView) rootView.findViewById(R.id.badge_right);
        if (vipTypeInfo.getName().contains("Premium")) {
            badgeLeft.setImageResource(R.drawable.ic_sony_premium_badge_left);
            badgeRight.setImageResource(R.drawable.ic_sony_premium_badge_right);
        } else {
            badgeLeft.setImageResource(R.drawable.ic_sony_top_badge_left);
            badgeRight.setImageResource(R.drawable.ic_sony_top_badge_right);
        }

        initAdapter();
        checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        // The box starts checked, and tapping the terms text below toggles it as well.
        checkBox.setChecked(true);

        TextView terms = (TextView) rootView.findViewById(R.id.terms_service);
        SkinManager.getInstance().setCheckBoxButtonColor(checkBox,R.drawable.btn_check);
        terms.setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
        });
        // The terms address is built from the app's language and the fixed product key
        // "MusicAppSonyVip2", then passed to VipTool to set up the terms text.
        String url = String.format("http://track.vendor.example/Manual/Find?l=%s&p=%s", VipTool.getLang(getActivity()), "MusicApp" + "SonyVip2");
        VipTool.initTermsOfService(terms, url);

    }

    /**
     * Only valid once the view exists, because the adapter and badges are null before
     * onCreateView. It also replaces the value kept in the arguments.
     */
    public void updateVipType(SonyVipTypeInfo vipTypeInfo) {
        this.vipTypeInfo = vipTypeInfo;
        // getArguments() must not be null here, which holds when the plan constructor created the
        // fragment.
        getArguments().putSerializable("vipTypeInfo", vipTypeInfo);
        bindVipInfo(vipTypeInfo);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing the container with false uses it only for layout parameters; the fragment
        // manager attaches the view itself.
        rootView = inflater.inflate(R.layout.fragment_hires_user_vip2, container, false);
        vipTypeInfo = (SonyVipTypeInfo) getArguments().getSerializable("vipTypeInfo");
        initView(rootView);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    public class VipInfoAdapter extends BaseAdapter {
        public List<SonyVipInfo> vipInfos = new ArrayList<>();


        /**
         * The argument must not be null, because addAll would throw. The items are copied, so
         * later changes to the caller's list do not reach the adapter.
         */
        public final void replaceItems(List<SonyVipInfo> vipInfos) {
            this.vipInfos.clear();
            this.vipInfos.addAll(vipInfos);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return vipInfos == null ? 0 : vipInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return vipInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SonyVipInfo sonyVipInfo = (SonyVipInfo) getItem(position);
            VipViewHolder vipViewHolder;
            if (convertView == null) {
                // With a null parent, the layout_* attributes of the row's root element are not
                // applied.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.vip_info_item2, null);
                vipViewHolder = new VipViewHolder();

                vipViewHolder.titleView = (TextView) convertView.findViewById(R.id.vipItemName);
                vipViewHolder.subtitleView = (TextView) convertView.findViewById(R.id.vipItemDesc);
                vipViewHolder.priceView = (TextView) convertView.findViewById(R.id.vipItemPrice);
                vipViewHolder.buyButton = (TextView) convertView.findViewById(R.id.vipItemBuy);
                convertView.setTag(vipViewHolder);
            } else {
                vipViewHolder = (VipViewHolder) convertView.getTag();
            }
            vipViewHolder.titleView.setText(sonyVipInfo.getTitle());
            vipViewHolder.subtitleView.setText(sonyVipInfo.getSubTitle());
            // The price shown is the discounted price, with the yuan sign in front.
            vipViewHolder.priceView.setText("¥" + sonyVipInfo.getDiscountPrice());
            // The tag is set again on every bind, so a recycled row's button buys the offer it
            // currently shows; the listener reads the tag at click time.
            vipViewHolder.buyButton.setOnClickListener(new VipBuyClickListener());
            vipViewHolder.buyButton.setTag(sonyVipInfo);
            SkinManager.getInstance().applyCustomColor(vipViewHolder.buyButton,true);
            return convertView;
        }

        public class VipViewHolder {
            public TextView titleView;
            public TextView subtitleView;
            public TextView priceView;
            public TextView buyButton;
        }

        public class VipBuyClickListener extends OnMultiClickListener {

            @Override
            public void onMultiClick(View v) {
                int id = v.getId();
                if (id == R.id.vipItemBuy) {
                    Object tag = v.getTag();
                    SonyVipInfo vipInfo = (SonyVipInfo) tag;
                    // When isBindMobile returns true, an active user existed at that moment, so
                    // currentActiveUser() is called again here without a null check.
                    if (isBindMobile()) {
                        SonyUserVipData userVipData = UserManager.getInstance().currentActiveUser().getSonyUserVipData();
                        // A user whose platform renewal is active gets a toast and cannot start
                        // another payment.
                        if (userVipData != null && userVipData.isPlatRenewal()) {
                            ToastTool.showToast(mActivity, R.string.vip_renewal);
                            return;
                        }
                        HibyPayTool.getInstance().requestSonyHiresPay(getActivity(), vipInfo);
                    } else {
                        Intent intent = new Intent(getActivity(), ChangeBindMobileActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private boolean isBindMobile() {
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        // Returns false when there is no active user, or when the mobile number is null or empty
        // (TextUtils.isEmpty treats both as empty).
        boolean isBindMobile = currentUser != null ? !TextUtils.isEmpty(currentUser.getMobile()) : false;
        return isBindMobile;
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
