package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.ToastTool;

import java.io.File;

/**
 * The player settings page. Only the log export that the crash dialog of SydaVikApplication calls
 * stands here; it copies the private HiBy SDK log as AdavabcedFragment3 does.
 */
public class PlayerSettingsFragment extends Fragment {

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
