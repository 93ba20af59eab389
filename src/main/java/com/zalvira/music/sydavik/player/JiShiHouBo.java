/*
 * Keeps one static Playlist, restored or created under MY_NAME by init(), and offers static
 * helpers that fill, extend or reorder it and start playback from it. init() must run before the
 * other helpers. acquire() and the beginAcquire()/endAcquire() pair replace the contents in bulk,
 * reset MediaListManager's Playlist data and then notify the single registered listener. The
 * insert-and-play helpers place an item next to or at the head of the list and call playIndex on
 * it. insertOrMoveAll() bumps a counter that callers read through getModifyCount().
 */
package com.zalvira.music.sydavik.player;

import android.os.SystemClock;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.MediaMetaProvider;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class is a simple Playlist holder
 */
public class JiShiHouBo {
    private static final Logger logger = Logger.getLogger(JiShiHouBo.class);
    public static final String MY_NAME = "|.JiShiHouBo.|";
    private static Playlist sPlaylist = null;
    private static OnPlaylistChangedListener onPlaylistChangedListener = null;

    /**
     * Counts only insertOrMoveAll calls, and is incremented before the delegate runs, so it grows
     * whatever that call returns.
     */
    private static int InsertOrMoveModifyCount = 0;


    public static Playlist get() {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        return sPlaylist;
    }

    /**
     * Pairs with endAcquire(): clear here, add items through add(), then call endAcquire() to
     * refresh MediaListManager and notify the listener; no notification is sent in between.
     */
    public static void beginAcquire() {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        sPlaylist.clear();
    }

    public static void endAcquire() {
        MediaListManager.getInstance().resetDataByClass(Playlist.class);
        if (onPlaylistChangedListener != null) {
            onPlaylistChangedListener.onChanged(sPlaylist);
        }
    }

    public static int getModifyCount()
    {
        return InsertOrMoveModifyCount;
    }

    /**
     * One-shot form of the begin/end pair: clear, append all audios, reset the Playlist data,
     * notify, and return the same shared list.
     */
    public static Playlist acquire(List<AudioInfo> audios) {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        sPlaylist.clear();
        long startTime = SystemClock.elapsedRealtime();
        sPlaylist.addAudioInfoList(audios);
        MediaListManager.getInstance().resetDataByClass(Playlist.class);
        if (onPlaylistChangedListener != null) {
            onPlaylistChangedListener.onChanged(sPlaylist);
        }
        return sPlaylist;
    }

    /**
     * Places audioInfo right after the current position and plays it there; with 5 items and
     * position 2 it goes to index 3, and an empty list puts it at index 0.
     */
    public static void insertAndPlay(AudioInfo audioInfo) {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        int index = -1;

        if (sPlaylist.size() == 0) {
            index = 0;
        } else {
            // Dropping an existing copy first keeps the item from appearing twice once it is
            // reinserted.
            if (sPlaylist.contains(audioInfo))
                sPlaylist.remove(audioInfo);

            index = sPlaylist.getPosition() + 1;
        }

        if (sPlaylist.insertOrMove(audioInfo, index)) {
            sPlaylist.playIndex(index);
        }
    }

    /**
     * Same placement as insertAndPlay(AudioInfo), but forwards option as the second argument of
     * playIndex.
     */
    public static void insertAndPlay(AudioInfo info, int option) {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        int index = -1;

        if (sPlaylist.size() == 0) {
            index = 0;
        } else {
            if (sPlaylist.contains(info))
                sPlaylist.remove(info);

            index = sPlaylist.getPosition() + 1;
        }


        if (sPlaylist.insertOrMove(info, index)) {
            sPlaylist.playIndex(index, option);
        }
    }

    /**
     * Inserting track i at index i keeps the image's tracks at the head in their own order, so 3
     * tracks land at indices 0, 1 and 2 before index 0 plays; a null track list does nothing.
     */
    public static void insertAndPlayIso(String path) {
        List<MediaInfo> mediaInfos = MediaMetaProvider.getIsoMetaInfo(path);
        if (mediaInfos == null) {
            return;
        }

        for (int i=0; i < mediaInfos.size(); i++) {
            AudioInfo audioInfo = new PathbaseAudioInfo(mediaInfos.get(i), MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID));
            sPlaylist.insertOrMove(audioInfo, i);
        }
        sPlaylist.playIndex(0);
    }
    /**
     * Plays only track pos of the image at the head of the list; an out-of-range pos, such as 5
     * with 3 tracks, leaves the list unchanged.
     */
    public static void insertAndPlayIso(String path, int pos) {
        List<MediaInfo> mediaInfos = MediaMetaProvider.getIsoMetaInfo(path);
        if (mediaInfos == null) {
            return;
        }

        if (pos >= 0 && pos < mediaInfos.size()) {

            AudioInfo audioInfo = new PathbaseAudioInfo(mediaInfos.get(pos), MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID));
            sPlaylist.insertOrMove(audioInfo, 0);
            sPlaylist.playIndex(0);
        }
    }

    public static void insertAndPlay(String path) {
        MediaInfo mediaInfo = MediaMetaProvider.getMetaInfo(path);
        if (mediaInfo == null) {
            return;
        }

        AudioInfo audioInfo = new PathbaseAudioInfo(mediaInfo, MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID));

        // Playback starts only when insertOrMove reports success.
        if (sPlaylist.insertOrMove(audioInfo, 0)) {
            sPlaylist.playIndex(0);
        }
    }

    /**
     * An ".iso" path, matched case-insensitively, goes to the ISO helper only when dsdIndex is
     * nonzero, with dsdIndex as the track index; with dsdIndex 0 even an .iso is read as one file
     * and selectIsoIndex becomes the play option.
     */
    public static void insertAndPlay(String path, int selectIsoIndex, int dsdIndex) {

        if (dsdIndex != 0 && path.toLowerCase().endsWith(".iso")) {
            insertAndPlayIso(path, dsdIndex);
            return;
        }

        MediaInfo mediaInfo = MediaMetaProvider.getMetaInfo(path);
        if (mediaInfo == null) {
            return;
        }

        AudioInfo audioInfo = new PathbaseAudioInfo(mediaInfo, MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID));
        insertAndPlay(audioInfo, selectIsoIndex);
    }




    public static void setOnPlaylistChangedListener(OnPlaylistChangedListener listener) {
        onPlaylistChangedListener = listener;
    }

    /**
     * Restores the list by name and creates it only when no stored one exists; a null from both
     * calls is fatal.
     */
    public static void init() {

        sPlaylist = Playlist.get(MY_NAME);
        if (sPlaylist == null) {
            sPlaylist = Playlist.create(MY_NAME, true);
        }

        if (sPlaylist == null) {
            throw new IllegalStateException("create or restore JiShiHouBo FAILED!");
        }
    }

    public static void add(AudioInfo audioInfo) {
        if (sPlaylist == null) {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        sPlaylist.addAudioInfo(audioInfo);
    }

    public static void add(List<AudioInfo> audioList)
    {
        if (sPlaylist == null)
        {
            throw new IllegalStateException("JiShiHouBo list can't be null");
        }

        sPlaylist.addAudioInfoList(audioList);
    }

    /**
     * Goes through get(), so it throws IllegalStateException before init() has run, after the
     * counter has already been bumped.
     */
    public static int insertOrMoveAll(List<AudioInfo> audioList,int index) {

        InsertOrMoveModifyCount++;
        return get().insertOrMoveAll(audioList,index);
    }

    public interface OnPlaylistChangedListener {
        void onChanged(Playlist playlist);
    }
}
