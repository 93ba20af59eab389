/*
 * Shows the purchase page for one membership type: a list of SonyVipInfo offers, each with title,
 * subtitle, price and a buy button, plus two badge images and a terms checkbox. The
 * SonyVipTypeInfo travels in the arguments Bundle. onCreateView reads it before initView builds
 * the views and the adapter, and updateVipType later swaps it and redraws the list and badges.
 * Tapping buy requires a bound mobile number: without one the user is sent to
 * ChangeBindMobileActivity, and with one the payment request starts unless the user's vip data
 * reports platform renewal.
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

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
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
 * Sony Hi-Res 首页视图
 */
@SuppressLint("ValidFragment")
public class SonyHiResHomeFragment extends BaseLoadingFragment {
    public ListView listView;
    public TextView emptyView;
    public RelativeLayout headerLayout;
    public final String pageName = "SonyHiResHomePage";
    /**
     * Read from the arguments in onCreateView, so a fragment that the system recreates with the
     * no-arg constructor has its own plan type too.
     */
    public SonyVipTypeInfo vipType;
    public CheckBox termsCheckBox;
    public ImageView leftBadge;
    public ImageView rightBadge;
    public View rootView;

    public boolean loaded = false;
    public VipInfoAdapter adapter;

    /**
     * Stores the type in the arguments rather than a field, so it survives the system re-creating
     * the fragment.
     */
    public SonyHiResHomeFragment(SonyVipTypeInfo vipTypeInfo) {
        Bundle args = new Bundle();
        args.putSerializable("vipType", vipTypeInfo);
        setArguments(args);
    }

    public SonyHiResHomeFragment() {
    }

