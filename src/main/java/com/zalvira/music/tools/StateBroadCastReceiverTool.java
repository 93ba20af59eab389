/*
 * Keeps one shared instance that listens on EventBus for QualityAuthSupportEvent and, while
 * Util.checkIsOpenMmqFunction() is true, holds a LocalBroadcastManager registration of a
 * MsebAndEqStateBroadCastReceiver for the "current_music_playing_is_mmq" and
 * "current_music_playing_is_not_mmq" actions. init must run first, because it stores the Context
 * that receiver() and unReceiver() pass to LocalBroadcastManager, and it then calls receiver().
 * Each later event goes to receiver() when supported and to unReceiver() otherwise.
 */
package com.zalvira.music.tools;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvira.music.broadcast.MsebAndEqStateBroadCastReceiver;
import com.zalvira.music.sydavik.event.QualityAuthSupportEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StateBroadCastReceiverTool {
    private static final String TAG = "StateBroadCastReceiverTool";
    /**
     * True only while mMqStutesBroadCast is registered; unReceiver needs both this and a non-null
     * receiver before it unregisters.
     */
    private boolean isReceiver = false;
    private static StateBroadCastReceiverTool sStatusTool;
    private MsebAndEqStateBroadCastReceiver mMqStutesBroadCast;
    private static Context mContext;
    private Intent mMmqStateService;

    /**
     * Creates the instance lazily on the first call, with no locking.
     */
    public static StateBroadCastReceiverTool getInstance() {
        if (sStatusTool == null) {
            sStatusTool = new StateBroadCastReceiverTool();
        }
        return sStatusTool;
    }

    public static void init(Context context) {
        mContext = context;
        getInstance().receiver();
    }

    private void initMmqLisenerBroadCastReceiver(Context context) {
        // The null check turns repeat calls into no-ops, so one receiver object is registered at
        // most once until unReceiver clears it.
        if (mMqStutesBroadCast == null) {
            mMqStutesBroadCast = new MsebAndEqStateBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("current_music_playing_is_mmq");
            intentFilter.addAction("current_music_playing_is_not_mmq");
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(mMqStutesBroadCast, intentFilter);
            isReceiver = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(QualityAuthSupportEvent event) {
        if (event.isSupprot()) {
            receiver();
        } else {
            unReceiver();
        }
    }

    public void receiver() {
        // EventBus throws if the same subscriber registers twice, and both init and later
        // supported events reach this line.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
            initMmqLisenerBroadCastReceiver(mContext);
        }
    }

    public void unReceiver() {
        // While the feature check passes, nothing is torn down, even for an unsupported event.
        if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction()) {
            return;
        }
        if (mMqStutesBroadCast != null && isReceiver) {
            LocalBroadcastManager.getInstance(mContext).
                    unregisterReceiver(mMqStutesBroadCast);
            mMqStutesBroadCast = null;
            isReceiver = false;
        }
        if (mContext != null && mMmqStateService != null) {
            mContext.stopService(mMmqStateService);
            mMmqStateService = null;
        }
    }

}
