/*
 * Shows the Sony hi-res membership screen: the signed-in user's masked phone number, grade and end
 * date, a two-tab pager built from the membership type list, and a web page whose address comes
 * from the product price response. onCreate builds the views, then initListener calls updateDatas,
 * which checks the network and calls loadVipData. A cached type list is rendered at once, then the
 * server list replaces it, with the existing fragments updated in place when the list changes.
 * After a successful payment or login event, the user data is polled once a second until the
 * remaining days change or about ten attempts pass.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.SonyVipRedeemActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.online.sony.SonyUserEndDate;
import com.zalvira.music.online.sony.SonyUserVipData;
import com.zalvira.music.online.sony.SonyVipData;
import com.zalvira.music.online.sony.SonyVipTypeInfo;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyDownloadRedeemActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.PayResultEvent;
import com.zalvira.music.sydavik.exception.SonyRefreshTokenException;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.PayManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import app.sony.fragment.SonyHiResHomeFragment;
import app.sony.fragment.SonyHiResHomeFragment2;
import app.media.NetworkUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own buttons and the pager, and receives EventBus events between registration in
 * onCreate and removal in onDestroy.
 */
public class SonyVipInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "SonyVipInfoActivity";
    public static final Logger LOG = Logger.getLogger(SonyVipInfoActivity.class);
    public LinearLayout contentLayout;
    public ImageButton backButton;
    public TextView titleView;
    public JazzyViewPager viewPager;
    public TextView logoutButton,phoneNumberText;
    public TextView firstTabView;
    public TextView secondTabView;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Last non-null product price response; stays null until the first successful request, so
     * onRequestSuccess can only load the page URL once it is set.
     */
    public SonyVipData vipData;
    /**
     * Membership types from the cache or the server; the pager needs at least two, with index 0
     * feeding the first tab and index 1 the second.
     */
    public List<SonyVipTypeInfo> vipTypes;
    public int currentPage = 0;
    public RelativeLayout errorLayout;
    public HibyUser hibyUser;
    public SonyHiResHomeFragment2 firstVipFragment;
    public SonyHiResHomeFragment secondVipFragment;
    public TextView changeButton,gradeNameText;
    public boolean firstLoad = true;
    public LinearLayout vipInfoLayout;
    public TextView endDateText;
    /**
     * Baseline for polling: a poll result counts as changed only when its remaining days differ
     * from this value, which stays 0 until a user data request succeeds.
     */
    public int remainingDays = 0;
    public TextView refreshButton;
    /**
     * Non-empty once the web page has been loaded, so later price responses do not reload it.
     */
    public String pageUrl = null;
    public TextView redeemButton;
    public TextView downloadRedeemButton; //下载兑换
    public TextView unusedTextView ;
    /**
     * Poll attempts since the last reset; it resets to 0 when the days change or when the attempt
     * limit is passed.
     */
    public int pollCount = 0;
    /**
     * Created once and reposted through the handler for each retry; onDestroy removes it so no
     * retry runs after the screen is gone.
     */
    public Runnable pollRunnable;
    public ImageView vipIconView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first, because initListener uses backButton and titleView, and
        // updateDatas uses the layouts and web view it finds.
        initView();
        initListener();
        registerEventBus();
        setStatusBarHeight(findViewById(R.id.id_root_Container));
    }

    /**
     * Enables JavaScript and file access; a plain WebViewClient keeps link navigation inside this
     * view instead of handing it to a browser.
     */
    public final void setupWebView() {
         webView  = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true); // 加载图片
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式

        webView.setWebViewClient(new WebViewClient());
    }

    private void initView() {
        //设置内容视图
        setContentView(R.layout.sony_vip_info_layout);
        viewPager = findViewById(R.id.vipViewPager);

        //初始化SlidingFinishLayout，并设置滑动结束监听器
        SlidingFinishFrameForLToRLayout slidingFinishLayout = findViewById(R.id.id_rightSliderLayout);

        // The swipe-to-close gesture finishes the screen only while the pager shows page 0, so a
        // swipe on the second tab does not close it.
        slidingFinishLayout.setOnSlidingFinish(flag -> {
            //滑动结束时若在第一页则关闭当前页面
            if (null != viewPager) {
                int currentItem = viewPager.getCurrentItem();
                if (currentItem == 0) finish();
            }

        });
            contentLayout = findViewById(R.id.contentLayout);
            vipInfoLayout = findViewById(R.id.vip_info_layout);

        errorLayout = findViewById(R.id.id_vipinfo_errorlayout);
             refreshButton = findViewById(R.id.id_vipinfo_refresh_button);
            refreshButton.setOnClickListener(this);

        // 设置页面滑动监听
        slidingFinishLayout.setViewPager(viewPager);

        //加载进度
        progressBar = findViewById(R.id.id_downloadProgress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);

        //标题初始化
        titleView = findViewById(R.id.tv_album_title);
        backButton = findViewById(R.id.songlistmanage_backButton);
        backButton.setOnClickListener(this);
        // The optional right-hand header button jumps to the online music home.
        TextView tv_Right = findViewById(R.id.tv_Right);
        if (tv_Right != null) {
            tv_Right.setVisibility(View.VISIBLE);
            tv_Right.setText(R.string.hibyhires_homepage);
            tv_Right.setOnClickListener(v -> {
                openOnlineHome(v);
            });
        }

        //初始化控件
        phoneNumberText = findViewById(R.id.vip_phone_number);
        gradeNameText = findViewById(R.id.vip_grade_name);
        endDateText = findViewById(R.id.vip_end_time);
        logoutButton = findViewById(R.id.new_exit_user);
        changeButton = findViewById(R.id.vip_change_account);
        changeButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        firstTabView = findViewById(R.id.tab_1);
        secondTabView = findViewById(R.id.tab_2);
        vipIconView = findViewById(R.id.vip_icon);

        redeemButton = findViewById(R.id.vip_redeem);
        redeemButton.setOnClickListener(this);

        downloadRedeemButton = findViewById(R.id.vip_redeem_new);
        downloadRedeemButton.setOnClickListener(this);

        //初始化控件监听器
        viewPager.setOnPageChangeListener(new PageChangeListener());
        firstTabView.setOnClickListener(this);
        secondTabView.setOnClickListener(this);

        SkinManager.getInstance().applyCustomColor(logoutButton, true);
        SkinManager.getInstance().applyCustomColor(redeemButton, true);
        SkinManager.getInstance().applyCustomColor(downloadRedeemButton, true);
        SkinManager.getInstance().applyCustomColor(firstTabView, false);
        SkinManager.getInstance().applyCustomColor(changeButton, false);

        setupWebView();

        // The user is read once here; a later login does not update this field, so loadVipData
        // sends a null user to the login screen.
        hibyUser = UserManager.getInstance().currentActiveUser();
        vipTypes = loadCachedVipTypes();
        // Renders the cached list before any network request so the tabs show at once; vipData is
        // still null here, so no page loads yet.
        if (vipTypes != null) onRequestSuccess(vipTypes);
    }

    /**
     * Sets the online source to Sony, pops the activity stack back to the main activity, then
     * starts it with the extra "to" set to SHORTCUT_ONLINE.
     */
    private void openOnlineHome(View pV) {
        Util.setOnlineMusicSource(this, Util.SONY_SOURCE);
        SydaVikApplication.popAllToMainActivity();
        Intent intent = new Intent(Intent.ACTION_MAIN,null,this, Main3Activity.class);
        intent.putExtra("to","SHORTCUT_ONLINE");
        startActivity(intent);
    }

    private void showErrorLayout() {
        contentLayout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // The hidden web view is also taken out of accessibility so screen readers skip it.
        webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private void showContentLayout() {
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Offline, only the error layout is shown and no request is made; the refresh button calls
     * this method again to retry.
     */
    private void updateDatas() {
        titleView.setGravity(Gravity.CENTER);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showErrorLayout();
            return;
        } else {
            showContentLayout();
        }
        loadVipData();
    }

    /**
     * Reads the list stored under "sonyVipInfo"; returns null when nothing is cached or the stored
     * text is empty.
     */
    public final List<SonyVipTypeInfo> loadCachedVipTypes() {
        String cacheContent = LruJsonCache.get(this).getAsString("sonyVipInfo");
        if (!TextUtils.isEmpty(cacheContent)) {
            List<SonyVipTypeInfo> vipTypes = AliJsonUtil.getArrayList(cacheContent, SonyVipTypeInfo.class);
            return vipTypes;
        }
        return null;
    }

    /**
     * Writes under the same key that loadCachedVipTypes reads, so the next launch can render
     * without waiting for the network.
     */
    public final void cacheVipTypes(List<SonyVipTypeInfo> vipTypes) {
        String content = JSON.toJSONString(vipTypes);
        LruJsonCache.get(this).put("sonyVipInfo", content);
    }

    /**
     * Compares the two lists through their fastjson text, so lists with equal field values match
     * even when they are different objects.
     */
    public final boolean isSameVipTypeList(List<SonyVipTypeInfo> listA, List<SonyVipTypeInfo> listB) {
        String jsonA = JSON.toJSONString(listA);
        String jsonB = JSON.toJSONString(listB);
        return jsonA.equals(jsonB);
    }

    private void loadVipData() {
        // The spinner shows only when nothing is cached; with a cached list the old tabs stay
        // visible while the request runs.
        if (vipTypes == null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Without a user the screen hands off to login and closes before any request or user data
        // access.
        if (hibyUser == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        PayManager.getInstance().findSonyProductPrice().call(new Callback<SonyVipData>() {
            @Override
            public void onSuccess(SonyVipData vipData) {
                if (vipData == null) return;
                SonyVipInfoActivity.this.vipData  = vipData;
                // First result with no cache: store, render and cache the list; vipData is already
                // set, so onRequestSuccess also loads the page.
                if (vipTypes == null) {
                    SonyVipInfoActivity.this.vipTypes = vipData.getSonyVipTypeList();
                    onRequestSuccess(vipData.getSonyVipTypeList());
                    cacheVipTypes(vipTypes);
                } else if (!isSameVipTypeList(vipData.getSonyVipTypeList(), vipTypes)) {
                    //如果跟上次获取到的Vip类型列表不同，则手动更新Fragment内的VipType
                    vipTypes = vipData.getSonyVipTypeList();
                    // With fewer than two types the new list is kept in the field, but fragments
                    // and cache are left alone; for example a one-entry list stops here.
                    if (vipTypes.size()< 2) return;
                    // Fragments are still null when an earlier render was skipped because a list
                    // had fewer than two entries, so the pager is built now.
                    if (firstVipFragment == null) {
                        onRequestSuccess(vipTypes);
                    } else {
                        firstVipFragment.updateVipType(vipTypes.get(0));
                        secondVipFragment.updateVipType(vipTypes.get(1));
                    }
                    cacheVipTypes(vipTypes);
                }
                // When onRequestSuccess already loaded the page just above, pageUrl is set and
                // this block does nothing, so the page loads only once.
                if (TextUtils.isEmpty(pageUrl)) {
                    pageUrl = vipData.getPageUrl();
                    webView.loadUrl(pageUrl);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure only hides the spinner; any tabs rendered from the cache stay.
                onRequestFailed();
            }
        });

        // Stored user data is shown at once, then updateVipInfo refreshes it from the server.
        SonyUserVipData userVipData = hibyUser.getSonyUserVipData();
        if (userVipData != null) {
            showUserVipData(userVipData);
        }
        updateVipInfo();
    }

    /**
     * Shows fresh user data and records its remaining days; on a token refresh error it shows the
     * login dialog, retries after login and closes the screen if login fails. Other errors are
     * ignored.
     */
    public final void updateVipInfo() {
        hibyUser.updateSonyVipData(new Callback<SonyUserVipData>() {
            @Override
            public void onSuccess(SonyUserVipData vipData) {
                showUserVipData(vipData);
                remainingDays = vipData.getRemainingDays();
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof SonyRefreshTokenException) { //刷新token错误，操作结束后需要回调更新信息
                    SonyHiresController.getInstance().showLoginDialog(SonyVipInfoActivity.this, new SonyHiresController.LoginCallback() {
                        @Override
                        public void isLogin() {
                            updateVipInfo();
                        }

                        @Override
                        public void onError(Throwable e) {
                            finish();
                        }
                    });
                }
            }
        });

    }

    @SuppressLint("ResourceAsColor")
    public final void showUserVipData(SonyUserVipData vipData) {
        SonyUserEndDate endDate = vipData.getEndDate();
        String phoneTailNo = vipData.getPhoneTailNo();
        if (TextUtils.isEmpty(phoneTailNo)) {
            phoneNumberText.setText("未知");
        } else {
            // Masks the number: a tail of "1234" is shown as "1******1234".
            phoneNumberText.setText("1******" + phoneTailNo);
        }
        if (endDate != null && vipData.getRemainingDays()>0) {
            // A fixed prefix is removed from the grade name before it is shown.
            gradeNameText.setText(vipData.getGradeName().replace("索尼精选", ""));
            // Year, month and day are joined with hyphens exactly as the end date returns them.
            endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
            vipInfoLayout.setVisibility(View.VISIBLE);
        } else if (endDate != null) {
            endDateText.setText(R.string.hires_vip_expired);
            vipInfoLayout.setVisibility(View.VISIBLE);
        } else {
            gradeNameText.setText(R.string.normal);
            //隐藏下面的View
            vipInfoLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Runs after initView and starts the first network load through updateDatas.
     */
    private void initListener() {
        backButton.setOnClickListener(this);
        titleView.setText(R.string.sonyHiRes);
        updateDatas();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.songlistmanage_backButton:
                // After "change account" hides the content layout, back restores it instead of
                // closing the screen.
                if (contentLayout.getVisibility()==View.GONE){
                    contentLayout.setVisibility(View.VISIBLE);
                    webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }else {
                    finish();
                }
                break;
            case R.id.tab_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab_2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.new_exit_user:
                // The screen closes only when logout succeeds; a failure leaves it open.
                hibyUser.logoutSony(new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                break;
            case R.id.vip_redeem:
                startRedeemCode();
                break;
            case R.id.vip_redeem_new: {
                openDownloadRedeem();
                break;
            }
            case R.id.id_vipinfo_refresh_button:
                updateDatas();
                break;
            case R.id.vip_change_account:
                hideContentLayout();
                break;
            default:
                break;
        }
    }

    public final void openDownloadRedeem() {
        // The redeem screen opens only after the controller confirms a login; a login error does
        // nothing.
        SonyHiresController.getInstance().requireLogin(this, new SonyHiresController.LoginCallback() {
            @Override
            public void isLogin() {
                Intent intent = new Intent(SonyVipInfoActivity.this, SonyDownloadRedeemActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the header back button: it first restores a hidden content
        // layout and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
            webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the user data each time the screen returns, for example after a purchase or
        // redeem screen; skipped when no user was found at creation.
        if (hibyUser != null) updateVipInfo();
    }

    /**
     * Hides the native content so only the web view stays shown, and makes the web view available
     * to accessibility.
     */
    public final void hideContentLayout() {
        contentLayout.setVisibility(View.GONE);
        webView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public final void startRedeemCode() {
        // Fetches the redeem request data and passes its four fields to the redeem screen; if any
        // key is missing, getString throws, the exception is printed and no screen opens.
        UserManager.getInstance().sonyRedeemCode(hibyUser.email(), hibyUser.token()).call(new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.d(TAG, "onSuccess: " + jsonObject.toString());

                try {
                    Intent intent = new Intent(SonyVipInfoActivity.this, SonyVipRedeemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", jsonObject.getString("url"));
                    bundle.putString("Authorization", jsonObject.getString("Authorization"));
                    bundle.putString("parm-sign", jsonObject.getString("parm-sign"));
                    bundle.putString("Content-Type", jsonObject.getString("Content-Type"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        // Drops any pending poll so its callback cannot touch views after the activity is
        // destroyed.
        if (pollRunnable != null) {
            getHandler().removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        super.onDestroy();
    }

    private void registerEventBus() {
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onRequestFailed() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new adapter and replaces the pager contents; with fewer than two types it
     * returns before touching the pager, and the spinner stays as it was.
     */
    private void onRequestSuccess(List<SonyVipTypeInfo> vipTypes) {
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), viewPager);
        if (vipTypes.size()< 2) return;
        firstVipFragment = new SonyHiResHomeFragment2(vipTypes.get(0));
        pagerAdapter.addFragment(firstVipFragment);
        secondVipFragment = new SonyHiResHomeFragment(vipTypes.get(1));
        pagerAdapter.addFragment(secondVipFragment);
        viewPager.setAdapter(pagerAdapter);
        // An intent extra "startGrade" of 200 opens the second tab; any other value, or none,
        // opens the first.
        if (getIntent().getIntExtra("startGrade",0)== 200){
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
        firstTabView.setText(vipTypes.get(0).getName());
        secondTabView.setText(vipTypes.get(1).getName());
        // vipData is null when called with the cached list from initView; the page is then loaded
        // later by the price response.
        if (vipData!=null) {
            pageUrl = vipData.getPageUrl();
            webView.loadUrl(pageUrl);
        }

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Marks the selected tab with the tinted color and 15 size text while the other gets the plain
     * color and 13, and records the selected page.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                SkinManager.getInstance().setTextColorTinted(firstTabView, R.color.tab_selected_color);
                SkinManager.getInstance().setTextColor3(secondTabView, R.color.tab_unselected_color);
                firstTabView.setTextSize(15);
                secondTabView.setTextSize(13);

            } else if (position == 1) {
                SkinManager.getInstance().setTextColor3(firstTabView, R.color.tab_unselected_color);
                SkinManager.getInstance().setTextColorTinted(secondTabView, R.color.tab_selected_color);
                firstTabView.setTextSize(13);
                secondTabView.setTextSize(15);
            }
            currentPage = position;
        }
    }

    /**
     * Only a successful Sony payment starts polling; the event is removed from the sticky store in
     * every case so it is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        if (event.isSonyPlus()&&event.paySuccess()) {
            pollUserVipData();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SonyHiresController.UrlResult result) {
        // Only results for "sony" are handled: a valid one polls for the new membership state, an
        // invalid one closes the screen.
        if (result.getUrl().equals("sony")) {
            if (result.isValid()) {
                pollUserVipData();
            } else {
                finish();
            }
        }
    }

    // 轮询会员信息，剩余天数变化或超过10次后停止
    public final void pollUserVipData() {
        // The count rises before each request; the first call makes it 1, and when the eleventh
        // attempt still sees no change, the count is 11, over 10, so polling stops after up to
        // eleven requests about a second apart.
        pollCount++;
        if (pollRunnable == null) {
            pollRunnable = new Runnable() {
                @Override
                public void run() {
                    pollUserVipData();
                }
            };
        }
        hibyUser.updateSonyVipData(new Callback<SonyUserVipData>() {

            @Override
            public void onSuccess(SonyUserVipData vipData) {
                // A change in remaining days ends polling: the count resets, the new baseline is
                // stored and the view is refreshed, with no further post.
                if (vipData.getRemainingDays()!= remainingDays) {
                    pollCount = 0;
                    remainingDays  = vipData.getRemainingDays();
                    showUserVipData(vipData);
                } else {
                    if (pollCount > 10) {
                        pollCount = 0;
                        return;
                    }
                    getHandler().postDelayed(pollRunnable, 1000);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A token refresh error stops the poll loop; after login, updateVipInfo refreshes
                // the data once instead of resuming polling.
                if (e instanceof SonyRefreshTokenException) { //刷新token错误，操作结束后需要回调更新信息
                    SonyHiresController.getInstance().showLoginDialog(SonyVipInfoActivity.this, new SonyHiresController.LoginCallback() {
                        @Override
                        public void isLogin() {
                            updateVipInfo();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                } else {
                    // Other errors count as attempts and retry on the same schedule until the
                    // limit is passed.
                    if (pollCount > 10) {
                        pollCount = 0;
                        return;
                    }
                    getHandler().postDelayed(pollRunnable, 1000);
                }
            }
        });
    }



}
