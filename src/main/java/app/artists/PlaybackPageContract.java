/*
 * Declares the contract between a playback page and its presenter: PlaybackPageView holds what the
 * presenter can push to the screen (songs, cover, track text, playlist, music info, selection
 * count, current uuid) and read back with getSongs. The outer interface holds the calls the view
 * makes, starting with attachView and including button clicks and lifecycle forwarding.
 */
package app.artists;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;

import jellyfin.dto.MediaItemDto;

public interface PlaybackPageContract extends BaseListView {

    interface PlaybackPageView {

        void showPlaybackSongs(List<MediaItemDto> songs);

        void updateCover(Bitmap bmp);

        void updateUI();

        void setTrackInfo(String title, String album, String artist, String composer);

        void setArtistName(String name);

        void showPlaylist(String title, String summary, MediaList tracks);

        void showMusicInfo(MusicInfo musicInfo);

        void setSelectedCount(int size);

        void setCoverImage(Bitmap music);

        void setCurrentUuid(String id);

        List<MediaItemDto> getSongs();
    }

    void attachView(PlaybackPageView view, Activity activity);

    void refreshPlaybackState();

    void onClickPlayRandomButton();

    void onClickChangeSortButton();

    void playByRandomMode();

    /**
     * Takes source and destination positions and a move type and returns an int; unlike the
     * four-argument form in SongListContract, no item count is passed.
     */
    int moveToPlaySelection(int srcPos, int dstPos, RecorderL.Move_To_Position_Type moveToPositionType);
    
    void onClickBatchModeButton();

    void onClickBackButton();

    void onResume();

    void onPause();

    void onStop();

    void onStart();
}
