/*
 * Reacts to the progress of an update-package download that UpdateClickListener starts. Start,
 * progress and success drive the play-bar notifier's loading, percentage and cancel states.
 * Completion checks the file against the expected MD5 and installs it, and errors either pause the
 * transfer or end it. It reads and clears the FinalDownFiles in the activity's finalDownFile
 * field, which UpdateClickListener also reads to decide whether a click starts, restarts or only
 * reports a download.
 */
package com.zalvira.music.Activity;

import playbar.PlayBarNotifier;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownInfo;
import com.zalvira.music.tools.ToastTool;

import java.io.File;

public class ApkDownloadCallback extends FinalDownFileResult{
    /**
     * Gives access to the activity, the expected version data and the last reported percentage.
     */
    public final UpdateClickListener updateListener;
    public final File apkFile;

    public ApkDownloadCallback(UpdateClickListener updateClickListener, File file) {
        this.updateListener = updateClickListener;
        this.apkFile = file;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // isApkValid deletes the file when it is missing or its digest does not match, so a failed
        // check also clears the way for a fresh download.
        if(this.updateListener.activity.isApkValid(this.updateListener.versionInfo, this.apkFile)) {
            com.zalvira.music.tools.Util.installApk(this.updateListener.activity, this.apkFile);
        }else {
            ToastTool.showToast(this.updateListener.activity.mContext, this.updateListener.activity.getString(R.string.file_notexist));
        }

        // Stopping and nulling the shared download lets the next update click create a new
        // FinalDownFiles instead of being told a download is still running.
        this.updateListener.activity.finalDownFile.setStop();
        this.updateListener.activity.finalDownFile = null;
    }

    @Override
    public void onErroe(String msg, int errorNo) {
        super.onErroe(msg, errorNo);
        PlayBarNotifier.getInstance().showError(this.updateListener.activity);
        // Error number -5 only pauses, keeping the object so UpdateClickListener sees the PAUSE
        // state and calls setRestart; every other error drops it.
        if (errorNo == -5) {
            this.updateListener.activity.finalDownFile.setPause();
        } else {
            this.updateListener.activity.finalDownFile.setStop();
            this.updateListener.activity.finalDownFile = null;
        }
    }
    @Override
    public void onLoading(long current, long total) {
        super.onLoading(current, total);
        // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
        long round = current * 100 / total;
        // The notifier is updated only when the whole percentage changes, so it gets about one
        // hundred and one updates at most, however many chunks arrive.
        if (updateListener.getClickProgress(this.updateListener) != round) {
             UpdateClickListener.setClickProgress(this.updateListener,(int)round);
            PlayBarNotifier.getInstance().updateProgress(this.updateListener.activity, this.updateListener.getClickProgress(this.updateListener));
        }
    }
    @Override
    public void onStart() {
        super.onStart();
            PlayBarNotifier.getInstance().showLoading(this.updateListener.activity);
    }
    @Override
    public void onSuccess(DownInfo downInfo) {
        super.onSuccess(downInfo);
        PlayBarNotifier.getInstance().cancelProgress(this.updateListener.activity);
    }
}
