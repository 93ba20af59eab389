/*
 * Shows a streaming detail screen with a title taken from the launching Intent, a play-mode label,
 * a play button and a BottomPlayBar at the bottom. start() is the entry point that puts the
 * "title" extra that initViews reads. Clicking the play-mode label advances the current player's
 * mode, and the label's text is replaced when onEvent receives an UPDATE_PLAY_MODE event. The
 * bottom bar container is hidden in landscape or when Util.checkIsLanShow returns true, and this
 * is rechecked on each configuration change. The bar is created in initViews and destroyed in
 * onDestroy.
 */
package com.zalvira.music.jellyfin.activity;

import app.event.BroadcastActions;
import app.media2.MediaSessionManager;
import com.zalvira.music.widget.BottomPlayBar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 流媒体详情页面，带底部播放控制条
 */
public class StreamDetailActivity extends BaseActivity {
    /**
     * Set in initViews and read only by updateCount.
     */
    public TextView countText;
    public BottomPlayBar bottomPlayBar;
    public TextView playModeText;

    private void initBottomPlayBar() {
        // The bar is created and added to the bottom_control_bar container only once; later calls
        // just recheck visibility.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_control_bar);
            bottomBarContainer.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    private void removeBottomPlayBar() {
        // Releases the bar through its own onDestroy and clears the field, so a later
        // initBottomPlayBar call would build a new one.
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onPlayModeClick(View v) {
        switchPlayMode();
    }

    private void onPlayButtonClick(View v) {
        handlePlayAction();
    }

    public void handlePlayAction() {

    }

    public void switchPlayMode() {
        // Advances the play mode of whichever player PlayerManager currently returns.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    private void initViews() {
        // 返回按钮
        View btnBack = findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(this::onBackClick);
        }

        // 从 Intent 获取标题信息设置到 TopBar
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            TextView titleText = (TextView) findViewById(R.id.tv_topbar_title);
            TextView barTitle = (TextView) findViewById(R.id.text_topbar_title);
            // One top-bar view gets a fixed prefix string and the other gets the title passed
            // through start().
            titleText.setText(getString(R.string.audiosource_detail_title_prefix));
            barTitle.setText(title);
        }

        // 底部播放控制条
        initBottomPlayBar();


        // 底部控制条
        View layoutPlay = findViewById(R.id.btn_play_layout);
        layoutPlay.setVisibility(View.VISIBLE);
        View btnPlay = layoutPlay.findViewById(R.id.btn_play);
        SkinManager.getInstance().applyCustomColor(btnPlay, false);
        View btnAdd = layoutPlay.findViewById(R.id.btn_add);
        // The add button is hidden but keeps its space in the row.
        btnAdd.setVisibility(View.INVISIBLE);

        playModeText = (TextView) layoutPlay.findViewById(R.id.text_play_mode);
        // The label starts with the current mode title from MediaSessionManager and afterwards
        // changes only through onEvent.
        playModeText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        playModeText.setOnClickListener(this::onPlayModeClick);

        btnPlay.setOnClickListener(this::onPlayButtonClick);

        // 歌曲数显示
        countText = (TextView) findViewById(R.id.all_music_num);
    }

    /**
     * 更新歌曲数显示
     */
    private void updateCount(int count) {
        if (countText != null) {
            // Fills the all_music_num format with the count, so 12 fills its placeholder with 12.
            // Nothing happens before initViews has set countText.
            countText.setText(String.format(getResources().getString(R.string.all_music_num), count));
        }
    }

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, StreamDetailActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 更新底部播放控制条可见性
     */
    private void updateBottomBarVisibility(Configuration config) {
        // Landscape or a true checkIsLanShow hides the whole container, while updateVisibility
        // lets the bar adjust its own views.
        boolean hasLan = (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.checkIsLanShow(SydaVikApplication.getInstance()));
        FrameLayout bottomBarContainer = (FrameLayout) findViewById(R.id.bottom_control_bar);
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
        setContentView(R.layout.activity_audiosource_detail);

        initViews();
        setStatusBarHeight(findViewById(R.id.layout_statusbar));
    }

    @Override
    public void onDestroy() {
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions action) {
        // Only UPDATE_PLAY_MODE events change the label, and the new text comes from the event's
        // code field.
        if (action.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            playModeText.setText(action.code);
        }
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
