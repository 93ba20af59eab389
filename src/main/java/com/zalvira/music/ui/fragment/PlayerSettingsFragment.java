package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Activity.Activity3.MsebSettingActivity;
import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.ToastTool;

import java.io.File;

/**
 * The player settings page that SettingActivity holds: the skin and app store rows that
 * SettingItemTool opens, the PEQ and MSEB editors and the DSP chain, with the advanced settings of AdavabcedFragment3 below them. It also holds
 * the log export that the crash dialog of SydaVikApplication calls.
 */
public class PlayerSettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_player_settings, container, false);
        rootView.findViewById(R.id.player_settings_skin).setOnClickListener(v -> SettingItemTool.get().startSkinManager(getActivity()));
        rootView.findViewById(R.id.player_settings_app_store).setOnClickListener(v -> SettingItemTool.get().startAppStoreManager(getActivity()));
        rootView.findViewById(R.id.player_settings_peq).setOnClickListener(v -> PEQActivity.launch(getActivity(), 0));
        rootView.findViewById(R.id.player_settings_mseb).setOnClickListener(v -> startActivity(new Intent(getActivity(), MsebSettingActivity.class)));
        rootView.findViewById(R.id.player_settings_dsp).setOnClickListener(v -> startActivity(new Intent(getActivity(), DspManagerActivity.class)));
        if (getChildFragmentManager().findFragmentById(R.id.player_settings_advanced) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.player_settings_advanced, new AdavabcedFragment3()).commit();
        }
        return rootView;
    }

    /**
     * Copies the private "hibysdk" log to the external storage root, or to the app's external
     * files directory when that fails, and tells the user where the copy went.
     */
    public static void exportHibySdkLog(Activity activity) {
        File file = new File(activity.getDir("hibysdk", Context.MODE_PRIVATE) + "/hibysdk.log");
        if (!file.exists()) {
            ToastTool.showToast(activity, R.string.file_no_exit);
            return;
        }
        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(() -> {
            String path = Environment.getExternalStorageDirectory().toString() + "/hibysdk.log";
            boolean success = FileTools.getInstance().copyFile(file.getAbsolutePath(), path);
            if (!success) {
                path = activity.getExternalFilesDir("").getAbsolutePath() + "/hibysdk.log";
                success = FileTools.getInstance().copyFile(file.getAbsolutePath(), path);
            }
            final String copy = success ? path : null;
            Core.getInstance().getExecutorSupplier().forMainThreadTasks().execute(() -> {
                if (copy != null) {
                    ToastTool.showToast(activity, copy);
                } else {
                    ToastTool.showToast(activity, R.string.paste_failed);
                }
            });
        });
    }
}
