/*
 * Shows the signed-in user's membership: a header with name, round avatar, VIP and download-pack
 * expiry and remaining counts, and a three-page pager of package offers. onCreate finds the views
 * and loads the avatar, and each onResume runs updataMemberActivated, which draws from the user
 * object, asks it to refresh, then draws again. updateVipInfo copies the user's VIP and download
 * data into fields and hands them to updateInformation, which builds the pager and its three
 * fragments once and afterwards only pushes new lists into them. A successful HiFi payment event
 * starts refreshVipInfo, which re-requests the data until an end date changes. Tab clicks select
 * pager pages, and page selection restyles the tabs.
 */
package com.zalvira.music.dingfang;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalvira.music.skinloader.SkinManager;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.online.df.HiFiDownloadData;
import com.zalvira.music.online.df.HiFiVipData;
import com.zalvira.music.online.df.MonthlySet;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.GetUserCoverResponse;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HiFiMemberShipActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HifiMemberShip";

    private RelativeLayout membercenter_buttomplay_bar;

    private JazzyViewPager mJazzyViewPager;

    private TextView membercenter_info;
    private TextView membercenter_surplus;
    private TextView membercenter_date;
    private TextView left_title;
    private TextView right_title;
    private TextView three_title;
    private ImageView head_bg;
    private ImageView land_sel_bg;
    private ImageView land_head_bg;
    private ImageView music_ic_bg;
    private ImageView user_icon;
    private LinearLayout download_info_content;
    private TextView download_info_date;
    private TextView download_info_times;
    private LinearLayout hifi_vip_content;

    public static final int MEMBER_ITEMS = 4;//会员等级种类
    public static final int MODLE_VIP = 1;
    public static final int MODLE_SONG = 2;
    public static final String PAYMENT_OBJ = "payment_obj";
    public static final String PAYMENT_MODLE = "payment_mode";
    public static final String PAYMENT_ENDDATE = "payment_enddate";

    /**
     * The three tab titles in pager order (indexes 0, 1, 2). Built lazily on the first page
     * selection.
     */
    private List<TextView> textViews;

    /**
     * All three fragments are created together on the first updateInformation call that has both
     * data objects, and they stay null until then.
     */
    private HiFiVipTypeInfoFragment leftCategoryFragment;
    private HiFiVip2TypeInfoFragment rightCategoryFragment;
    private HiFiDownloadTypeInfoFragment downloadTypeInfoFragment;
    /**
     * Null means the pager has not been built yet. updateInformation uses this to choose between
     * creating the fragments and calling setData on them.
     */
    private PagerAdapter mPagerAdapter;
    private TextView tv_nav_title;
    private View head_line;
    private ProgressBar progressBar;
    /**
     * Taken from UserManager in onCreate and may be null. updataMemberActivated retries the lookup
     * and closes the screen if there is still no user.
     */
    private HibyUser mHibyUser;
    /**
     * Last data seen for the user. refreshVipInfo compares new end dates against these fields to
     * tell whether a purchase has taken effect.
     */
    private HiFiDownloadData hiFiDownloadData;
    private HiFiVipData hifiVipData;

    /**
     * Builds a new list of the sets whose download count equals downloadTime, keeping their order.
     * For example, sets with counts 100, 300, 100 and downloadTime 100 give the first and third.
     * If nothing matches, the list is empty.
     */
    private List<MonthlySet> getMonth(List<MonthlySet> monthlySets, int downloadTime) {
        List<MonthlySet> temp = new ArrayList<>();
        for (int i = 0; i < monthlySets.size(); i++) {
            MonthlySet vipSet = monthlySets.get(i);
            if (downloadTime == vipSet.getDownloadTimes()) {
                temp.add(vipSet);
            }
        }
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hifi_business_member);

        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.id_sliding_finish_container);

        mJazzyViewPager = (JazzyViewPager) findViewById(R.id.pager);
        // The slide gesture closes the screen only while the pager shows its first page, so on
        // later pages the swipe is left to the pager.
        slidingFinishFrameLayout.setOnSlidingFinish(finished -> {
            if (mJazzyViewPager != null) {
                if (mJazzyViewPager.getCurrentItem() == 0) {
                    HiFiMemberShipActivity.this.finish();
                }
            }
        });

        slidingFinishFrameLayout.setViewPager(mJazzyViewPager);

        left_title = (TextView) findViewById(R.id.title_hq);
        right_title = (TextView) findViewById(R.id.title_st);
        three_title = (TextView) findViewById(R.id.title_three);
        left_title.setOnClickListener(this);
        right_title.setOnClickListener(this);
        three_title.setOnClickListener(this);
        // Gives the first tab the custom color up front, before any onPageSelected call has styled
        // the tabs.
        SkinManager.getInstance().applyCustomColor(left_title, false);
        mJazzyViewPager.setOnPageChangeListener(new HiFiVipInfoChangeListener());

        ImageButton back = (ImageButton) findViewById(R.id.button_back);
        //返回键的点击事件监听器
        back.setOnClickListener(new onBackClickListener());

        mHibyUser = UserManager.getInstance().currentActiveUser();
        membercenter_info = (TextView) findViewById(R.id.membercenter_info);
        membercenter_surplus = (TextView) findViewById(R.id.membercenter_surplus);
        membercenter_date = (TextView) findViewById(R.id.membercenter_date);
        download_info_content = (LinearLayout) findViewById(R.id.download_info_content);
        download_info_date = (TextView) findViewById(R.id.download_info_date);
        download_info_times = (TextView) findViewById(R.id.download_info_times);
        tv_nav_title = (TextView) findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(R.string.member_center);
        head_line = findViewById(R.id.head_line);
        head_bg = (ImageView) findViewById(R.id.head_bg);
        land_sel_bg = (ImageView) findViewById(R.id.land_sel_bg);
        land_head_bg = (ImageView) findViewById(R.id.land_head_bg);
        music_ic_bg = (ImageView) findViewById(R.id.music_ic_bg);
        user_icon = (ImageView) findViewById(R.id.user_icon);

        hifi_vip_content = (LinearLayout) findViewById(R.id.hifi_vip_content);
        // Stays invisible until updateInformation gets both VIP and download data.
        hifi_vip_content.setVisibility(View.INVISIBLE);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        TextView online_purchase = (TextView) findViewById(R.id.online_purchase);
        if (online_purchase != null) {
            online_purchase.setVisibility(View.VISIBLE);
            online_purchase.setText(R.string.go_online_music);
            // Makes HiFi the online music source, pops back to the main activity and opens it with
            // the "SHORTCUT_ONLINE" target.
            online_purchase.setOnClickListener(view1 -> {
                Util.setOnlineMusicSource(HiFiMemberShipActivity.this, Util.HIFI_SOURCE);
                SydaVikApplication.popAllToMainActivity();
                Intent intent1 = new Intent(Intent.ACTION_MAIN, null, HiFiMemberShipActivity.this, com.zalvira.music.Activity.Main3Activity.class);
                intent1.putExtra("to", "SHORTCUT_ONLINE");
                HiFiMemberShipActivity.this.startActivity(intent1);
            });
        }
        // Runs once per creation. It does nothing when no user was found above.
        updateUserCover();

        // Paired with unregisterEventBus in onDestroy so the activity stops receiving
        // PayResultEvent once destroyed.
        registerEventBus();

        setStatusBarHeight(findViewById(R.id.top_rl));
    }

    public class onBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            HiFiMemberShipActivity.this.finish();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from another screen redraws the membership state.
        updataMemberActivated();

    }

    @Override
    public void onDestroy() {

        unregisterEventBus();

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to pager indexes in the same order the fragments are added in
        // updateInformation.
        switch (v.getId()) {
            case R.id.title_hq:
                mJazzyViewPager.setCurrentItem(0);
                break;
            case R.id.title_st:
                mJazzyViewPager.setCurrentItem(1);
                break;
            case R.id.title_three:
                mJazzyViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void registerEventBus() {
        // The isRegistered checks keep register and unregister from being called twice for the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(HiFiMemberShipActivity.this)) {
            EventBus.getDefault().register(HiFiMemberShipActivity.this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(HiFiMemberShipActivity.this)) {
            EventBus.getDefault().unregister(HiFiMemberShipActivity.this);
        }
    }

    /**
     * Delivered on the main thread, so the refresh can touch views directly. Only a successful
     * HiFi VIP payment starts a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event.isHiFiVip() && event.paySuccess()) {
            refreshVipInfo();
        }
        EventBus.getDefault().removeStickyEvent(HiFiMemberShipActivity.this);
    }

    /**
     * Counts the requests in the current polling round. It is reset to 0 once new data is applied.
     */
    private int post = 0;
    /**
     * Created once and reused, so every retry posts the same Runnable to the handler.
     */
    private Runnable runnable;

    // Polls the server until the membership data changes, at most 10 times
    private void refreshVipInfo() {
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    refreshVipInfo();
                }
            };
        }
        // With no user, no request is made and polling stops.
        if (mHibyUser != null) {
            post++;
            mHibyUser.updateHifiVipData(new Callback<HibyUser>() {
                @Override
                public void onSuccess(HibyUser user) {
                    HiFiVipData newVip = user.getHifiVipData();
                    HiFiDownloadData newDownload = user.getHiFiDownloadData();
                    // Retries after 1000 ms only while both end dates equal the stored ones and
                    // fewer than 10 requests have been made. TextUtils.equals counts two nulls as
                    // equal. post goes up before each request, so on the 10th request post is 10,
                    // the else branch runs, and the screen is redrawn even if nothing changed.
                    // That caps the round at 10 requests.
                    if (TextUtils.equals(newVip == null ? null : newVip.getEndDate(), hifiVipData == null ? null : hifiVipData.getEndDate()) &&
                            TextUtils.equals(newDownload == null ? null : newDownload.getEndDate(), hiFiDownloadData == null ? null : hiFiDownloadData.getEndDate()) &&
                            post < 10) {
                        getHandler().postDelayed(runnable, 1000);
                    } else {
                        post = 0;
                        // updateVipInfo reads both values from mHibyUser again, so these fields
                        // end up holding what that object reports.
                        hifiVipData = user.getHifiVipData();
                        hiFiDownloadData = user.getHiFiDownloadData();
                        updateVipInfo();

                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }
    }

    /**
     * If no user is known, the lookup is retried. If it still fails, the activity finishes and
     * returns, so the code below never runs with a null user. The first updateVipInfo draws
     * immediately, the second after the refresh succeeds. On error, the first drawing stays.
     */
    private void updataMemberActivated() {
        if (mHibyUser == null) {
            mHibyUser = UserManager.getInstance().currentActiveUser();
            if (mHibyUser == null) {
                this.finish();
                return;
            }
        }
        updateVipInfo();
        mHibyUser.updateHifiVipData(new Callback<HibyUser>() {
            @Override
            public void onSuccess(HibyUser user) {
                updateVipInfo();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Needs both objects. If either is null, it returns at once, which leaves the content hidden
     * and the progress bar showing. The first full call adds fragments in the order VIP sets with
     * 100 downloads, VIP sets with 300 downloads, then download sets, which matches the three
     * tabs. Later calls only replace each fragment's data.
     */
    private void updateInformation(HiFiVipData hifiVipData, HiFiDownloadData hiFiDownloadData) {
        if (hifiVipData == null || hiFiDownloadData == null) {
            return;
        }

        hifi_vip_content.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        mJazzyViewPager.setVisibility(View.VISIBLE);
        if (mPagerAdapter == null) {
            mPagerAdapter = new PagerAdapter(getSupportFragmentManager(), mJazzyViewPager);

            leftCategoryFragment = new HiFiVipTypeInfoFragment(getMonth(hifiVipData.getNewMonthlySet(), 100), 100);
            mPagerAdapter.addFragment(leftCategoryFragment);

            rightCategoryFragment = new HiFiVip2TypeInfoFragment(getMonth(hifiVipData.getNewMonthlySet(), 300), 300);
            mPagerAdapter.addFragment(rightCategoryFragment);

            // Reads the download sets from mHibyUser rather than the parameter. updateVipInfo has
            // just loaded the field from that same user.
            downloadTypeInfoFragment = new HiFiDownloadTypeInfoFragment(mHibyUser.getHiFiDownloadData().getDownloadSet());
            mPagerAdapter.addFragment(downloadTypeInfoFragment);

            mJazzyViewPager.setAdapter(mPagerAdapter);

        } else {
            leftCategoryFragment.setData(getMonth(hifiVipData.getNewMonthlySet(), 100));
            rightCategoryFragment.setData(getMonth(hifiVipData.getNewMonthlySet(), 300));
            downloadTypeInfoFragment.setData(hiFiDownloadData.getDownloadSet());
        }
    }

    /**
     * The avatar loads from the cover path on success, or from the default icon on error. A fresh
     * random UUID signature gives each load a new Glide cache key, so an earlier cached bitmap is
     * not reused. Each setResource override wraps the bitmap in a circular drawable before showing
     * it.
     */
    private void updateUserCover() {
        if (mHibyUser == null) {
            return;
        }
        mHibyUser.userCover(new Callback<GetUserCoverResponse>() {
            @Override
            public void onError(Throwable throwable) {
                Glide.with(HiFiMemberShipActivity.this).load(R.drawable.vip_default_icon).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).signature(new StringSignature(UUID.randomUUID().toString())).into(new BitmapImageViewTarget(user_icon) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        user_icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }

            @Override
            public void onSuccess(GetUserCoverResponse getUserCoverResponse) {
                String path = getUserCoverResponse.getPath();

                Glide.with(HiFiMemberShipActivity.this).load(path).asBitmap().placeholder(R.drawable.vip_default_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).signature(new StringSignature(UUID.randomUUID().toString())).into(new BitmapImageViewTarget(user_icon) {
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        user_icon.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        });
    }

    /**
     * Requires mHibyUser to be non-null. It refreshes both data fields from the user, redraws the
     * header, then updates the pager. The tab titles are set again on every call.
     */
    private void updateVipInfo() {
        membercenter_info.setText(mHibyUser.name());
        hiFiDownloadData = mHibyUser.getHiFiDownloadData();
        // The download-pack block is shown only when there is download data with a non-empty end
        // date.
        if (hiFiDownloadData != null && !TextUtils.isEmpty(hiFiDownloadData.getEndDate())) {
            download_info_content.setVisibility(View.VISIBLE);
            download_info_date.setText("有效期至：" + hiFiDownloadData.getEndDate());
            download_info_times.setText("剩余下载量：" + hiFiDownloadData.getLeftCount() + "首");
        } else {
            download_info_content.setVisibility(View.GONE);
        }
        hifiVipData = mHibyUser.getHifiVipData();
        // The member visuals are used only when the in-service flag is exactly "Y". Any other
        // value, null included, takes the non-member branch.
        if (hifiVipData != null && "Y".equals(hifiVipData.getInService())) {
            head_bg.setImageResource(R.drawable.member_title_bg);
            String endDate = hifiVipData.getEndDate();
            membercenter_surplus.setText("当月剩余下载量：" + hifiVipData.getLeftCount() + "首");
            membercenter_date.setText("会员至：" + endDate);
            head_line.setBackgroundColor(getResources().getColor(R.color.c7));
            land_head_bg.setImageResource(R.drawable.sel_vip_logo);
            land_sel_bg.setImageResource(R.drawable.sel_vip_white_bg);
            music_ic_bg.setImageResource(R.drawable.vip_ic);

        } else {
            membercenter_date.setText("未开通会员");
            head_bg.setImageResource(R.drawable.member_title_bg_bak);
            head_line.setBackgroundColor(getResources().getColor(R.color.c6));
            membercenter_surplus.setText("当月剩余下载量：0首");
            // Hides the download-pack block even if the check above just made it visible.
            download_info_content.setVisibility(View.GONE);
            land_head_bg.setImageResource(R.drawable.sel_vip_un_logo);
            land_sel_bg.setImageResource(R.drawable.sel_vip_un_gray_bg);
            music_ic_bg.setImageResource(R.drawable.vip_dis_ic);
        }

        // Runs after both fields are refreshed, so the pager gets the same data the header shows.
        updateInformation(hifiVipData, hiFiDownloadData);
        left_title.setText("高级包");
        right_title.setText("豪华包");
        three_title.setText("增量包");
    }

    /**
     * Keeps the tab titles' styling in step with the pager page.
     */
    public class HiFiVipInfoChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int i) {

            // 动态获取的文本，可以改变size
            if (textViews == null) {
                textViews = new ArrayList<TextView>();
                textViews.add(left_title);
                textViews.add(right_title);
                textViews.add(three_title);
            }

            // The title whose index equals the selected page gets the tinted select color at 15sp.
            // The others get the normal color at 13sp. For example, selecting page 1 enlarges the
            // middle title.
            for (int position = 0; position < textViews.size(); position++) {
                TextView cb = (TextView) textViews.get(position);
                if (i == position) {
                    SkinManager.getInstance().setTextColorTinted(cb, R.color.skin_icon_select);
                    cb.setTextSize(15);
                } else {
                    SkinManager.getInstance().setTextColor3(cb, R.color.skin_icon_nor);
                    cb.setTextSize(13);
                }
            }

        }
    }
}