    private void hideList() {
        listView.setVisibility(View.GONE);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the resource's id and icon as extras to the track list screen.
     */
    private void openTrackList(SonyChannelResourceBean resourceBean) {
        Intent intent = new Intent(getContext(), SonyTrackListForPlaylistActivity.class);
        intent.putExtra("id", resourceBean.getId());
        intent.putExtra("icon", resourceBean.getIcon());
        startActivity(intent);
    }

    private void initAdapter() {
        adapter = new VipInfoAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(null);
        refreshVipInfo(vipType);
    }

    /**
     * 初始化
     */
    private void initView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.listview);
        emptyView = (TextView) rootView.findViewById(R.id.empty_tip);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.recyclerView_header);

        headerLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);

        leftBadge = (ImageView) rootView.findViewById(R.id.left_badge);
        rightBadge = (ImageView) rootView.findViewById(R.id.right_badge);
        // The check is a case-sensitive contains: a name holding "Premium" selects the premium
        // badge pair, and any other name selects the standard pair.
        if (vipType.getName().contains("Premium")) {
            leftBadge.setImageResource(R.drawable.img_vip_badge_premium);
            rightBadge.setImageResource(R.drawable.img_device_badge_premium);
        } else {
            leftBadge.setImageResource(R.drawable.img_vip_badge);
            rightBadge.setImageResource(R.drawable.img_device_badge);
        }


        // Must come after the badge lookups above, because initAdapter calls refreshVipInfo, which
        // sets both badges.
        initAdapter();
        CheckBox ck = (CheckBox) rootView.findViewById(R.id.cb_agreement);
        SkinManager.getInstance().setCheckBoxButtonColor(ck, R.drawable.checkbox_silver);
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_agreement);
        // Starts checked, and tapping the label text toggles it too.
        termsCheckBox.setChecked(true);
        TextView readTv = (TextView) rootView.findViewById(R.id.tv_i_have_read);
        readTv.setOnClickListener(v -> {
            termsCheckBox.setChecked(!termsCheckBox.isChecked());
        });
        String lang = VipTool.getLang(getContext());
        String url = "http://track.example/Manual/Find?l=%s&p=MusicApp%s";
        // The language code fills the first placeholder and a fixed page key the second, and
        // VipTool then attaches the resulting terms link to the text view.
        url = String.format(url, lang, "SonyVip2");
        VipTool.initTermsOfService(readTv, url);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_sony_list, container, false);
        // Read before initView, which needs the type for the badges and list items. The arguments
        // must have been set by the one-arg constructor.
        vipType = (SonyVipTypeInfo) getArguments().getSerializable("vipType");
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
     * Writes the new type back into the arguments so a re-created fragment shows it. The view must
     * already exist, because refreshVipInfo uses the adapter and the badges.
     */
    public void updateVipType(SonyVipTypeInfo vipTypeInfo) {
        vipType = vipTypeInfo;
        getArguments().putSerializable("vipType", vipTypeInfo);
        refreshVipInfo(vipType);
    }

    public final void refreshVipInfo(SonyVipTypeInfo sonyVipTypeInfo) {
        // Redraws the list with the type's offers and sets the badges through SkinManager, using
        // the same Premium rule as initView.
        adapter.replaceItems(sonyVipTypeInfo.getList());
        if (sonyVipTypeInfo.getName().contains("Premium")) {
            SkinManager.getInstance().setSrc(leftBadge, R.drawable.img_vip_badge_premium);
            SkinManager.getInstance().setSrc(rightBadge, R.drawable.img_device_badge_premium);
        } else {
            SkinManager.getInstance().setSrc(leftBadge, R.drawable.img_vip_badge);
            SkinManager.getInstance().setSrc(rightBadge, R.drawable.img_device_badge);
        }
    }

    public class VipInfoAdapter extends BaseAdapter {
        /**
         * Never null. replaceItems clears and refills it, so the adapter keeps its own list rather
         * than the caller's.
         */
        public List<SonyVipInfo> items = new ArrayList<>();

        public final void replaceItems(List<SonyVipInfo> sourceItems) {
            items.clear();
            items.addAll(sourceItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (items == null) {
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder;
            SonyVipInfo item = (SonyVipInfo) getItem(position);
            if (convertView == null) {
                // Rows are inflated once and then reused; the ViewHolder2 tag means the child
                // lookups happen only on the first inflation.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_info, null);
                viewHolder = new ViewHolder2();
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
                viewHolder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
                viewHolder.buyButton = (TextView) convertView.findViewById(R.id.tv_buy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder2) convertView.getTag();
            }
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.subtitleView.setText(item.getSubTitle());
            // The price is shown as the discount price with a ¥ prefix, e.g. 98 becomes "¥98".
            viewHolder.priceView.setText("¥" + item.getDiscountPrice());
            viewHolder.buyButton.setOnClickListener(new BuyClickListener());
            // The item is stored on the button, so a recycled row's listener reads the offer the
            // row currently shows, not the one it was created for.
            viewHolder.buyButton.setTag(item);
            SkinManager.getInstance().applyCustomColor(viewHolder.buyButton, true);
            return convertView;
        }

        public class ViewHolder2 {
            public TextView titleView;
            public TextView subtitleView;
            public TextView priceView;
            public TextView buyButton;
        }

        public class BuyClickListener extends OnMultiClickListener {
            @Override
            public void onMultiClick(View v) {
                // Reads the offer from the button tag set in getView.
                if (v.getId() == R.id.tv_buy) {
                    SonyVipInfo sonyVipInfo = (SonyVipInfo) v.getTag();
                    if (isBindMobile()) {
                        SonyUserVipData sonyUserVipData = UserManager.getInstance().currentActiveUser().getSonyUserVipData();
                        // When the vip data reports platform renewal, a toast is shown and no
                        // payment request is made.
                        if (sonyUserVipData != null && sonyUserVipData.isPlatRenewal()) {
                            ToastTool.showToast(mActivity,R.string.you_are_subscribe);
                            return;
                        }
                        HibyPayTool.getInstance().requestSonyHiresPay(getActivity(), sonyVipInfo);
                    } else {
                        // Without a bound mobile number no payment starts; the user is sent to
                        // bind one instead.
                        Intent intent = new Intent(getContext(), ChangeBindMobileActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    public final boolean isBindMobile() {
        // True only when there is an active user whose mobile is neither null nor empty.
        HibyUser hibyUser = UserManager.getInstance().currentActiveUser();
        if (hibyUser != null) {
            return !TextUtils.isEmpty(hibyUser.getMobile());
        }
        return false;
    }
}
