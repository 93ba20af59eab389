/*
 * Starts and stops MQA status tracking in response to support events. init stores the context and
 * calls receiver, which registers this object on the default EventBus once. When the feature check
 * passes, receiver also registers a broadcast receiver for the ISMQA and NOTMQA actions and starts
 * MmqStateService. Each MqaSupportEvent then calls either receiver or unReceiver.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvira.music.broadcast.MqaStateBroadCastReceiver;
import com.zalvira.music.service.MmqStateService;
import com.zalvira.music.sydavik.event.MqaSupportEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MqaStatusTool {
    private static final String TAG = "MqaStatusTool";
    private static MqaStatusTool sStatusTool;
    private static Context mContext;

    public static MqaStatusTool getInstance() {
        if (sStatusTool == null) {
            sStatusTool = new MqaStatusTool();
        }
        return sStatusTool;
    }

    /**
     * Must be called before receiver or unReceiver, since both use the stored context.
     */
    public static void init(Context context) {
        mContext = context;
        MqaStatusTool.getInstance().receiver();
    }

    public void receiver() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The null check inside stops a second receiver registration, but the service start runs
        // on every call.
        if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction()) {
            initMqaLisenerBroadCastReceiver(mContext);
            startMqastatecervice(mContext);
        }
    }


    // mqa 状态的接收
    private boolean isReceiver = false;

    private void initMqaLisenerBroadCastReceiver(Context mContext)
    {
        if(mMqStutesBroadCast == null)
        {
            mMqStutesBroadCast = new MqaStateBroadCastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(MqaStateTools.ISMQA);
            filter.addAction(MqaStateTools.NOTMQA);
            mContext.registerReceiver(mMqStutesBroadCast,filter);
            isReceiver = true;
        }
    }
    private  Intent mMqaStateService;
    private  void startMqastatecervice(Context mContext)
    {
        mMqaStateService = new Intent(mContext,MmqStateService.class);
        com.zalvira.music.sydavik.utils.Util.startService(mContext,mMqaStateService);
    }
    private  MqaStateBroadCastReceiver   mMqStutesBroadCast;

    /**
     * Tears down only when the feature check reports off; while it reports on, this returns at
     * once. Each part is released once and its field cleared, so a second call finds nothing to
     * release.
     */
    public  void  unReceiver(){
        if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMqaFunction()) {
            return;
        }
        if (mMqStutesBroadCast != null && isReceiver) {
            mContext.unregisterReceiver(mMqStutesBroadCast);
            mMqStutesBroadCast = null;
            isReceiver = false;
        }
        if (mContext != null && null != mMqaStateService) {
            mContext.stopService(mMqaStateService);
            mMqaStateService = null;
        }
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so registration and service calls
     * happen away from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(MqaSupportEvent mqaSupportEvent) {
        boolean supprot = mqaSupportEvent.isSupprot();
        if (supprot) {
            receiver();
        } else {
            unReceiver();
        }
    }
}
