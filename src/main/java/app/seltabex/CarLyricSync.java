/*
 * Mirrors the current lyric line into the media session metadata, so a car display can show the
 * line where the track title usually goes. When the stored car setting is on, this class listens
 * to LyricLoader and polls every 500 ms. A track change triggers LyricLoader.updateLyric, and the
 * listener then rebuilds the timed line map through loadLyrics. On each tick the line for the
 * playback position is picked and the metadata is published again. The line map, the offset and
 * the current text are shared between the listener callbacks and the timer, and the single
 * instance is reached through getInstance.
 */
package app.seltabex;

import app.config.CoverManager;
import app.media.MusicUtils2;
import app.media.NetworkUtil;
import app.media2.MediaSessionManager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadata;
import android.text.TextUtils;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.lyric.SongLrc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class CarLyricSync {
    /**
     * Lines keyed by their list position 0..n-1, built by loadLyrics as a TreeMap; null until the
     * first load.
     */
    private Map<Integer, LyricLine> lyricLines;
    /**
     * Added to the playback time in findLineIndex; nothing shown here changes it from 0.
     */
    private long lyricDelay = 0;
    /**
     * Offset parsed from a lyric entry whose time is -1; it is added to the player position before
     * the line lookup.
     */
    private int lyricOffset = 0;
    /**
     * Set by loadLyrics; while it is false, findLineIndex returns -1 and the shown text is blank.
     */
    private boolean hasLyrics = false;
    /**
     * Handle for the 500 ms polling timer; it is disposed before a restart and when car mode is
     * turned off.
     */
    private Disposable timerSubscription;
    /**
     * Last track seen by the timer, compared by reference, so a new AudioInfo object triggers a
     * lyric reload.
     */
    private AudioInfo currentAudio;
    /**
     * Text that getDisplayTitle shows in car mode: the current lyric line, or empty.
     */
    private String lyricText;
    /**
     * Registered with LyricLoader only while car mode is on.
     */
    private final LyricLoader.LyricListener lyricListener = new LyricLoader.LyricListener() {
        @Override
        public void onChanged(String text) {
            // Reads the parsed lines back from LyricLoader's repository instead of using the
            // passed text; an empty result leaves the old map in place.
            final List<SongLrc> lrcList =
                    LyricLoader.getInstance().loadCurrentLyricLines();
            if (lrcList == null || lrcList.isEmpty()) {
                return;
            }
            try {
                loadLyrics(lrcList);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
        }

        @Override
        public void changeToNone() {
            // The map object is kept but emptied, so findLineIndex returns -1 until new lyrics
            // arrive.
            if (lyricLines != null) {
                lyricLines.clear();
            }
            lyricText = "";
        }

        @Override
        public void onLyricAvailable(boolean available) {
            // Stored auto-match mode, defaulting to 2, which isAllowedByNetwork treats as never
            // fetching online.
            int autoDown = ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH, SydaVikApplication.getInstance(), 2);
            // Only a failed lookup (available is false) can lead to an online fetch, and only when
            // the network rule allows it.
            if (!available) {
                if (!isAllowedByNetwork(Integer.valueOf(autoDown))) {
                    return;
                }
                AudioInfo currentAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
                if (currentAudioInfo == null) {
                    return;
                }
                ItemModel item = new ItemModel(currentAudioInfo, true);
                MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(item);
                // An online lookup runs only for tracks whose path is not a common path and only
                // when TelroTra is not active.
                boolean ninFilter = !MusicUtils2.isCommonPath(item.mPath) && !PlayerManager.getInstance().isTelroTra();

                if (!ninFilter) {
                    return;
                }
                // The result comes back through this listener's onChanged on success or
                // changeToNone on failure.
                LyricLoader.getInstance().fetchLyricOnline(musicInfo);

            }
        }

    };

    /**
     * In car mode the artist slot shows title and artist joined by a full-width dash, e.g.
     * "Song－Band", because the title slot carries the lyric. Otherwise, on two checked device
     * models, it shows the no-playlist label when name and artist are both null or the unknown
     * marker and the JiShiHouBo list is empty. Any error is logged and the plain artist is
     * returned.
     */
    public String getDisplayArtist(String musicName, String musicArtist) {
        String artist = musicArtist;
        if (isLyricForCarEnabled()) {
            artist = musicName + "－" + musicArtist;
        } else {
            try {
                if ("RS8II".equals(android.os.Build.MODEL) ||
                        Util.checkDeviceIsModelM500()) {
                    if (((musicName == null)
                            || musicName.equals(ItemModel.mUnknownString))
                            &&
                            ((musicArtist == null)
                                    || musicArtist.equals(ItemModel.mUnknownString))
                    ) {
                        if (JiShiHouBo.get().size() == 0) {
                            artist = NameString.getResoucesString
                                    (SydaVikApplication.getInstance(), R.string.label_flag_no_playlist);
                        }
                    }
                }

            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            return artist;
        }
        return artist;
    }

    /**
     * Car mode shows the current lyric line and falls back to the track name when no line is set.
     * Otherwise the same device and empty-list check as getDisplayArtist replaces an unknown name
     * with the no-track hint.
     */
    public String getDisplayTitle(String musicName) {
        String title = musicName;
        if (isLyricForCarEnabled()) {
            title = TextUtils.isEmpty(lyricText) == false ? lyricText : musicName;
        } else {
            try {
                if ("RS8II".equals(android.os.Build.MODEL) || Util.checkDeviceIsModelM500()) {
                    if (((musicName == null)
                            || musicName.equals(ItemModel.mUnknownString))) {
                        if (JiShiHouBo.get().size() == 0) {
                            title = NameString.getResoucesString
                                    (SydaVikApplication.getInstance(), R.string.play_hint_none);
                        }
                    }

                }

            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }

        }
        return title;
    }

    /**
     * Created lazily through the holder class, so the instance exists from the first call on.
     */
    public static CarLyricSync getInstance() {
        return CarLyricSync.CarLyricSyncHolder.getInstance();
    }

    /**
     * Persisted preference with default false; it is read fresh on every call, including on each
     * metadata update through the display getters.
     */
    public boolean isLyricForCarEnabled() {
        return ShareprefenceTool.getInstance().getBooleanShareprefence("LyricForCarEnabled",
                SydaVikApplication.getInstance(), false);
    }

    // Re-applies the stored car lyric setting
    public void refreshCarMode() {
        // Running this again is harmless: LyricLoader ignores a listener it already holds, and
        // startTimer disposes any running timer first.
        setLyricForCarEnabled(isLyricForCarEnabled());
    }

    /**
     * Stores the flag, then starts or stops both the listener and the polling timer so the two
     * stay in step.
     */
    public void setLyricForCarEnabled(boolean enabled) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference("LyricForCarEnabled", enabled,
                SydaVikApplication.getInstance());
        if (enabled) {
            registerListener();
            startTimer();
        } else {
            unregisterListener();
            disposeTimer();
        }
    }

    private void registerListener() {
        LyricLoader.getInstance().addOnLyricDataListener(lyricListener);
    }

    private void unregisterListener() {
        LyricLoader.getInstance().removeOnLyricDataListener(lyricListener);
    }

    private void startTimer() {
        // Disposing first keeps at most one timer running when car mode is enabled twice.
        disposeTimer();
        // The interval ticks on RxJava's computation scheduler and is observed on the main thread,
        // where the session metadata is updated.
        timerSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        AudioInfo currentAudioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
                        // With no track, the lyric text is cleared and the metadata is published
                        // again.
                        if (currentAudioInfo == null) {
                            showLyricText("");
                            return;
                        }
                        // While playback is paused nothing is published, so the last line stays
                        // shown.
                        if (SydaVik.getInstance().isPlaying()) {
                            // This is a reference comparison: any new AudioInfo object, even for
                            // the same song, starts a new lyric lookup.
                            if (currentAudio != currentAudioInfo) {
                                currentAudio = currentAudioInfo;
                                LyricLoader.getInstance().updateLyric(currentAudio);
                            }
                            updateCurrentLyric();
                        }
                    }
                });
    }

    private void disposeTimer() {
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    public void loadLyrics(List<SongLrc> lrcList) {
        List<SongLrc> lrcCopy = new CopyOnWriteArrayList<>(lrcList);
        hasLyrics = lrcCopy.size() > 0;
        if (lyricLines == null) {
            lyricLines = new TreeMap<>();
        }
        lyricLines.clear();

        List<SongLrc> removeLrc = new ArrayList<>();
        // Reset so that a previous track's offset does not carry over when the new lyrics have
        // none.
        lyricOffset = 0;
        for (SongLrc lrcItem : lrcCopy) {
            if (lrcItem != null
                    && lrcItem.getTime() == -1) {
                try {

                    lyricOffset = Integer.parseInt(lrcItem.getContent());

                } catch (NumberFormatException nfe) {
                    HibyMusicSdk.printStackTrace(nfe);
                }
                removeLrc.add(lrcItem);
            }
        }
        if (removeLrc.size() > 0) {
            lrcCopy.removeAll(removeLrc);
        }
        LyricLine lineInfo;
        int i = 0;
        while (i < lrcCopy.size()) {
            lineInfo = new LyricLine();
            lineInfo.startTime = lrcCopy.get(i).getTime();
            lineInfo.text = lrcCopy.get(i).getContent();

            // 后一行的开始时间作为当前行的结束时间
            if ((i + 1) < lrcCopy.size()) {
                lineInfo.endTime = lrcCopy.get(i + 1).getTime();
                lineInfo.duration = lrcCopy.get(i + 1).getTime() - lrcCopy.get(i).getTime();
            } else {
                int lyricsTotalDuration = 1000 * 1000;
                lineInfo.endTime = lyricsTotalDuration;
                lineInfo.duration = 10000;
            }
            // The keys are list positions, so findLineIndex and updateCurrentLyric can look lines
            // up by index.
            lyricLines.put(new Integer(i), lineInfo);
            i++;
        }
    }

    //根据播放时间取得当前行索引
    public int findLineIndex(Map<Integer, LyricLine> lyricLines, int curTime) {
        if (!hasLyrics) {
            // 没歌词
            return -1;
        }
        if (curTime == -1) {
            return -1;
        }
        if (lyricLines == null || lyricLines.size() == 0) {
            // 没解释歌词文件或没歌词
            return -1;
        }
        // lyricDelay shifts the time further, on top of the offset the caller already added.
        curTime = (int) (curTime + lyricDelay);
        int index = -1;
        int startTime = 0;
        // Counts the lines that have started; with ascending start times, the count minus one is
        // the last started line. With start times 0, 5000 and 9000 at time 6000, two lines count,
        // giving index 1.
        for (int i = 0; i < lyricLines.size(); i++) {
            startTime = lyricLines.get(i).startTime;
            if (startTime <= curTime) {
                index++;
            }
        }
        return index >= 0 ? index : 0;
    }

    /**
     * Sets the text without publishing metadata; it holds only until showLyricText runs again.
     */
    public void setLyricText(String text) {
        lyricText = text;
    }

    private void updateCurrentLyric() {
        // The lookup time is the player position plus the lyric's own offset; e.g. position 6000
        // with offset 500 looks up time 6500.
        int lineIndex = findLineIndex(lyricLines,
                PlayerManager.getInstance().currentPlayer().currentPosition() + lyricOffset);
        String current_text = "";
        // -1 covers no lyrics, no lines or an unknown position; the empty text then makes the
        // title fall back to the track name.
        if (lineIndex == -1) {
            showLyricText(current_text);
            return;
        }
        String next_text = null;
        try {
            if (lyricLines != null && lyricLines.containsKey(lineIndex)) {
                current_text = lyricLines.get(lineIndex).text;

            }
            if (lyricLines != null && lyricLines.containsKey(lineIndex + 1)) {
                next_text = lyricLines.get(lineIndex + 1).text;


            }

            // Metadata is published on every tick while playing, even when the line has not
            // changed.
            showLyricText(current_text);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Every text change goes through here, so the session metadata follows lyricText.
     */
    private void showLyricText(String lyricText) {
        this.lyricText = lyricText;
        updateMediaMetadata();
    }

    /**
     * Decides whether an online fetch may run, and a missing connection always blocks it. With
     * mobile data disabled, only mode 0 on Wi-Fi passes. Otherwise mode 0 always passes, mode 1
     * needs Wi-Fi, and mode 2 or any other value blocks.
     */
    private boolean isAllowedByNetwork(int autoDown) {
        if (!NetworkUtil.isNetworkConnected(CoverManager.getContext())) {
            return false;
        }
        if (HiByFunctionTool.isDisableMobileData()) {
            if (autoDown == 0 && NetworkUtil.isWifiConnected(CoverManager.getContext())) {
                return true;
            }
        } else {
            if (autoDown == 0) {
                return true;
            }
            if (autoDown == 1 && NetworkUtil.isWifiConnected(CoverManager.getContext())) {
                return true;
            }
            if (autoDown == 2) {
                return false;
            }
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    private void updateMediaMetadata() {
        MediaMetadata metadata = MediaSessionManager.getInstance().getMetadata();
        if (metadata == null) {
            return;
        }
        // Falls back to the player's track when the timer has not recorded one yet.
        if (currentAudio == null) {
            currentAudio = SydaVik.getInstance().getCurrentPlayingAudioInfo();
        }
        if (currentAudio == null) {
            return;
        }
        ItemModel itemModel = new ItemModel(currentAudio);
        String musicName = itemModel.mName;
        String musicArtist = itemModel.mArtist;

        final MediaMetadata.Builder cloneBuilder = new MediaMetadata.Builder();
        cloneBuilder.putString(MediaMetadata.METADATA_KEY_MEDIA_ID,
                metadata.getString(MediaMetadata.METADATA_KEY_MEDIA_ID))
                .putString(MediaMetadata.METADATA_KEY_ALBUM,
                        metadata.getString(MediaMetadata.METADATA_KEY_ALBUM))
                .putString(MediaMetadata.METADATA_KEY_ARTIST, getDisplayArtist(musicName, musicArtist))
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART,
                        metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART))
                .putLong(MediaMetadata.METADATA_KEY_DURATION,
                        metadata.getLong(MediaMetadata.METADATA_KEY_DURATION))
                .putString(MediaMetadata.METADATA_KEY_TITLE, getDisplayTitle(musicName));
        // Car builds and car devices also get a playMode extra set to Music.
        if (Util.checkIsXiaopengCar()
                || Util.checkIsHarmonyCar()||Util.checkAppIsProductCar()
                || Util.isCarDevice(SydaVikApplication.getInstance())) {
            cloneBuilder.putString("playMode",
                    "Music");
        }
        MediaMetadata cloneMetadata = cloneBuilder.build();
        // A recycled bitmap can no longer be drawn, so it is replaced by the default artwork
        // resource before publishing.
        if (cloneMetadata.containsKey(MediaMetadata.METADATA_KEY_ALBUM_ART)) {
            Bitmap albumArt =
                    cloneMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (albumArt != null) {
                if (albumArt.isRecycled() == true) {
                    Bitmap bitmapDef = BitmapFactory.decodeResource(SydaVikApplication.getInstance().getResources(),
                            R.mipmap.music_bg_default_black);
                    cloneBuilder.putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, bitmapDef);
                    cloneMetadata = cloneBuilder.build();
                }
            }
        }
        MediaSessionManager.getInstance().setMetadata(cloneMetadata);
    }

    private CarLyricSync() {
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first loaded, which happens on
     * the first getInstance call.
     */
    private static class CarLyricSyncHolder
    {
        private static final CarLyricSync instance = new CarLyricSync();
        public static CarLyricSync getInstance() {
            return instance;
        }
    }

}
