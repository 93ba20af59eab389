/*
 * Shows one switch that reads and writes the boolean preference "sw_online_music" through
 * ShareprefenceTool with the application context, and treats a missing value as enabled. The
 * static getter and setter need no fragment instance, so other code can read or change the setting
 * directly. restartMainActivity clears the activity stack back to the main page, then starts
 * Main3Activity with the extra to=reinit.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.AdavabcedItem3;

public class OnlineMusicSettingFragment extends BaseFragment {
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.setting_online_music_switch_layout, null);
        initOnlineSwitch();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void initOnlineSwitch() {
        AdavabcedItem3 advancedItem = (AdavabcedItem3) rootView.findViewById(R.id.view_sw_online_music);
        // If the layout has no such view, the switch is simply left unwired.
        if (advancedItem != null) {
            // The stored value is set before the listener is attached, so this first setChecked
            // does not write the preference back.
            advancedItem.getCheckBox().setChecked(isOnlineMusicEnabled());
            advancedItem.getCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> onOnlineSwitchChanged(buttonView, isChecked));
        }
    }

    public final void onOnlineSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setOnlineMusicEnabled(isChecked);
    }

    public static void setOnlineMusicEnabled(boolean enabled) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference("sw_online_music", enabled, SydaVikApplication.getInstance());
    }

    /** 设置项：在线音乐开关，默认 true。 */
    public static boolean isOnlineMusicEnabled() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence("sw_online_music", SydaVikApplication.getInstance(), true);
    }

    /**
     * 弹出所有 Activity，然后启动首页。
     */
    public static void restartMainActivity(Activity activity) {
        // A null activity returns before anything is popped, so the stack is left as it was.
        if (activity == null) {
            return;
        }
        SydaVikApplication.popAllToMainActivity();
        Intent intent = new Intent(Intent.ACTION_MAIN, null, activity, Main3Activity.class);
        intent.putExtra("to", "reinit");
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
