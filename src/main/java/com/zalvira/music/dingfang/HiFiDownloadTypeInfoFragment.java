/*
 * Shows a list of download add-on packages, each row giving a name, a price and an order button,
 * and starts a purchase only after the active user passes membership, eligibility and bound-mobile
 * checks. The list handed to the constructor is pushed into the adapter when the view is created,
 * and setData can replace it later through updateUI. Each order button carries its DownloadSet as
 * a view tag, which the click listener reads back to know which package was chosen. A single
 * dialog field holds the hint shown when a purchase is refused.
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

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.ChangeBindMobileActivity;
import com.zalvira.music.online.df.DownloadSet;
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

@SuppressLint("ValidFragment")
public class HiFiDownloadTypeInfoFragment extends BaseLoadingFragment {
    private final String TAG = "SonyHiResHomePage";
    private ListView online_homepage_lv;
    private View mRootView;
    private RelativeLayout online_homepage_rl;
    /**
     * Static, so a list given to one instance's constructor is also seen by instances built with
     * the no-argument constructor, which assigns nothing.
     */
    private static List<DownloadSet> downloadSets;
    private HifiVipInfoListViewAdapter mCategoryListViewAdapter;
    private CommonDialog dialog;
	private  CheckBox cbAgree;
    private boolean isloadingCompelete = false;
    public HiFiDownloadTypeInfoFragment(List<DownloadSet> downloadSets) {
        this.downloadSets = downloadSets;
    }

    public HiFiDownloadTypeInfoFragment() {
    }

    /**
     * Row clicks are cleared; purchases start only from each row's order button.
     */
    private void initAdapter(){
        mCategoryListViewAdapter = new HifiVipInfoListViewAdapter();
        online_homepage_lv.setAdapter(mCategoryListViewAdapter);
        online_homepage_lv.setOnItemClickListener(null);
    }

    /**
     * The list view must be found before initAdapter runs, because initAdapter sets the adapter on
     * it.
     */
    private void initView(View view) {
        online_homepage_lv =(ListView)view.findViewById(R.id.online_homepage_lv);
        online_homepage_rl =(RelativeLayout)view.findViewById(R.id.online_homepage_rl);
        online_homepage_lv.setVisibility(View.VISIBLE);
        initAdapter();
		cbAgree = view.findViewById(R.id.cb_agree);
        cbAgree.setChecked(true);

		TextView tvTermsOfServiceVip = view.findViewById(R.id.term_of_service_vip);
        SkinManager.getInstance().setCheckBoxButtonColor(cbAgree, R.drawable.checkbox_check_bg);
        // Tapping the terms text also toggles the agreement checkbox.
        tvTermsOfServiceVip.setOnClickListener(v -> {
            cbAgree.setChecked(!cbAgree.isChecked());
        });
		// VipTool sets up the terms text with a manual page chosen by the host activity's
		// language.
		VipTool.initTermsOfService(tvTermsOfServiceVip, String.format("http://manual.example/Manual/Find?l=%s&p=PlayerApp%s", VipTool.getLang(getHostActivity()), "HiFiVip"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.regain_purchase_fragment_layout, container, false);
        initView(mRootView);
        // A null list is swapped for an empty one so the adapter's addAll has a list to copy; the
        // adapter already exists here because initView created it.
        updateUI(downloadSets != null ? downloadSets : new ArrayList<DownloadSet>());
        return mRootView;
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
     * True only when there is an active user whose mobile is non-empty; no user, or a null or
     * empty mobile, gives false.
     */
    private boolean isBindMobile(){
        HibyUser activeUser = UserManager.getInstance().currentActiveUser();
        if(activeUser != null){
            String mobile = activeUser.getMobile();
            if(!TextUtils.isEmpty(mobile)){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    private void showHiFiVipTips(String tips) {
        // Returns early while an earlier dialog is still showing, so repeated taps do not stack
        // dialogs; otherwise a new dialog replaces the field.
        if(dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new CommonDialog(getHostActivity(), R.style.dialog, 94);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.hifivip_dialog_classic);
        dialog.titleView.setText(getHostActivity().getString(R.string.feature_hint));
        TextView message = (TextView)dialog.getCustomView().findViewById(R.id.hifivip_tips_tv);
        message.setText(tips);
        // The dialog's only wired button just closes it.
        dialog.firstText.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public class HifiVipInfoListViewAdapter extends BaseAdapter{
        private List<DownloadSet> monthlySets = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * show only after setData is called again.
         */
        private void setData(List<DownloadSet> data){
            monthlySets.clear();
            monthlySets.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int result = 0;
            if(monthlySets != null){
                result = monthlySets.size();
            }
            return result;
        }

        @Override
        public Object getItem(int position) {
            return monthlySets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever setData reorders or replaces
            // the entries.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            DownloadSet monthlySet = monthlySets.get(position);
            // New rows are inflated once and their views cached in a ViewHolder kept as the row's
            // tag; recycled rows reuse that holder.
            if(convertView == null){
                convertView = LayoutInflater.from(getHostActivity()).inflate(R.layout.regain_purchase_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title_tv = (TextView)convertView.findViewById(R.id.regain_title_tv);
                viewHolder.summary_tv = (TextView)convertView.findViewById(R.id.regain_summary_tv);
                viewHolder.price_tv = (TextView)convertView.findViewById(R.id.regain_price_tv);
                viewHolder.pay_tv = (TextView)convertView.findViewById(R.id.regain_pay_tv);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }


            viewHolder.title_tv.setText(monthlySet.getName());

            viewHolder.summary_tv.setVisibility(View.GONE);

            // The price is appended to a yuan sign, so a price of 30 shows as ¥30.
            viewHolder.price_tv.setText("¥"+monthlySet.getPrice());

            // A listener is attached on every bind, and the tag set below is overwritten when a
            // recycled row is rebound, so the button always points at the package now shown.
            viewHolder.pay_tv.setOnClickListener(new VipOnClickListener());
            viewHolder.pay_tv.setText("订购");

            viewHolder.pay_tv.setTag(monthlySet);
            SkinManager.getInstance().applyCustomColor(viewHolder.pay_tv, true);

            return convertView;
        }

        public class VipOnClickListener extends OnMultiClickListener {
            @Override
            public void onMultiClick(View v) {
                switch (v.getId()){


                    // Checks run in order: a non-member gets a hint and stops, a canBuy value of
                    // "N" gets a different hint and stops, then the bound mobile decides between
                    // paying and binding.
                    case R.id.regain_pay_tv:
                        DownloadSet downloadSet = (DownloadSet) v.getTag();
                        HibyUser loginData = UserManager.getInstance().currentActiveUser();
                        boolean hifiVip = loginData.isHiFiVip();
                        if (!hifiVip){
                            showHiFiVipTips("非会员无法购买下载增量包，请先开通HiFi音乐会员。");
                            return;
                        }
                        if(loginData.getHiFiDownloadData().getCanBuy().equals("N")){
                            showHiFiVipTips("您已购买下载增量包，请增量包到期后再进行购买。");
                            return;
                        }
                        boolean bindMobile = isBindMobile();
                        if(bindMobile){
                            CheckBox agreeBox = cbAgree;
                            // The chosen package goes straight to the payment tool with the host
                            // activity as context.
                            HibyPayTool.getInstance().requestHiFiDownloadPay(getHostActivity(), downloadSet);
                        }else{
                            // Without a bound mobile the user is sent to the bind-mobile screen
                            // and no payment is requested.
                            Intent intent = new Intent(getHostActivity(), ChangeBindMobileActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        }

        public class ViewHolder{
            TextView title_tv;
            TextView price_tv;
            TextView pay_tv;
            TextView summary_tv;
        }
    }

    private void updateUI(List<DownloadSet> monthlySets) {
        // Does nothing before onCreateView has built the adapter, and the list passed then is not
        // kept.
        if (null != mCategoryListViewAdapter) {
            mCategoryListViewAdapter.setData(monthlySets);
        }
    }

    /**
     * Public entry for replacing the shown packages once the view exists.
     */
    public void setData(List<DownloadSet> monthlySets) {
        updateUI(monthlySets);
    }
}
