/*
 * Two-tab download screen. A JazzyViewPager shows DownloadedFragment as page 0 and
 * DownloadingFragment as page 1. Text tabs sit above the pager, and an indicator line slides
 * between them. onCreate measures half the screen width first, then builds the pager and tabs.
 * Each page change recolors the tabs and moves the line by that half width. Page start/end and
 * pause/resume are reported to MobclickAgent.
 */
package com.sydavik.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.lormelor.sydavik.ui.adapter.FragmentTabAdapter;
import com.lormelor.sydavik.ui.fragment.DownloadedFragment;
import com.lormelor.sydavik.ui.fragment.DownloadingFragment;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.zalvira.music.tools.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class DownloadActivity extends FragmentActivity {

    private ImageButton backButton;
    private TextView downloadingTab;
    private TextView downloadedTab;
    JazzyViewPager viewPager;
    private ImageView indicatorLine;
    /**
     * Page that was selected before the latest change; onPageSelected compares against it to pick
     * the slide direction.
     */
    private int currentPage = 0;
    /**
     * Half the screen width in pixels, which is the distance the indicator travels between the two
     * tabs.
     */
    private int indicatorOffset;

    private DownloadingFragment downloadingFragment;
    private DownloadedFragment downloadedFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.hideVirtualKeys(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download_activity);
        // Measured first, so indicatorOffset is set before initViews attaches the page listener
        // that uses it.
        computeIndicatorOffset();
        initViews();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void initViews() {

        downloadingFragment = new DownloadingFragment();
        downloadedFragment = new DownloadedFragment();
        viewPager = (JazzyViewPager) findViewById(R.id.vPager);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getFragmentManager(), viewPager);
        // The order of addFragment fixes the page indices: downloaded is page 0 and downloading is
        // page 1, matching the tab colors set in onPageSelected.
        tabAdapter.addFragment(downloadedFragment);
        tabAdapter.addFragment(downloadingFragment);
        viewPager.setAdapter(tabAdapter);
        // Selected before the listener is attached, so no slide animation runs for the first page.
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());

        downloadingTab = (TextView) findViewById(R.id.downloading);
        downloadedTab = (TextView) findViewById(R.id.downloaded);
        indicatorLine = (ImageView) findViewById(R.id.iv_bottom_line);
        RelativeLayout downloadTitle = (RelativeLayout) findViewById(R.id.download_title);
        TextView titleTextView = (TextView) findViewById(R.id.t_songname);
        // On API 19 and up, the title is padded by the status bar height, and the bar's height
        // becomes that height plus 51dp. For example, a 60 px status bar with 51dp converting to
        // 102 px gives 162 px.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = new SystemBarTintManager(DownloadActivity.this).getConfig().getStatusBarHeight();
            downloadTitle.setPadding(0, statusBarHeight, 0, 0);
            titleTextView.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams lp = downloadTitle.getLayoutParams();
            lp.height = statusBarHeight + DensityUtils.dpToPx(this, 51.0F);
            downloadTitle.setLayoutParams(lp);
        }

        downloadingTab.setOnClickListener(new DownloadingTabClickListener(this));
        downloadedTab.setOnClickListener(new DownloadedTabClickListener(this));

    }


    /**
     * Half of widthPixels, truncated to an int; a 1080 px wide screen gives 540.
     */
    void computeIndicatorOffset() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        indicatorOffset = (int) (displayMetrics.widthPixels / 2.0);
    }

    class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    // The line slides from the right half back to x = 0 only when the previous
                    // page was 1.
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(indicatorOffset, 0, 0, 0);
                    }
                    downloadedTab.setTextColor(getResources().getColor(R.color.select_color));
                    downloadingTab.setTextColor(getResources().getColor(R.color.light_blacktext));
                    break;
                case 1:
                    // The line slides from x = 0 to the right half only when the previous page was
                    // 0.
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, indicatorOffset, 0, 0);
                    }
                    downloadedTab.setTextColor(getResources().getColor(R.color.light_blacktext));
                    downloadingTab.setTextColor(getResources().getColor(R.color.select_color));
                    break;
            }
            // Updated before the animation starts, so the next selection compares against this
            // page.
            currentPage = position;
            // setFillAfter keeps the line at its end position after the 300 ms slide, because the
            // view itself is never moved.
            animation.setFillAfter(true);
            animation.setDuration(300);
            indicatorLine.startAnimation(animation);

        }
    }


}
