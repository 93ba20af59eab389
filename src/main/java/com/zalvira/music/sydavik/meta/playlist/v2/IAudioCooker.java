/*
 * Interface for turning a stored AudioInfo into a CookedAudioInfo, either synchronously or
 * asynchronously through a callback or a Handler. Implementations report which AudioInfo types and
 * which cook modes they support. A prepare callback lets playback ask the caller to meet a
 * condition, such as a login, before it continues.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.os.Handler;

/**
 * 将AudioInfo还原为CookedAudioInfo，可用同步或者回调方式还原。
 */
public interface IAudioCooker {

    /**
     * 同步操作，得到CookedAudioInfo
     */
    CookedAudioInfo cook(AudioInfo info);

    /**
     * 异步操作，操作完毕后用回调通知
     */
    void cookAsyn(AudioInfo info, HibyCookCallback callback);

    void cookAsyn(AudioInfo info, Handler handler);


    void cookAsyn(AudioInfo info, HibyCookCallback callback,PrepareAudioPlayCallback prepare);
    // 支持的音频类型
    int[] supportType();

    // 获取支持的kook方式
    int supportCookMode();

    // 设置kook方式
    int cookMode(int mode);

    /**
     * The modes are distinct bits, so one mask can hold several of them; for example SYNC |
     * ASYNC_CB is 3.
     */
    public static final int COOK_MODE_SYNC = 1;
    public static final int COOK_MODE_ASYNC_CB = 2;
    public static final int COOK_MODE_ASYNC_HANDLE = 4;

    interface PrepareAudioPlayCallback{
        public static final int ONEDRIVE_LOGIN_FAILED = 1;
        /**
         *  准备播放所需要的条件
         * @param type ONEDRIVE_LOGIN_FAILED -- 登录失败，需要登录
         * @param completeListener 准备完成后，调用completeListener.onPrepareCompleted()通知准备完毕
         */
        public void onPrepareNeed(int type,PrepareAudioPlayCompletedListener completeListener);
    }
    interface PrepareAudioPlayCompletedListener{
        public static final int LOGIN_FAILED = 1;
        /**
         * 准备完毕，进行下面播放的流程
         */
        void onPrepareCompleted();

        void onPrepareFailed(int type);

    }

}
