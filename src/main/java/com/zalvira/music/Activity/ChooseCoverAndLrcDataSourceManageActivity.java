/*
 * Lets the user review the cover-art and lyrics data sources on two pager tabs and reports back
 * whether anything changed. initView wires two tab labels and a ViewPager so that tapping a tab or
 * swiping restyles the tabs through updateTabStyles, starting on the tab index passed to start.
 * The refresh button clears both source lists in DataSourceManager, reloads them on a background
 * executor, then refreshes the pager on the UI thread. The confirm button returns
 * RESULT_CODE_CHANGED only if markDataChanged has been called.
 */
package com.zalvira.music.Activity;

import music.search.fetch.DataSourceManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.CoverAndLrcDatasourceManagePagerAdapter;

public class ChooseCoverAndLrcDataSourceManageActivity extends BaseActivity {

    public static final String EXTRA_DEFAULT_TAB_INDEX = "defaultTabIndex";
    public static final int    REQUEST_CODE            = 0x02;

    /** Intent 结果：用户改动过数据源 */
    public static final int RESULT_CODE_CHANGED = 2;

    /**
     * Set by markDataChanged and read by onConfirmClick; nothing here resets it while the activity
     * lives.
     */
    public boolean dataChanged;

    /**
     * The caller gets the result in onActivityResult with request code 0x02, the same value as
     * REQUEST_CODE; a tab index of 0 opens the left tab.
     */
    public static void start(BaseActivity activity, int defaultTabIndex) {
        Intent intent = new Intent(activity, ChooseCoverAndLrcDataSourceManageActivity.class);
        intent.putExtra(EXTRA_DEFAULT_TAB_INDEX, defaultTabIndex);
        activity.startActivityForResult(intent, 0x02);
    }

    public ViewPager                                 viewPager;
    public CoverAndLrcDatasourceManagePagerAdapter pagerAdapter;

    public TextView leftTabView;
    public TextView rightTabView;

    /**
     * Index 0 highlights the left tab and any other index highlights the right one: the selected
     * label gets the tinted select color at 15sp, the other the normal color at 13sp.
     */
    private void updateTabStyles(int pagerIndex) {
        if (pagerIndex == 0) {
            SkinManager.getInstance().setTextColorTinted(leftTabView, R.color.skin_icon_select);
            SkinManager.getInstance().setTextColor3(rightTabView, R.color.skin_icon_nor);
            leftTabView.setTextSize(15);
            rightTabView.setTextSize(13);
        } else {
            SkinManager.getInstance().setTextColor3(leftTabView, R.color.skin_icon_nor);
            SkinManager.getInstance().setTextColorTinted(rightTabView, R.color.skin_icon_select);
            leftTabView.setTextSize(13);
            rightTabView.setTextSize(15);
        }
    }

    private void initView() {
        leftTabView = (TextView) findViewById(R.id.left);
        rightTabView = (TextView) findViewById(R.id.right);
        leftTabView.setOnClickListener(this::onLeftTabClick);
        rightTabView.setOnClickListener(this::onRightTabClick);
        Button finishButton=(Button)findViewById(R.id.done_button);
        finishButton.setOnClickListener(this::onConfirmClick);
        SkinManager.getInstance().applyBackgroundColor(finishButton,R.drawable.skin_button_common);
        viewPager = findViewById(R.id.viewPage);
        pagerAdapter = new CoverAndLrcDatasourceManagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While the user drags, the tab style follows the position the pager reports on
                // each scroll callback, not only on selection.
                onPageIndexChanged(position);
            }

            @Override
            public void onPageSelected(int position) {
                onPageIndexChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Styles are set directly here rather than left to the page listener, which may not fire
        // when the index is already current.
        int defaultTabIndex = getDefaultTabIndex();
        updateTabStyles(defaultTabIndex);
        viewPager.setCurrentItem(defaultTabIndex);

        View refreshButton = findViewById(R.id.refreshButton);
        // The layout may lack this button, so the refresh handler is attached only when it is
        // found.
        if (refreshButton != null) {
            // A one-element array serves as a mutable flag shared by the click lambda, the
            // background task and onRefreshDone, since lambdas can capture only effectively final
            // locals.
            boolean[] refreshWorking = { false };
            refreshButton.setOnClickListener(v -> onRefreshClick(refreshWorking, v));
        }
    }

    private void onPageIndexChanged(int page) {
        updateTabStyles(page);
    }

    private void onLeftTabClick(View v) {
        updateTabStyles(0);
        viewPager.setCurrentItem(0);
    }

    public final void onRightTabClick(View v) {
        updateTabStyles(1);
        viewPager.setCurrentItem(1);
    }

    /**
     * Runs on the UI thread; clearing the flag after the pager refresh lets the next tap start a
     * new reload.
     */
    public final void onRefreshDone(boolean[] refreshWorking) {
        pagerAdapter.refresh();
        refreshWorking[0] = false;

        ToastTool.showToast(SydaVikApplication.getInstance(), R.string.refresh_finish);
    }

    /**
     * Runs on a background thread: both lists are emptied first, then preset plugin sources and
     * then the user's are loaded, and control returns to the UI thread for the pager update.
     */
    public final void reloadDataSources(boolean[] refreshWorking) {
        DataSourceManager.getInstance().getCoverDataSources().clear();
        DataSourceManager.getInstance().getLrcDataSources().clear();
        APPSettingTool.loadPluginDataSourceOfPrefabs();
        APPSettingTool.loadPluginDataSourceOfUser();
        runOnUiThread(() -> onRefreshDone(refreshWorking));
    }

    public final void onRefreshClick(boolean[] refreshWorking, View v) {
        // Taps during a reload are ignored, so two reloads never clear and fill the lists at the
        // same time.
        if (refreshWorking[0]) {
            return;
        }

        refreshWorking[0] = true;
        ToastTool.showToast(SydaVikApplication.getInstance(), R.string.refresh_start);
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> reloadDataSources(refreshWorking));
    }

    public void markDataChanged(int type) {
        dataChanged = true;
    }

    public final int getDefaultTabIndex() {
        Intent intent = getIntent();
        int index = intent.getIntExtra(EXTRA_DEFAULT_TAB_INDEX, 0);
        return index;
    }

    /**
     * Without changes no result is set, so the caller sees the default canceled result.
     */
    public final void onConfirmClick(View clickView) {
        if (dataChanged) {
            setResult(RESULT_CODE_CHANGED, null);
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving by Back skips onConfirmClick, so no changed result is reported on this path.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coverandlrc_datasource_manage_layout);
        initView();

        View topView=findViewById(R.id.detail_topbar);
        setStatusBarHeight(topView);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
