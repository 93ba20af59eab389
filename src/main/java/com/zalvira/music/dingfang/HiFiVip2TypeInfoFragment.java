/*
 * Shows a list of HiFi VIP plans, with a download-quota line and a terms-of-service checkbox. Each
 * row gives the month count, the album discount, the price and a pay button. The plan list and
 * quota are kept in static fields set by the two-argument constructor and read in onCreateView,
 * which finds the views, creates the adapter and then fills it. Tapping a pay button does one of
 * three things: it shows a limit dialog, starts payment through HibyPayTool, or opens the
 * mobile-binding screen. Later lists go through setData, which takes effect only once onCreateView
 * has created the adapter.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.df.MonthlySet;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.OnMultiClickListener;
import com.zalvira.music.tools.VipTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the HiFi VIP monthly plans and starts their purchase.
 */
@SuppressLint("ValidFragment")
public class HiFiVip2TypeInfoFragment extends BaseLoadingFragment {

    private View mRootView;
    private ListView online_homepage_lv;
    private RelativeLayout online_homepage_rl;
    private final String TAG = "SonyHiResHomePage";
    private HifiVipInfoListViewAdapter mCategoryListViewAdapter;

    private boolean isloadingCompelete = false;
    /**
     * These fields are static, so every instance shares them. A fragment made with the no-argument
     * constructor shows the values from the last two-argument construction, or 0 and null if there
     * was none.
     */
    private static int times;
    private static List<MonthlySet> monthlySets;
    private TextView downtime_tv;
    private CheckBox cbAgree;
    private CommonDialog dialog;

    public HiFiVip2TypeInfoFragment() {
    }

    /**
     * Writes the arguments into the shared static fields rather than per instance; onCreateView
     * reads them later.
     */
    public HiFiVip2TypeInfoFragment(List<MonthlySet> monthlySet,int time) {
        super();
        times=time;
        monthlySets=monthlySet;
    }
    /**
     * Must run after the ListView is found. Clearing the item click listener leaves the pay button
     * as the row's tap target.
     */
    private void initAdapter() {
        mCategoryListViewAdapter = new HifiVipInfoListViewAdapter();
        online_homepage_lv.setAdapter(mCategoryListViewAdapter);
        online_homepage_lv.setOnItemClickListener(null);
    }
    private void initView(View rootView) {
        online_homepage_lv = (ListView)rootView.findViewById(R.id.online_homepage_lv);
        online_homepage_rl = (RelativeLayout)rootView.findViewById(R.id.online_homepage_rl);
        online_homepage_lv.setVisibility(View.VISIBLE);
        downtime_tv=rootView.findViewById(R.id.downtime_tv);
        // The quota text is the download count followed by a fixed per-month suffix, e.g. 30 gives
        // "30首下载/月".
        downtime_tv.setText(times+"首下载/月");
        initAdapter();
        cbAgree = rootView.findViewById(R.id.cb_agree);
        cbAgree.setChecked(true);
        final TextView mTvTermsOfService = rootView.findViewById(R.id.tv_terms_of_service);
        SkinManager.getInstance().setCheckBoxButtonColor(cbAgree, R.drawable.skin_selector_checkbox_circle_3);
        mTvTermsOfService.setOnClickListener(v -> cbAgree.setChecked(!cbAgree.isChecked()));
        String language = VipTool.getLang(getHostActivity());
        // The app language from VipTool fills the first placeholder and the fixed product suffix
        // fills the second; VipTool then attaches this link to the terms text.
        final String url = String.format("http://track.musicvendor.example/Manual/Find?l=%s&p=MusicApp%s",language,"HiFiVip");
        VipTool.initTermsOfService(mTvTermsOfService, url);
    }

    /**
     * Returns true only when there is an active user whose mobile string is neither null nor
     * empty; having no user counts as unbound.
     */
    private boolean isBindMobile() {
        final HibyUser user = UserManager.getInstance().currentActiveUser();
        boolean isMobile = false;
        if (user != null) {
            isMobile = !TextUtils.isEmpty(user.getMobile());
        }
        return isMobile;
    }

    /**
     * Keeps its own list and copies entries into it on each setData, so later changes to the
     * caller's list show only after the next setData.
     */
    public class HifiVipInfoListViewAdapter extends BaseAdapter {
        private List<MonthlySet> monthlySets;

        public HifiVipInfoListViewAdapter() {
            this.monthlySets = new ArrayList<>();
        }

