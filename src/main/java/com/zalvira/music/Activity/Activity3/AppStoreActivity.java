/*
 * Shows a pager with an installed-app list and an online-app list under a title bar; the back
 * button and a left-to-right slide both close the screen. onCreate inflates the layout and calls
 * initUI, which builds the pager and wires tab clicks to page switches. It then calls
 * computeHalfScreenWidth, which sets how far the tab indicator slides. When the channel meta-data
 * reads "GooglePlay", only the installed list is added and the tab strip is hidden.
 * PageChangeListener restyles the tabs and animates the indicator on each page change, and
 * activity results are forwarded to whichever list fragments exist.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.fragment.AppInstalledListFragment;
import com.zalvira.music.ui.fragment.AppOlineListFragment;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

public class AppStoreActivity extends BaseActivity{

    private TextView installedTab, onlineTab;
    /**
     * Index of the page last selected, 0 or 1; onPageSelected compares it with the new position to
     * pick the indicator's slide direction, then overwrites it.
     */
    private int currentPage = 0;
    /**
     * Indicator offset in pixels for the second tab; stays 0 until computeHalfScreenWidth runs at
     * the end of onCreate.
     */
    private int halfScreenWidth = 0;
    private ImageView indicator;
    private AppInstalledListFragment installedFragment;
    private AppOlineListFragment onlineFragment;
    private TextView titleView;
    private ImageButton backButton;
    JazzyViewPager viewPager;

    private void initUI()
    {
        titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(getResources().getString(R.string.system_app));
        backButton = (ImageButton)findViewById(R.id.title_btn_left);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }

        });
        installedTab = (TextView)findViewById(R.id.devices_tv);
        onlineTab = (TextView)findViewById(R.id.applications_tv);
        indicator = (ImageView)findViewById(R.id.cursor);
        // The indicator and first tab get the skin's custom color up front, matching page 0 being
        // the page shown at start.
        SkinManager.getInstance().applyCustomColor(indicator,false);
        SkinManager.getInstance().applyCustomColor(installedTab,false);
        // Tab clicks only move the pager; all restyling and animation happens in
        // PageChangeListener.onPageSelected.
        installedTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                viewPager.setCurrentItem(0);
            }
        });
        onlineTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        // Fragments are added in tab order, installed at index 0 and online at index 1, which are
        // the indices the tab clicks and onPageSelected use.
        installedFragment = new AppInstalledListFragment();
        viewPager = (JazzyViewPager)this.findViewById(R.id.main_vPager);
        PagerAdapter pagerAdapter = new PagerAdapter(
                getSupportFragmentManager(), viewPager);
        pagerAdapter.addFragment(installedFragment);
        String channel = Util.getAppMetaData(this, "UMENG_CHANNEL");
        // The online app list is not offered on the Google Play channel
        if(!channel.equals("GooglePlay"))
        {
            onlineFragment = new AppOlineListFragment();
            pagerAdapter.addFragment(onlineFragment);
        }
        else
        {
            // With a single page there is nothing to switch to, so both tabs and the indicator are
            // hidden.
            onlineTab.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            installedTab.setVisibility(View.GONE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Registered after the initial setCurrentItem(0), so that first selection never reaches
        // PageChangeListener.
        viewPager.setOnPageChangeListener(new PageChangeListener());
        SlidingFinishFrameForLToRLayout sliding = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_layout);
        sliding.setOnSlidingFinish(finished -> finish());
        sliding.setViewPager(viewPager);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // onlineFragment stays null when the online list was not added, hence the null check for
        // it only.
        installedFragment.onActivityResult(requestCode, resultCode, data);
        if (onlineFragment != null) {
            onlineFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the two tab labels and the indicator in step with the pager: the selected tab gets the
     * selected color at size 15, the other the tinted unselected color at size 13.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageSelected(int position) {
            Animation animation = null;

            switch (position) {
                case 0:
                    if (currentPage == 1) {
                        // Example: on a 1080-pixel-wide screen halfScreenWidth is 540, so going
                        // back to page 0 slides the indicator from x=540 to 0 over 300 ms; case 1
                        // runs the reverse.
                        animation = new TranslateAnimation(halfScreenWidth, 0, 0, 0);
                    }
                    SkinManager.getInstance().setTextColor3(installedTab, R.color.song_tab_selected_text);
                    SkinManager.getInstance().setTextColorTinted(onlineTab, R.color.song_tab_unselected_text);
                    installedTab.setTextSize(15);
                    onlineTab.setTextSize(13);
                    break;

                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, halfScreenWidth, 0, 0);
                    }
                    SkinManager.getInstance().setTextColorTinted(installedTab, R.color.song_tab_unselected_text);
                    SkinManager.getInstance().setTextColor3(onlineTab, R.color.song_tab_selected_text);
                    installedTab.setTextSize(13);
                    onlineTab.setTextSize(15);
                    break;
            }

            currentPage = position;
            // setFillAfter keeps the indicator drawn at the animation's end offset, because a
            // TranslateAnimation does not move the view itself.
            animation.setFillAfter(true);
            animation.setDuration(300);
            indicator.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_application);
        initUI();
        computeHalfScreenWidth();
    }

    public final void computeHalfScreenWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast truncates: a width of 1081 pixels gives 540.
        halfScreenWidth = (int) (dm.widthPixels / 2.0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
