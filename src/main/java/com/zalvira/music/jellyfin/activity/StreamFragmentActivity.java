/*
 * Hosts one BaseLoadingFragment chosen by the caller, with a title bar, an optional right button
 * and a BottomPlayBar. start and startWithBundle put the title, the fragment class and an optional
 * argument Bundle into the Intent. initViews reads them back, creates the class through its
 * no-argument constructor and places it in layout_container. The right button is shown only when
 * that fragment implements FragmentClickHandler, and its clicks go through dispatchFragmentClick.
 * The bottom bar follows the same landscape rule as StreamDetailActivity and is destroyed in
 * onDestroy.
 */
package com.zalvira.music.jellyfin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.widget.BottomPlayBar;

/**
 * 流媒体 Fragment 宿主 Activity。
 * <p>
 * 通过 FragmentManager 加载一个 Fragment 显示流媒体内容，
 * 底部通过 BottomPlayBar 播放控制。
 */
public class StreamFragmentActivity extends BaseActivity {
    /**
     * Created in initBottomPlayBar and cleared in removeBottomPlayBar.
     */
    public BottomPlayBar bottomPlayBar;

    /**
     * Fragment 接口：宿主中的 Fragment 通过实现此接口，
     * 接收 Activity 右侧按钮的点击事件。
     */
    public interface FragmentClickHandler {
        /**
         * Receives the view of the right-hand button after a click.
         */
        void handleClick(View view);
    }

    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_control_bar);
            bottomBarContainer.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    private void onBackClick(View v) {
        finish();
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public static void dispatchFragmentClick(BaseLoadingFragment fragment, View view) {
        // instanceof is false for null, so a null fragment or one without the interface makes the
        // click do nothing.
        if (fragment instanceof FragmentClickHandler) {
            ((FragmentClickHandler) fragment).handleClick(view);
        }
    }

    /**
     * 启动 Activity 时传入标题和 Fragment 类
     */
    public static void start(Context context, String title,
                             Class<? extends BaseLoadingFragment> fragmentClass) {
        // Passes null arguments; the fragment then receives setArguments(null).
        startWithBundle(context, title, fragmentClass, null);
    }

    /**
     * 启动 Activity 时传入标题、Fragment 类和参数
     */
    public static void startWithBundle(Context context, String title,
                                       Class<? extends BaseLoadingFragment> fragmentClass,
                                       Bundle fragmentArgs) {
        Intent intent = new Intent(context, StreamFragmentActivity.class);
        intent.putExtra("title", title);
        // A Class object is Serializable, so it travels as a serializable extra and is read back
        // with getSerializableExtra.
        intent.putExtra("fragmentClass", fragmentClass);
        intent.putExtra("bundle", fragmentArgs);
        context.startActivity(intent);
    }

    private void initViews() {
        // 返回按钮
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(this::onBackClick);
        }

        // 从 Intent 获取标题和 Fragment 类
        BaseLoadingFragment fragment = null;
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            TextView barTitle = (TextView) findViewById(R.id.tv_topbar_title);
            barTitle.setText(title);

            Bundle fragmentArgs = intent.getBundleExtra("bundle");
            Class<?> fragmentClass = (Class<?>) intent.getSerializableExtra("fragmentClass");
            if (fragmentClass != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                try {
                    // newInstance needs an accessible no-argument constructor. If it fails, the
                    // exception is printed, fragment stays null and nothing is added to the
                    // container.
                    fragment = (BaseLoadingFragment) fragmentClass.newInstance();
                    fragment.setArguments(fragmentArgs);
                } catch (IllegalAccessException | InstantiationException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                if (fragment != null) {
                    // replace rather than add, so the container ends up holding only this fragment
                    // even if it already had one.
                    transaction.replace(R.id.layout_container, fragment);
                    // commitAllowingStateLoss lets the transaction commit even when the activity's
                    // state has already been saved.
                    transaction.commitAllowingStateLoss();
                }
            }
        }

        // 底部播放控制条
        initBottomPlayBar();

        // 绑定 fragment 的点击接口
        View btnRight = findViewById(R.id.btn_right);
        if (btnRight != null) {
            // The button is hidden when no fragment was created or the fragment lacks
            // FragmentClickHandler.
            btnRight.setVisibility(fragment instanceof FragmentClickHandler ? View.VISIBLE : View.GONE);
            // The lambda can capture only effectively final locals, and fragment is reassigned
            // above, so a final copy is made.
            BaseLoadingFragment fragment2 = fragment;
            btnRight.setOnClickListener(view -> dispatchFragmentClick(fragment2, view));
        }
    }

    /**
     * 更新底部播放控制条可见性
     */
    private void updateBottomBarVisibility(Configuration config) {
        // Landscape or a true checkIsLanShow hides the bottom bar container; otherwise it is
        // shown, and the bar then updates its own views.
        boolean hasLan = (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.checkIsLanShow(SydaVikApplication.getInstance()));
        FrameLayout bottomBarContainer = findViewById(R.id.bottom_control_bar);
        if (bottomBarContainer != null) {
            bottomBarContainer.setVisibility(hasLan ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_fragment);
        initViews();
        setStatusBarHeight(findViewById(R.id.layout_statusbar));
    }

    @Override
    public void onDestroy() {
        removeBottomPlayBar();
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