        /**
         * A null list is treated as empty, so a fragment built without plans shows no rows;
         * notifyDataSetChanged then redraws the list.
         */
        private void setData(List<MonthlySet> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            monthlySets.clear();
            monthlySets.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return monthlySets == null ? 0:monthlySets.size();
        }

        @Override
        public Object getItem(int i) {
            return monthlySets.get(i);
        }

        @Override
        public long getItemId(int p_position) {
            return p_position;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row view and holder are built only when convertView is null; otherwise the
            // holder stored in the recycled view's tag is reused and its fields are rebound.
            final MonthlySet  item = (MonthlySet ) getItem(i);
            HifiVipInfoListViewAdapter.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostActivity())
                        .inflate( R.layout.hifi_vip_info_list_item, null);
                viewHolder =  new HifiVipInfoListViewAdapter.ViewHolder();
                viewHolder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                viewHolder.summary_tv = (TextView) convertView.findViewById(R.id.summary_tv);
                viewHolder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
                viewHolder.pay_tv = (TextView) convertView.findViewById(R.id.pay_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HifiVipInfoListViewAdapter.ViewHolder) convertView.getTag();
            }
            viewHolder.title_tv.setText(item .getMonth()+"个月会员");
            // The discount is multiplied by 10 and truncated, e.g. 0.75 becomes 7.5 and shows as
            // 7.
            viewHolder.summary_tv.setText("专辑购买"+(int)(item .getDiscount()*10)+"折");
            viewHolder.price_tv.setText("¥"+item .getPrice());
            viewHolder.pay_tv.setOnClickListener(new HifiVipInfoListViewAdapter.VipOnClickListener());
            // The plan is stored in the button's tag, so the listener reads the plan currently
            // bound even after the row view is recycled.
            viewHolder.pay_tv.setTag(item);
            SkinManager.getInstance().applyCustomColor(viewHolder.pay_tv, true);
            return convertView;
        }

        public class ViewHolder {
            TextView title_tv;
            TextView pay_tv;
            TextView summary_tv;
            TextView price_tv;
        }
        public class VipOnClickListener extends OnMultiClickListener {
            @Override
            public void onMultiClick(View v) {
                if (v.getId() == R.id.pay_tv) {
                    MonthlySet item = (MonthlySet) v.getTag();
                    // Only a canBuy value of exactly "N" stops here, with a dialog saying the
                    // purchase limit of two years has been reached.
                    if (item.getCanBuy().equals("N")){
                        showHiFiVipTips("会员服务购买已达上限（最高2年），请待会员有效期减少后再进行购买。");
                        return;
                    }
                    // With a bound mobile number, payment is requested for this plan; otherwise
                    // the user is sent to the mobile-binding screen and no payment starts.
                    final boolean isBindMobile = isBindMobile();
                    if (isBindMobile) {
                        final CheckBox agreeBox = cbAgree;
                        HibyPayTool.getInstance().requestHiFiMusicVipPay(getHostActivity(), item);
                    } else {

                        final Intent intent = new Intent(getHostActivity(), ChangeBindMobileActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }
    /**
     * If the previous dialog is still showing, returns without replacing it, so repeated taps do
     * not stack dialogs. Otherwise builds a new one whose first button or an outside tap closes
     * it.
     */
    private void showHiFiVipTips(String tips) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog=new CommonDialog(getHostActivity(), R.style.MyDialogStyle2, 94);
        dialog.setCanceledOnTouchOutside(true);

        dialog.inflateContent(R.layout.dialog_server_time_util);
        dialog.titleView.setText(getHostActivity().getString(R.string.telrotra_prompt));
        TextView fetch_server_time_message = (TextView) dialog.getCustomView().findViewById(R.id.fetch_server_time_message);
        fetch_server_time_message.setText(tips);
        dialog.firstText.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(

                R.layout.online_category_frament
                , container, false);
        initView(mRootView);
        // Fills the list from the static plans right after initView has created the adapter.
        updateUI(monthlySets);
        return mRootView;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Does nothing while the adapter is null, that is, before onCreateView. A list passed earlier
     * is therefore dropped, and only the static list shows when the view is created.
     */
    private void updateUI(List<MonthlySet> online_homePage) {
        if (mCategoryListViewAdapter!=null){
            mCategoryListViewAdapter.setData(online_homePage);
        }
    }

    public void setData(List<MonthlySet> online_homePage) {
       updateUI(online_homePage);
    }
}
