/*
 * Handles a tap on the update dialog's confirm button. If a package for the offered version is
 * already downloaded and its MD5 matches, it is installed; otherwise the download is started,
 * resumed or reported as running. The listener owns the percentage that ApkDownloadCallback
 * compares against. It shares the activity's finalDownFile with that callback, which clears it
 * when a download completes or fails for good.
 */
package com.zalvira.music.Activity;

import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.downfilesutils.FinalDownFiles;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownState;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;

import java.io.File;

public class UpdateClickListener implements View.OnClickListener{
    public final UsbDeviceService.VersionInfo versionInfo;
    public final BaseActivity activity;
    /**
     * Last whole percentage passed to the notifier; it starts at 0 because each dialog creates a
     * new listener.
     */
    public int clickProgress;

    public UpdateClickListener(BaseActivity baseActivity, UsbDeviceService.VersionInfo version) {
        this.activity = baseActivity;
        this.versionInfo = version;
        this.clickProgress = 0;
    }

    public static int getClickProgress(UpdateClickListener updateClickListener) {
        return updateClickListener.clickProgress;
    }

    public static int setClickProgress(UpdateClickListener updateClickListener, int i) {
        updateClickListener.clickProgress = i;
        return i;
    }

    @Override
    public void onClick(View v) {
        this.activity.update_dialog.dismiss();
        // BaseActivity.onActivityResult rebuilds the same path, so both must stay in step for an
        // install after the permission screen to find the file.
        String apkPath = activity.getExternalFilesDir("update").getAbsolutePath() + "/HiByMusic" + versionInfo.getVersionNumber() + ".apk";
        File apkFile = new File(apkPath);
        boolean isValidApk = activity.isApkValid(versionInfo, apkFile);
        if (isValidApk) {
            com.zalvira.music.tools.Util.installApk(activity, apkFile);
        } else {
            // null means no download is in flight. A paused one is resumed, and anything else is
            // still running and only produces a toast.
            if (activity.finalDownFile == null) {
                activity.finalDownFile = new FinalDownFiles(true, null, SydaVikApplication.getInstance(), versionInfo.getDownUrl(), apkPath, new ApkDownloadCallback(this, apkFile));
            } else if (DownState.PAUSE.equals(activity.finalDownFile.getDownInfo().getState())) {
                activity.finalDownFile.setRestart();
            } else {
                ToastTool.showToast(activity.mContext, R.string.down_file_ing);
            }
        }
    }
}
