/*
 * Shows the user's download-mall coupons in a list and lets them redeem a new code typed into a
 * text field. Coupons come from UserManager.findUserCoupons. loadCoupons calls it on create, on
 * every resume and after each successful redemption, copying the results into the activity's
 * coupons list and then into the adapter's own copy. redeemCoupon checks the code length, shows a
 * loading dialog and routes the boolean result or error to showRedeemSuccess or showRedeemFailure,
 * both of which close that dialog. Tapping a coupon opens the album screen, either directly for
 * album coupons or after a track-info lookup for single-track coupons.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.sony.CouponBean;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载兑换优惠码
 */
public class SonyDownloadRedeemActivity extends BaseActivity
        implements View.OnClickListener {
    public EditText couponInput;
    public TextView redeemButton;
    public TextView emptyHint;
    public ListView listView;
    /**
     * Null until the first loadCoupons call, and that null check is what limits the progress bar
     * to the first load. Item clicks index into this list. It stays aligned with the adapter's
     * copy because each successful load fills both with the same contents.
     */
    public List<CouponBean> coupons;
    public CouponAdapter adapter;
    public ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    private void initUI() {
        SlidingFinishFrameForLToRLayout sFL = (SlidingFinishFrameForLToRLayout) findViewById(R.id.base_view);
        // Swiping the layout closes the screen, the same as the back button.
        sFL.setOnSlidingFinish(z -> finish());
        ((TextView) findViewById(R.id.main_txt_title)).setText("下载商城优惠劵兑换");
        couponInput = (EditText) findViewById(R.id.coupon_input);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        emptyHint = (TextView) findViewById(R.id.empty_hint);
        redeemButton = (TextView) findViewById(R.id.redeem_button);
        redeemButton.setOnClickListener(this);
        SkinManager.getInstance().applyCustomColor(redeemButton, true);
        ((ImageButton) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.coupon_list);
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Album coupons open the album directly, and track coupons first fetch track info
                // to learn their album. A coupon with both ids zero does nothing on tap.
                CouponBean couponBean = coupons.get(position);
                if (couponBean.getAlbumId() != 0) {
                    Intent intent = new Intent(SonyDownloadRedeemActivity.this, SonyTrackListForAlbumMallActivity.class);
                    intent.putExtra("id", "" + couponBean.getAlbumId());
                    startActivity(intent);
                } else if (couponBean.getMusicId() != 0) {
                    SonyManager.getInstance().requestTrackInfo(couponBean.getMusicId() + "", new SonyManager.RequestListListener() {
                        @Override
                        public void onLoad() {

                        }

                        @Override
                        public void onSuccess(Object result, SonyPagination pagination, boolean isReadCache) {
                            // The album screen opens only when the looked-up track has a nonzero
                            // album id, with the track id passed as the tracks extra. Load and
                            // fail callbacks are left empty, so a failed lookup shows nothing.
                            SonyAudioInfoBean bean = (SonyAudioInfoBean) result;
                            if (bean.getAlbumId() != 0) {
                                Intent intent = new Intent(SonyDownloadRedeemActivity.this, SonyTrackListForAlbumMallActivity.class);
                                intent.putExtra("id", "" + bean.getAlbumId());
                                intent.putExtra("tracks", bean.getId());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Reloads the list so the redeemed coupon appears, closes the dialog opened in redeemCoupon
     * and hides the empty hint.
     */
    public final void showRedeemSuccess() {
        ToastTool.showToast(this, R.string.purchase_result_success);
        loadCoupons();
        dismissLoaddingDialog();
        emptyHint.setVisibility(View.GONE);
    }

    /**
     * Reached both for a false result and for an error. The current list is left as is, but the
     * empty hint is shown.
     */
    public final void showRedeemFailure() {
        ToastTool.showToast(this, R.string.purchase_result_failure);
        dismissLoaddingDialog();
        emptyHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.redeem_button) {
            redeemCoupon();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sony_download_redeem);
        initUI();
        loadCoupons();

        View statubarView = findViewById(R.id.statubar_view);
        setStatusBarHeight(statubarView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate, so a first launch sends two coupon requests. The
        // second just clears and refills the same list.
        loadCoupons();
    }

    public final void redeemCoupon() {
        // An empty field returns silently. Any length other than 14 characters, such as a
        // 13-character entry, shows an error toast without calling the server.
        String couponNo = couponInput.getText().toString();
        if (TextUtils.isEmpty(couponNo)) {
            return;
        }
        if (couponNo.length() != 14) {
            ToastTool.showToast(this, "请输入正确的兑换码");
            return;
        }
        // Closed only by showRedeemSuccess or showRedeemFailure, and every callback path of the
        // redeem request reaches one of them.
        showLoaddingDialog("兑换中", false);
        UserManager.getInstance().updateDownloadCouponRedeem(couponNo).call(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean redeemed) {
                if (redeemed) {
                    showRedeemSuccess();
                } else {
                    showRedeemFailure();
                }
            }

            @Override
            public void onError(Throwable e) {
                showRedeemFailure();
            }
        });
    }

    public final void loadCoupons() {
        if (coupons == null) {
            coupons = new ArrayList<>();
            progressBar.setVisibility(View.VISIBLE);
        }
        UserManager.getInstance().findUserCoupons().call(new Callback<List<CouponBean>>() {
            @Override
            public void onSuccess(List<CouponBean> couponBeen) {
                // Clearing first makes repeated loads replace the list instead of appending to it.
                // The hint is only made visible here, on an empty result; showRedeemSuccess is
                // what hides it.
                coupons.clear();
                coupons.addAll(couponBeen);
                adapter.replaceCoupons(coupons);
                progressBar.setVisibility(View.GONE);
                if (couponBeen.size() == 0) {
                    emptyHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error the list keeps its previous entries while the empty hint is shown.
                progressBar.setVisibility(View.GONE);
                emptyHint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps a list of its own, separate from the activity's, that is changed only through
     * replaceCoupons.
     */
    public class CouponAdapter extends BaseAdapter {

        public List<CouponBean> coupons = new ArrayList<>();


        /**
         * Copies the given items instead of keeping the caller's reference, then tells the
         * ListView to redraw.
         */
        public final void replaceCoupons(List<CouponBean> coupons) {
            this.coupons.clear();
            this.coupons.addAll(coupons);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler relies on position, not on id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 viewHolder2;
            // New rows are inflated and their six text views cached in a holder stored as the view
            // tag. Recycled rows take the holder back from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplication()).inflate(R.layout.coupon_item, null);
                viewHolder2 = new ViewHolder2();
                viewHolder2.typeTag = (TextView) convertView.findViewById(R.id.coupon_type);
                viewHolder2.titleView = (TextView) convertView.findViewById(R.id.coupon_title);
                viewHolder2.descriptionView = (TextView) convertView.findViewById(R.id.coupon_des);
                viewHolder2.expireView = (TextView) convertView.findViewById(R.id.coupon_expire_date);
                viewHolder2.discountView = (TextView) convertView.findViewById(R.id.coupon_discount_desc);
                viewHolder2.scopeView = (TextView) convertView.findViewById(R.id.coupon_discount_scope);
                convertView.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) convertView.getTag();
            }
            CouponBean coupon = coupons.get(position);
            // Music id is checked before album id, so a coupon carrying both is labeled as a
            // single-track coupon. Coupons with neither are general, and their scope comes from
            // type A (album) or T (track).
            if (coupon.getMusicId() != 0) {
                viewHolder2.typeTag.setText("限定");
                viewHolder2.scopeView.setText("单曲劵");
            } else if (coupon.getAlbumId() != 0) {
                viewHolder2.typeTag.setText("限定");
                viewHolder2.scopeView.setText("专辑劵");
            } else {
                viewHolder2.typeTag.setText("通用");
                if (coupon.getType().equals("A")) {
                    viewHolder2.scopeView.setText("专辑劵");
                } else if (coupon.getType().equals("T")) {
                    viewHolder2.scopeView.setText("单曲劵");
                }
            }
            viewHolder2.titleView.setText(coupon.getTitle());
            viewHolder2.descriptionView.setText(coupon.getDescription());
            // A discount of 0 is shown as free. Any other value is divided by ten before the 折
            // suffix is appended.
            if (coupon.getDiscount() == 0) {
                viewHolder2.discountView.setText("免费");
            } else {
                viewHolder2.discountView.setText(coupon.getDiscount() / 10 + "折");
            }
            viewHolder2.expireView.setText("有效期：" + coupon.getExpireDate());
            return convertView;
        }

        /**
         * Holds one row's views so getView can skip repeated findViewById lookups on recycled
         * rows.
         */
        public class ViewHolder2 {

            public TextView typeTag;
            public TextView titleView;
            public TextView descriptionView;
            public TextView expireView;
            public TextView discountView;
            public TextView scopeView;
        }
    }
}
