/*
 * Shows the plugin screen as a swipeable pager. It holds a local plugin manager page and, except
 * on the "GooglePlay" channel, an online plugin list page, with two tabs and a sliding indicator
 * beneath them. onCreate first creates the external and internal plugin directories if they are
 * absent, then sizes the indicator and builds the tabs, pager and swipe-to-close root.
 * PageChangeListener restyles the tabs and slides the indicator between the two halves of the
 * screen. reloadPlugins loads every file from the external directory into the engine,
 * re-initialises DspUtil and broadcasts "updata_pluginlist".
 */
package com.zalvira.music.Activity;

import android.content.Context;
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

import app.util.FileOperator;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.fragment.PluginManagerFragment;
import com.zalvira.music.ui.fragment.PluginListFragment;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DspPluginListActivity extends BaseActivity {
    public ImageButton backButton;
    public JazzyViewPager viewPager;
    public TextView localTab;
    public TextView onlineTab;
    public ImageView tabIndicator;
    /**
     * Index of the page shown last. The page change listener compares it with the new page to
     * choose which way the indicator slides.
     */
    public int currentPage = 0;
    /**
     * The width of one tab's half of the screen, used as the indicator's travel distance.
     */
    public int indicatorWidth;
    public PluginListFragment onlineFragment;
    public PluginManagerFragment localFragment;
    public Context appContext;
    public TextView titleView;

    /**
     * Evaluated once, when the class is loaded, from the app's external files directory.
     */
    public static String externalPluginDir = String.valueOf(SydaVikApplication.getAppContext().getExternalFilesDir(null))+ File.separator + "Plugins"+ File.separator;
    /**
     * Empty until onCreate sets it. loadPluginFile builds load paths from it, so called before
     * onCreate it would yield just the file name.
     */
    public static String internalPluginDir = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsp_plugin);
        appContext = getApplicationContext();
        internalPluginDir = appContext.getFilesDir().getAbsolutePath() + "/Plugins/";

        /**
         * 判断目录是否存在
         */
        File file = new File(externalPluginDir);
        //如果外部dsp插件目录不存在，则建立目录
        if (!file.exists()) {
            // mkdir creates only the last directory level, so the parent files directory must
            // already exist.
            file.mkdir();
        }

        /**
         * 判断目录存在，否则mkdir
         */
        File file1 = new File(internalPluginDir);
        //如果包的内部目录不存在，则建立目录
        if (!file1.exists()) {
            file1.mkdir();
        }

        initIndicatorWidth();
        initUI();

        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            setTvFocusMove();
        }
        setStatusBarHeight(findViewById(R.id.plugin_list_status_height));
    }

    private void setTvFocusMove(){
        setFoucsMove(backButton,0);
        setFoucsMove(localTab,0);
        setFoucsMove(onlineTab,0);
    }

    private void initIndicatorWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Half the screen width in pixels, truncated: a 1080-pixel-wide screen gives 540.
        indicatorWidth = (int) (dpMetrics.widthPixels / 2.0);
    }

    private void initUI() {
        // Title Name
        titleView = (TextView)findViewById(R.id.id_title_bar_for_title);
        titleView.setText(getResources().getString(R.string.download_plugin));

        backButton = (ImageButton) findViewById(R.id.id_title_bar_for_back);
        backButton.setImportantForAccessibility(ImageView.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.talkback_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        localTab = (TextView) findViewById(R.id.id_local_plugin_list_tab);
        onlineTab = (TextView) findViewById(R.id.id_online_plugin_list_tab);

        tabIndicator = (ImageView) findViewById(R.id.id_tab_indicator);
        SkinManager.getInstance().applyCustomColor(tabIndicator, false);
        SkinManager.getInstance().applyCustomColor(localTab, false);

        localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        onlineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        localFragment = new PluginManagerFragment();
        viewPager = (JazzyViewPager) findViewById(R.id.id_plugins_fragments_view_pager);

        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), viewPager);
        adapter.addFragment(localFragment);
        String channel = Util.getAppMetaData(this, "UMENG_CHANNEL");
        // On the "GooglePlay" channel only the local page is added, and both tabs and the
        // indicator are hidden, leaving a single-page pager.
        if(!channel.equals("GooglePlay")){
            onlineFragment = new PluginListFragment();
            adapter.addFragment(onlineFragment);
        } else {
            onlineTab.setVisibility(View.GONE);
            tabIndicator.setVisibility(View.GONE);
            localTab.setVisibility(View.GONE);
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());

        SlidingFinishFrameForLToRLayout root = (SlidingFinishFrameForLToRLayout) findViewById(R.id.layout_root);
        root.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isLeftOrRightSlid) {
                finish();
            }
        });
        root.setViewPager(viewPager);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    // The indicator moves only when switching between the two pages: from
                    // indicatorWidth back to 0 for the local tab, or from 0 to indicatorWidth for
                    // the online tab. The selected tab gets the accent colour and 15 sp text, and
                    // the other gets 13 sp.
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(indicatorWidth, 0, 0, 0);
                    }

                    SkinManager.getInstance().setTextColorTinted(localTab, R.color.cloud_local_OrangeColor);
                    SkinManager.getInstance().setTextColor3(onlineTab, R.color.cloud_local_NorColor);
                    localTab.setTextSize(15);
                    onlineTab.setTextSize(13);
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(0, indicatorWidth, 0, 0);
                    }
                    SkinManager.getInstance().setTextColor3(localTab, R.color.cloud_local_NorColor);
                    SkinManager.getInstance().setTextColorTinted(onlineTab, R.color.cloud_local_OrangeColor);

                    localTab.setTextSize(13);
                    onlineTab.setTextSize(15);
                    break;
            }
            // Recorded before the animation starts, ready for the next selection to pick a
            // direction.
            currentPage = position;
            // fillAfter keeps the indicator at its end position once the 300 ms slide finishes.
            animation.setFillAfter(true);
            animation.setDuration(300);
            tabIndicator.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Returns early only when the external directory does not exist. Otherwise each file in it is
     * copied and loaded, DspUtil's list is cleared and rebuilt with init, and a local
     * "updata_pluginlist" broadcast tells listeners to refresh.
     */
    public final void reloadPlugins() {
        File file = new File(externalPluginDir);
        if(!(file.exists() || file.isDirectory())){
            return;
        }
        File[] files = file.listFiles();
        for(File i : files){
            loadPluginFile(i);
        }
        DspUtil.getInstance().list.clear();
        DspUtil.getInstance().init();
        Intent intent = new Intent("updata_pluginlist");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(HibyMusicSdk.context()).sendBroadcast(intent);
    }

    /**
     * Copies the file with FileOperator, then loads it from internalPluginDir plus the file's
     * name.
     */
    public final void loadPluginFile(File file) {
        FileOperator.copyPluginToDspDir(file);
        String filePath = internalPluginDir + file.getName();
        DspUtil.getInstance().onLoadPlugin(filePath);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing and session in MobclickAgent, matching the start calls in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(appContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(appContext);
    }
}
