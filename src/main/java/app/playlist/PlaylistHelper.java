package app.playlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.share.ShareHelper;

import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.OptionMenuUtils;

import java.util.List;

/**
 * What the library and media server pages do with a list of tracks: play it, queue it, put it
 * into a playlist or share it.
 */
public class PlaylistHelper {

    /** Replaces the play queue with the tracks and plays the first. */
    public static void play(Context context, List<AudioInfo> audios) {
        if (audios == null || audios.isEmpty()) {
            return;
        }
        Playlist playlist = JiShiHouBo.acquire(audios);
        SydaVik.getInstance().setPlaylist(playlist);
        playlist.playIndex(0);
    }

    public static void playNow(Context context, List<AudioInfo> audios) {
        play(context, audios);
    }

    public static void playTracks(Context context, List<AudioInfo> audios) {
        play(context, audios);
    }

    public static void playSongs(Context context, List<AudioInfo> audios) {
        play(context, audios);
    }

    /** Appends the tracks to the play queue. */
    public static void addToQueue(Context context, List<AudioInfo> audios) {
        OptionMenuUtils.addToWaitPlaySongList(context, audios);
    }

    public static void addToPlayQueue(Context context, List<AudioInfo> audios) {
        addToQueue(context, audios);
    }

    public static void append(Context context, List<AudioInfo> audios) {
        addToQueue(context, audios);
    }

    public static void enqueue(Context context, List<AudioInfo> audios) {
        addToQueue(context, audios);
    }

    public static void addTracks(Context context, List<AudioInfo> audios) {
        addToQueue(context, audios);
    }

    /** Puts the tracks right after the one playing. */
    public static void playNext(Context context, List<AudioInfo> audios) {
        OptionMenuUtils.insertNextPlayToWaitPlaySongList(context, audios);
    }

    /** Lets the user pick the playlist that the tracks go into. */
    public static void addToPlaylist(Context context, List<AudioInfo> audios) {
        AudioOption.showPlaylistForAudioInfo(context, audios);
    }

    public static void addAllToPlaylist(Context context, List<AudioInfo> audios) {
        addToPlaylist(context, audios);
    }

    public static void exportTracks(Context context, List<AudioInfo> audios) {
        addToPlaylist(context, audios);
    }

    /**
     * Downloads each stream track by its URL, named "name.format" (just the name when the format
     * is unknown); tracks that are not stream tracks are skipped.
     */
    public static void downloadItems(Context context, List<AudioInfo> audios) {
        if (audios == null) {
            return;
        }
        for (AudioInfo audio : audios) {
            if (audio instanceof StreamAudioInfo) {
                StreamAudioInfo info = (StreamAudioInfo) audio;
                String name = TextUtils.isEmpty(info.format) ? info.name : info.name + "." + info.format;
                StreamAllSongFragmentPresenter.downloadSong(context, info.url, name);
            }
        }
    }

    /** Shares the first track by its name and artist. */
    public static void share(Activity activity, List<AudioInfo> audios) {
        if (audios == null || audios.isEmpty()) {
            return;
        }
        AudioInfo audio = audios.get(0);
        ShareHelper helper = ShareHelper.getInstance().setActivity(activity);
        String artist = audio.artist();
        helper.setShareInfo(TextUtils.isEmpty(artist) ? audio.displayName() : audio.displayName() + " - " + artist, null);
        helper.showShareDialog();
    }

    /** Shows the details of the first track. */
    public static void showMoreOptions(Context context, List<AudioInfo> audios) {
        if (audios == null || audios.isEmpty()) {
            return;
        }
        AudioOptionTool.showSongInfo(0, context, audios.get(0));
    }

    /** Takes the tracks out of the play queue; stream tracks stay on their server. */
    public static void deleteAudios(Activity activity, List<AudioInfo> audios) {
        Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
        if (playlist == null || audios == null) {
            return;
        }
        for (AudioInfo audio : audios) {
            playlist.remove(audio);
        }
    }
}
