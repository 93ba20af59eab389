/*
 * Shows whether teen mode is on and sends changes to TeenModePasswordActivity. The status button
 * always opens the password screen, except when the screen is unlocked and the mode is on; then it
 * turns the mode off directly. Ten taps on disable_tv, each within 1000 ms of the one before, set
 * unlocked, and a 1000 ms pause clears both the count and unlocked. updateUI runs on create and on
 * each resume; while the mode is on and isAllTeenModeOk is false, it clears the current audio info
 * and clears the player on a new thread.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.TeenModeManager;

/**
 * 青少年功能入口页面
 * 显示开启/关闭青少年功能的界面
 */
public class TeenModeSwitchActivity extends BaseActivity {
    public static final int TAP_THRESHOLD = 10;

    /**
     * A single-element array holds the tap count; countTap and resetTaps change it on the main
     * handler's thread.
     */
    public final int[] tapCount = new int[]{0};

    /**
     * One Runnable instance is kept so removeCallbacks can cancel the reset posted by the previous
     * tap.
     */
    public final Runnable resetTapsTask = this::resetTaps;

    public boolean unlocked;


    public TeenModeSwitchActivity() {
    }

    public static void start2(Context context) {
        Intent intent = new Intent(context, TeenModeSwitchActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.teenager_mode);
        View returnButton = this.findViewById(R.id.back);
        returnButton.setOnClickListener(this::onBackClick);

        View btnSet = this.findViewById(R.id.set_status);
        btnSet.setOnClickListener(TeenModeSwitchActivity.this::onToggleClick);

        View btnDisable = findViewById(R.id.disable_tv);
        btnDisable.setOnClickListener(this::onDisableClick);

        updateUI();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onToggleClick(View view) {

        // The password check is skipped only while the unlock window is open and the mode is on.
        if (unlocked && TeenModeManager.getInstance().isTeenModeEnabled()) {
            TeenModeManager.getInstance().setTeenModeEnable(false);
            updateUI();
            return;
        }

        // Every other case, including an unlocked screen while the mode is off, goes through the
        // password screen.
        startActivity(new Intent(this, TeenModePasswordActivity.class));
    }

    private void onDisableClick(View view) {
        countTap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_teen_mode);
        initViews();
        setStatusBarHeight(findViewById(R.id.status_bar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the labels after returning from the password screen, which may have changed
        // the mode.
        updateUI();
    }

    private void updateUI() {
        boolean enable = TeenModeManager.getInstance().isTeenModeEnabled();
        ((TextView) findViewById(R.id.disable_tv)).setText(getString(enable ? R.string.disable_teen_mode : R.string.enable_teen_mode));
        TextView textView = (TextView) this.findViewById(R.id.set_status);
        if (textView != null) {
            textView.setText(getString(enable ?R.string.enabled:R.string.disabled));
        }
        // This check runs on each updateUI call, so the player is cleared again on each resume
        // while the condition holds.
        if (enable && !TeenModeManager.getInstance().isAllTeenModeOk()) {
            SydaVik.getInstance().setCurrentPlayingAudioInfo(null);
            new Thread(TeenModeSwitchActivity::clearPlayer).start();
        }
    }

    public static void clearPlayer() {
        PlayerManager.getInstance().clear();
    }

    // repeated taps within a second unlock switching the mode off without a password
    public final void countTap() {
        // Example: ten taps spaced under 1000 ms reach TAP_THRESHOLD and set unlocked; it lasts
        // only until 1000 ms after the last tap.
        int currentTaps = ++tapCount[0];

        if (currentTaps >= TAP_THRESHOLD) {
            unlocked = true;
        }

        // Removing and posting again pushes the reset to 1000 ms after the latest tap.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(resetTapsTask);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(resetTapsTask, 1000);
    }

    public final void resetTaps() {
        tapCount[0] = 0;
        // Clearing unlocked here closes the unlock window together with the count.
        unlocked = false;
    }
}
