/*
 * Runs playlist cook requests one at a time on one background thread, keeping only the newest
 * request waiting. init makes a 100-slot queue and starts the loop thread, so it must run before
 * put. put empties the queue and adds a CookTask; the thread takes each task, passes its fields to
 * GenenicPlaylist.execCook, then pauses 500 ms. dispose clears the loop flag and interrupts the
 * thread. The queue, the thread and the flag are shared between callers and the loop thread.
 */
package com.zalvira.music.sydavik.queue;

import android.os.SystemClock;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * description : 音源解析队列
 */
public class Cooker implements IQueueTask {

    private Thread thread;

    private ArrayBlockingQueue<CookTask> cookTaskQueue;

    private boolean isTaskLooping;

    private Cooker() {

    }

    @Override
    public void dispose() {
        // Clearing the flag and interrupting wakes the thread if it is blocked in take, and the
        // loop condition then ends it.
        isTaskLooping = false;

        if (null != thread) {
            thread.interrupt();
        }
        thread = null;
    }

    @Override
    public void init() {
        cookTaskQueue = new ArrayBlockingQueue<>(100);
        doLoopQueue();
    }

    /**
     * Any thread from an earlier start is stopped before a new one is made, so calling init again
     * leaves one loop running.
     */
    private void doLoopQueue() {
        if (null != thread) {
            isTaskLooping = false;
            thread.interrupt();
            thread = null;
        }

        thread = new Thread(() -> {

            isTaskLooping = true;
            while (isTaskLooping && !Thread.currentThread().isInterrupted()) {
                try {
                    CookTask cookTask = cookTaskQueue.take();
                    if (null == cookTask) {
                        continue;
                    }

                    if (null == cookTask.genenicPlaylist) {
                        // A task with no playlist is logged by the general catch below, and the
                        // loop goes on to the next task.
                        throw new NullPointerException("genenicPlaylist must not be null");
                    }

                    cookTask.genenicPlaylist.execCook(cookTask.index, cookTask.callback, cookTask.isPlayNext,cookTask.prepareAudioPlayCallback);
                    // Spaces cooks half a second apart; requests put during this pause replace one
                    // another, so only the last one is cooked.
                    SystemClock.sleep(500);
                } catch (InterruptedException e) {
                    // After logging, the interrupt status is set again so the while condition sees
                    // it and the loop exits.
                    HibyMusicSdk.printStackTrace(e);
                    //中断
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });

        thread.setName("cooker_thread");
        thread.start();

    }

    /**
     * The holder class loads on the first call, so the one instance is created lazily; init still
     * has to be run on it.
     */
    public static Cooker getInstance() {
        return InstanceHolder.instance;
    }

    public void put(GenenicPlaylist genenicPlaylist, int index, GenenicPlaylist.CookCallback callback,boolean isPlayNext, IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback) {
        try {
            // Clearing first drops any request not yet taken, so a new request always replaces it;
            // a task already running is not affected.
            cookTaskQueue.clear();
            cookTaskQueue.put(new CookTask(genenicPlaylist, index, callback,isPlayNext, prepareAudioPlayCallback));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    /**
     * Builds the cook callback from the playlist's own play-index argument (index, type, history
     * playlist name) and queues it with isPlayNext false.
     */
    public void put(GenenicPlaylist genenicPlaylist, int index, int type, String historyPlaylistName, IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback) {
        GenenicPlaylist.CookCallback cookCallback = genenicPlaylist.newPlayIndexCookCallback(genenicPlaylist.newPlayIndexArg(index, type, historyPlaylistName));

        put(genenicPlaylist, index, cookCallback, false, prepareAudioPlayCallback);
    }



    public static class InstanceHolder {
        private static final Cooker instance = new Cooker();

        private InstanceHolder() {

        }
    }


    /**
     * desc : 封装任务信息
     */
    public static class CookTask {
        private GenenicPlaylist genenicPlaylist;
        private int index;
        private GenenicPlaylist.CookCallback callback;
        private boolean isPlayNext;
        private IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback;

        public CookTask(GenenicPlaylist genenicPlaylist, int index, GenenicPlaylist.CookCallback callback, boolean isPlayNext, IAudioCooker.PrepareAudioPlayCallback prepareAudioPlayCallback) {
            this.genenicPlaylist = genenicPlaylist;
            this.index = index;
            this.callback = callback;
            this.isPlayNext = isPlayNext;
            this.prepareAudioPlayCallback = prepareAudioPlayCallback;
        }


        @Override
        public String toString() {
            return "CookTask{" +
                    "index=" + index +
                    ", callback=" + callback +
                    ", isPlayNext=" + isPlayNext +
                    ", prepareAudioPlayCallback=" + prepareAudioPlayCallback +
                    '}';
        }
    }
}
