/*
 * Handles the result of deleting a downloaded track. On success it shows a toast and posts a
 * sticky PlayerEvent.DELETED carrying the track, so subscribers that register later still receive
 * it. Errors are ignored.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.tools.ToastTool;

import app.tidal.ResultCallback;

import eventbus.PlayerEvent;

import org.greenrobot.eventbus.EventBus;

public class SonyLocalDeleteCallback implements ResultCallback<Boolean> {

    private final Context context;
    private final SonyLocalAudioInfo info;

    public SonyLocalDeleteCallback(Context context, SonyLocalAudioInfo localInfo) {
        this.context = context;
        this.info = localInfo;
    }

    @Override
    public void onSuccess(Boolean result) {
        ToastTool.showToast(context, R.string.delete_local_succ);
        EventBus.getDefault().postSticky(new PlayerEvent(this.info, PlayerEvent.DELETED));
    }

    @Override
    public void onError(Throwable th) {
    }

}
