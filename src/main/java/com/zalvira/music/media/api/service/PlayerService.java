/*
 * Exposes player control and status to the API layer as a lazily created singleton. current()
 * gathers the playing track, play state, mode, per-mille progress, duration, the local content
 * change time and the active user into one map. getQueue() turns a page of the current queue into
 * ItemModel objects, blocking up to ten seconds for the list to report a change. play() and
 * playById() invalidate the current PlayableMedia list before starting new audio through
 * JiShiHouBo.insertAndPlay.
 */
package com.zalvira.music.media.api.service;

import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.UserManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PlayerService extends BaseService{
    // 单例模式
    public static final class InstanceHolder {
        private static final PlayerService instance = new PlayerService();

        private InstanceHolder() {
        }
    }

    public static PlayerService getInstance() {
        return InstanceHolder.instance;
    }


    public Object current() {
        Map<String, Object> data = new HashMap<>();
        //# 当前播放音频路径
        //# 当前播放音频名称
        //# 当前播放音乐艺术家
        //# 当前播放状态
        //# 当前循环模式
        //# 当前播放进度
        //# 当前播放音乐的总时长
        //# 本地音乐导致的内容变化最后时间戳
        //# 当前播放开始位置
        //# 当前用户

        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayingAudio();
        // With nothing playing, an anonymous AudioInfo with an empty uuid and type 0 is used, so
        // the reads below never call methods on null.
        if (audioInfo == null) {
            audioInfo = new AudioInfo() {
                @Override
                public String uuid() {
                    return "";
                }

                @Override
                public int type() {
                    return 0;
                }
            };
        }
        data.put("path", audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH));
        data.put("name", audioInfo.displayName());
        data.put("artist", audioInfo.artist());
        data.put("state", PlayerManager.getInstance().currentPlayState());
        data.put("mode", PlayerManager.getInstance().currentPlayMode());
        // Per-mille value from getPlayProgress, while total below is the raw duration from the
        // player.
        data.put("progress", getPlayProgress());
        data.put("total", PlayerManager.getInstance().currentPlayer().currentAudioDuration());
        data.put("contentChangedAt", MediaService.getInstance().getLocalContentChangedAt());
        data.put("startLocation", audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.START_LOCATION));
        // 当前用户
        data.put("user", UserManager.getInstance().currentActiveUser());

        return data;
    }

    /**
     * Returns progress in thousandths, 1000 * position / duration, truncated: for position 30000
     * and duration 120000 that is 1000 * 30000 / 120000 = 250. Returns 0 when the duration is zero
     * or negative.
     */
    private int getPlayProgress() {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        BigInteger _cur = new BigInteger(currentPlayer.currentPosition() + "");
        BigInteger _total = new BigInteger(currentPlayer.currentAudioDuration() + "");
        String zero = "" + 0;
        if (_total.intValue() == Integer.valueOf(zero)) return 0;
        int progress = 0;
        String scale = "1000";
        if (_total.intValue() > 0) {
            // Multiplying before dividing keeps precision, and BigInteger keeps 1000 * position
            // from overflowing, which plain int math would do once position passes about 2147483.
            BigInteger _progress = new BigInteger(scale).multiply(_cur).divide(_total);
            if (_total.intValue() != Integer.valueOf(zero)) {
                progress = _progress.intValue();
            }
        }
        return progress;
    }

    // queue(offset, limit)

    public Object getQueue(int offset, int limit){
        List<Object> resultList = new ArrayList<Object>();
        // May be null, in which case an empty list is returned without waiting.
        MediaList<PlaylistItem> mMediaList = MediaListManager.getInstance().getCurrentQueue(offset, limit);
        if (mMediaList == null) {
            return resultList;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mMediaList.registerOnChangedListener(new MediaList.OnChangedListener() {
            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {

            }

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                // Copies every item of the changed list, in order, as ItemModel objects into the
                // list this method returns.
                if (mediaList != null) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        PlaylistItem playlistItem = (PlaylistItem) mediaList.get(i);

                        resultList.add(convertData(playlistItem.audioInfo()));
                    }
                }
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
        try {
            // Waits at most 10000 ms and ignores whether the latch was released, so on timeout, or
            // when only onError fires (it does not count down), the list is returned with whatever
            // onChanged has added by then.
            countDownLatch.await(10000l, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return resultList;
    }


    /**
     * Wraps one AudioInfo in an ItemModel and calls initId() on it before returning it.
     */
    private Object convertData(AudioInfo audioInfo){
        ItemModel itemModel = new ItemModel(audioInfo);
        itemModel.initId();

        return itemModel;
    }


    /**
     * 关键词为空时切换播放/暂停；
     * 以 "/" 开头的关键词按本地路径播放，否则作为流地址播放。
     */
    public boolean play(String keyword, int server, int msg, int mode, String tag, String md5){
        if (TextUtils.isEmpty(keyword)) {
            // Passes the inverse of isPlaying(), so playing pauses and paused plays; true is
            // returned without checking the outcome.
            PlayerManager.getInstance().playOrPause(!PlayerManager.getInstance().isPlaying());
            return true;
        }

        // A leading slash selects the local-path branch; any other non-empty keyword is wrapped in
        // a StreamAudioInfo whose last argument is the keyword.
        boolean isShareKowledge = keyword.startsWith("/");
        // Runs before either branch, so the current list is invalidated for local and stream
        // playback alike.
        PlayableMedia.invalidCurrentList();
        if (isShareKowledge) {
            JiShiHouBo.insertAndPlay(keyword, server, mode);
        } else {
            StreamAudioInfo audioInfo = new StreamAudioInfo(null,"test","","","","","","","",
            0,true,true,0,
            0,0,0L, 0, Long.valueOf(0L),
                    "","",true,"",
                    true,keyword);
            JiShiHouBo.insertAndPlay(audioInfo, server);
        }
        return true;
    }

    public boolean playById(long audioId){
        // ActiveAndroid lookup of the AudioItem row whose _id equals audioId; executeSingle gives
        // null when no row matches, which makes the next check throw.
        AudioItem audioInfo = new Select().from(AudioItem.class).where("_id=?", audioId).executeSingle();
        if(audioInfo == null)
            throw  new IllegalArgumentException("audioItem is not found! id:" + audioId);

        PlayableMedia.invalidCurrentList();

        // Plays a PathbaseAudioInfo built from the found row.
        JiShiHouBo.insertAndPlay(new PathbaseAudioInfo(audioInfo));
        return true;
    }

    /**
     * Private, so instances come only from InstanceHolder.
     */
    private PlayerService() {
    }
}
