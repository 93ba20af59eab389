/*
 * Turns wired-headset and media-button broadcasts into playback actions: short presses become
 * messages on the shared LineHandler, and long presses of previous or next run a stepwise silent
 * seek. Headset-hook presses are counted, and a count is reported as MSG_COUNT_DONE only once 500
 * ms pass with no further press. A long press pauses playback when it starts, moves savedPosition
 * 2000 ms per repeated key-down, tells every registered SeekListener each target, and seeks once
 * on release. All seek and click state is in static fields, so every receiver instance and caller
 * shares one seek and one click count.
 */
package com.zalvira.music.broadcast;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.LineHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LineCtrl extends BroadcastReceiver {
    public static final String TAG = "LineCtrl";
    public LineHandler handler = LineHandler.getInstance();
    public Message msg;

    /**
     * True between the first long-press key-down and the release; while true, rewind and
     * fastForward step from savedPosition instead of the engine's current position.
     */
    public static boolean isSeeking = false;
    //1：Seek前处于播放状态，Seek完成后恢复播放
    public static int resumeAfterSeek = 0;
    /**
     * Target of the latest long-press step; the release seeks here, so it moves one 2000 ms step
     * per key-down.
     */
    public static int savedPosition;
    /**
     * Notified with every computed seek target; addSeekListener keeps at most one listener per
     * tag.
     */
    public static List<SeekListener> seekListeners = new ArrayList<>();
    /**
     * Headset-hook presses since the last reported count; set back to 0 when MSG_COUNT_DONE is
     * sent or on reset.
     */
    public static int clickCount = 0;
    /**
     * What values of the messages this class sends to LineHandler; each message carries its data
     * in a Bundle.
     */
    public static final int MSG_KEY_EVENT = 100;
    public static final int MSG_COUNT_CLICK = 200;
    public static final int MSG_COUNT_DONE = 201;

    /**
     * Built lazily in handleMediaKey and never replaced, so it keeps posting to the handler passed
     * on the first call.
     */
    public static LineHandler.UpDataCount dataCountListener = null;

    /**
     * Last intent that carried a short-press key-up; long presses don't update it.
     */
    public static Intent lastIntent = null;

    public static List getSeekListeners() {
        return seekListeners;
    }

    public static int getSavedPosition() {
        return savedPosition;
    }

    /**
     * Runs 500 ms after the last counted press and reports only if no press came meanwhile.
     * Example: two quick presses leave clickCount at 2; the delayed call with count 2 matches,
     * sends MSG_COUNT_DONE with key_count 2, then zeroes the counter for the next sequence.
     */
    public static void sendCountMessage(int count, LineHandler handler) {
        if (count == clickCount) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            message.what = MSG_COUNT_DONE;
            bundle.putInt("key_count", count);
            message.setData(bundle);
            handler.sendMessage(message);
            clickCount = 0;
        }
    }

    /**
     * Called through dataCountListener with a click count. A stale count (a newer press already
     * raised clickCount) is ignored; otherwise every pending callback and message on the handler
     * is dropped and the report is rescheduled 500 ms out, so each new press restarts the wait.
     */
    public static void postCountMessage(LineHandler handler, int count) {
        if (count == clickCount) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> sendCountMessage(count, handler), 500);
        }
    }

    public static void handleMediaKey(LineHandler handler, Context context, Intent intent) {
        if (dataCountListener == null) {
            dataCountListener = count -> postCountMessage(handler, count);
        }

        handler.setupdataCountListener(dataCountListener);

        //过滤广播类型
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())
                || "hiby_media_button_action".equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keyCode = event.getKeyCode();
            // How long the key has been held: for a repeated key-down it grows with each repeat,
            // for the key-up it is the whole press. It decides long versus short press below.
            long eventTime = event.getEventTime() - event.getDownTime();

            //长按快进快退识别
            if (eventTime > PlaybackSeeker.LONG_PRESS_THRESHOLD) {
                // With no current playlist a long press does nothing at all, not even a
                // short-press action.
                if (SydaVik.getInstance().getCurrentPlayingList() == null) {
                    return;
                }
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {//KEYCODE_MEDIA_PREVIOUS=88
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //长按 KEYCODE_MEDIA_PREVIOUS，开始Seek操作
                        savedPosition = PlaybackSeeker.rewind();
                        isSeeking = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        //松开，进行Seek，并恢复原始播放状态
                        PlaybackSeeker.seekTo(savedPosition);
                        isSeeking = false;
                        // Zeroed only after seekTo, which has already read resumeAfterSeek == 1
                        // and queued the delayed play, so this does not cancel the resume.
                        resumeAfterSeek = 0;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {//KEYCODE_MEDIA_NEXT=87
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        //长按KEYCODE_MEDIA_NEXT，开始Seek操作
                        savedPosition = PlaybackSeeker.fastForward();
                        isSeeking = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        //松开，进行Seek，并恢复原始播放状态
                        PlaybackSeeker.seekTo(savedPosition);
                        isSeeking = false;
                        resumeAfterSeek = 0;
                    }
                }
            } else {
                // Short presses act only on key-up. Example: a tap held 200 ms is under the 500 ms
                // threshold and handled here; one held 800 ms goes to the branch above and seeks
                // instead.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    //根据键码识别操作类型，HEADSETHOOK：主要播放/暂停
                    lastIntent = intent;
                    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {//KEYCODE_HEADSETHOOK=79
                        clickCount++;
                        // Drops the previous press's queued MSG_COUNT_CLICK so only the latest
                        // count is delivered.
                        handler.removeMessages(MSG_COUNT_CLICK);

                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        message.what = MSG_COUNT_CLICK;
                        bundle.putInt("key_count", clickCount);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = MSG_KEY_EVENT;
                        Bundle bundle = new Bundle();
                        bundle.putInt("key_code", keyCode);
                        bundle.putLong("event_time", eventTime);
                        message.setData(bundle);
                        // Other keys are forwarded only while the line_ctrl preference is on; it
                        // counts as true when unset.
                        if (ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.line_ctrl, context,true)){
                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * A media-button broadcast asking for a reset: pending clicks and key messages are dropped and
     * a long-press seek in progress ends.
     */
    public static void handleReset(LineHandler handler, Context context, Intent intent) {
        // Passing null clears every message and posted runnable, including a pending count report
        // from postCountMessage.
        handler.removeCallbacksAndMessages(null);
        clickCount = 0;
        isSeeking = false;
        resumeAfterSeek = 0;
    }

    /**
     * Removes only the first listener whose tag matches; every registered listener must return a
     * non-null tag.
     */
    public static boolean removeSeekListener(String tag) {
        for (int index = 0; index < seekListeners.size(); index++) {
            if (seekListeners.get(index).getTag().equals(tag)) {
                seekListeners.remove(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Null listeners and tags already registered are ignored, so re-adding a tag keeps the first
     * instance.
     */
    public static void addSeekListener(SeekListener listener) {
        if (listener == null)
            return;
        boolean isExist = false;

        for (SeekListener b : seekListeners) {
            if (b.getTag().equals(listener.getTag())) {
                isExist = true;
            }
        }

        if (!isExist)
            seekListeners.add(listener);
    }

    /**
     * Receives each seek target in milliseconds while a long press is held; the tag identifies it
     * for add and remove.
     */
    public interface SeekListener {
        String getTag();

        void forwardAction(int position);

        void backwardAction(int position);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        handleMediaKey(handler, context, intent);

        // Aborting an ordered broadcast keeps lower-priority receivers from handling the same
        // button.
        if (isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Seek helpers for the long-press path; they read and write LineCtrl's static seek state.
     */
    public static class PlaybackSeeker {
        // Constants
        public static final float SEEK_SPEED = 50f;
        /**
         * Held-key time in milliseconds above which a media key counts as a long press.
         */
        public static final int LONG_PRESS_THRESHOLD = 500;

        @SuppressLint("HandlerLeak")
        public static Handler playHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                SydaVik player = SydaVik.getInstance();
                if (player.getCurrentPlayingUri() != null) {
                    player.play();//播放
                }
            }
        };

        /**
         * 将播放位置定位到指定的位置
         *
         * @param position Start Position, in milliseconds
         */
        public static void seekTo(int position) {
            seekAndResume(position);
        }

        /*
         * 计算上一个快退位置并通知监听者
         */
        public static int rewind() {
            // Pauses only on the first step of a long press and only if playing, and records that
            // playback must restart after the seek.
            if (!isSeeking && SydaVik.getInstance().isPlaying()) {
                //非Seeking状态下，暂停播放状态，以便进行静默Seek操作
                SydaVik.getInstance().pause();
                resumeAfterSeek = 1;
            }

            // 确定Seek起始位置
            //快退的起始位置，非Seeking状态下采用当前播放位置，Seeking状态下采用上次的定位位置
            int startPos = !isSeeking ? getCurrentPosition() : getSavedPosition();
            // Each call moves 2000 ms back, clamped to the item start; listeners get the target,
            // but the seek itself waits for the key release.
            int pos = getBackwardTarget(startPos);

            for (Iterator i = LineCtrl.getSeekListeners().iterator(); i.hasNext(); ) {
                ((SeekListener) i.next()).backwardAction(pos);
            }

            return pos;
        }

        /**
         * 计算下一个快进位置并通知监听者
         *
         * @return 下一个Seek的停留位置
         */
        public static int fastForward() {
            if (isSeeking && SydaVik.getInstance().isPlaying()) {
                //Seeking状态下，暂停播放状态，以便进行静默Seek操作
                SydaVik.getInstance().pause();
                resumeAfterSeek = 1;
            }

            // 确定Seek起始位置
            //快进的起始位置，非Seeking状态下采用当前播放位置，Seeking状态下采用上次的定位位置
            int startPos = !isSeeking ? getCurrentPosition() : getSavedPosition();
            // The target is 2000 ms ahead of startPos, capped near the item end; as with rewind,
            // nothing is sought until release.
            int pos = getForwardTarget(startPos);

            for (Iterator i = LineCtrl.getSeekListeners().iterator(); i.hasNext(); ) {
                ((SeekListener) i.next()).forwardAction(pos);
            }

            return pos;
        }

        /**
         * 获取下一个快进位置
         *
         * @return 下一个Seek的停留位置
         */
        public static int getForwardTarget(final int startPos) {
            AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
            int duration = getEffectiveDuration();
            int baseDuration = 0;
            if (null != audioItem) {
                baseDuration = audioItem.startLocation;
            }
            // (int) applies to SEEK_SPEED only, so the step is 50 * 40 = 2000 ms. Example:
            // startLocation 10000, duration 180000, startPos 189000 gives 191000, which reaches
            // the end 190000, so 189990 is returned.
            int pos = startPos + (int) SEEK_SPEED * 40;
            if (pos >= baseDuration + duration) {
                return baseDuration + duration - 10;
            } else {
                return pos;
            }
        }

        /**
         * 获取上一个快退位置
         *
         * @return 上一个Seek的停留位置
         */
        public static int getBackwardTarget(final int startPos) {
            AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
            // Start offset of the current item; 0 when no item is playing.
            int baseDuration = 0;
            if (null != audioItem) {
                baseDuration = audioItem.startLocation;
            }

            // Example: startLocation 10000 and startPos 11000 give 9000; diff is -1000, so the
            // item start 10000 is returned instead of a position before it.
            int pos = startPos - (int) SEEK_SPEED * 40;
            int diff = pos - baseDuration;
            if (diff >= 0) {
                return pos;
            } else {
                return baseDuration;
            }
        }


        /**
         * Returns the duration of current track
         *
         * @return Duration, in milliseconds
         */
        public static int getEffectiveDuration() {
            SydaVik player = SydaVik.getInstance();
            AudioItem audioItem = player.getCurrentPlayingItem();

            Playlist playlist = player.getCurrentPlayingList();
            if (playlist == null) {
                // With no playlist the duration is 0, so getForwardTarget caps targets at
                // startLocation - 10.
                return 0;
            }

            // Items whose info names a source other than an audio file use the item's stored
            // length; audio files and items without info use the engine's duration.
            IPlaylist.PlaylistItemInfo info = playlist.getItemInfo(playlist.getPosition());
            if (info != null && info.fromWhere() != IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE) {
                return audioItem.length;
            } else {
                return player.getCurrentAudioDuration();
            }
        }

        /**
         * 获取播放引擎当前播放位置
         *
         * @return Player Position, in milliseconds
         */
        public static int getCurrentPosition() {
            return SydaVik.getInstance().position();
        }

        /**
         * Seek to the new position and resume playback if it was paused for seeking
         */
        public static void seekAndResume(int position) {
            SydaVik player = SydaVik.getInstance();
            // Without a current URI nothing is sought or resumed.
            if (player.getCurrentPlayingUri() != null) {
                player.seek(position);//进度跳转
                // Playback restarts 100 ms after the seek through playHandler, and only when the
                // long press paused it.
                if (resumeAfterSeek == 1) {
                    playHandler.sendEmptyMessageDelayed(0, 100);//播放
                }
            }
        }
    }
}
