package com.zalvira.music.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment.PlayerSettingsFragment;
import com.zalvira.music.ui.fragment.ScanSettingsFragment;

/**
 * Hosts one settings page, picked by the "type" extra: 0 (the default) for the player settings,
 * 1 for the scan settings. With the "usb_audio" extra the USB audio settings open on top.
 */
public class SettingActivity extends BaseActivity {

    public static final int TYPE_ADVANCED = 0;
    public static final int TYPE_SCAN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Fragment fragment;
        if (getIntent().getIntExtra("type", TYPE_ADVANCED) == TYPE_SCAN) {
            ScanSettingsFragment scanSettingsFragment = new ScanSettingsFragment();
            scanSettingsFragment.setSettingActivity(this);
            fragment = scanSettingsFragment;
        } else {
            fragment = new PlayerSettingsFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.setting_container, fragment).commit();

        if (savedInstanceState == null && getIntent().getBooleanExtra("usb_audio", false)) {
            startActivity(new Intent(this, UsbAudioSettingActivity.class));
        }
    }
}
