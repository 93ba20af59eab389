/*
 * Declares the presenter and view of a playlist screen. After attach binds a PlaylistView and an
 * Activity, the presenter reacts to lifecycle calls, scroll-to-bottom, and the sort, batch and
 * random-play controls. The view shows ArtistInfo2 songs, cover bitmaps, album and music info,
 * title, artist, play count and a MediaList playlist, and it can clear its data.
 */
package app.album;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.model2.ArtistInfo2;

import app.contract.BaseListView;

public interface PlaylistContract2 extends BaseListView {
    void playRandomAll();

    int moveToPlaySelection(int i, int i2, RecorderL.Move_To_Position_Type move_To_Position_Type);

    void onClickBackButton();

    void onClickBatchModeButton();

    void onClickChangeSortButton();

    void onClickPlayRandomButton();

    void onListViewScrolledBottom();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void playByRandomMode();

    void attach(PlaylistView playlistView, Activity activity);

    void refreshData();

    /**
     * showPlaylist receives a playlist id and name together with its MediaList. getSongs hands
     * back the list of ArtistInfo2 items the view holds.
     */
    public interface PlaylistView {
        void clearData();

        List<ArtistInfo2> getSongs();

        void setLoading(boolean loading);

        void showAlbumInfo(String res, String res2, String res3, String res4);

        void showArtist(String artist);

        void showCover(Bitmap bitmap);

        void showMusicInfo(MusicInfo musicInfo);

        void showPlaylist(String playlistId, String playlistName, MediaList mediaList);

        void showSongs(List<ArtistInfo2> songs);

        void showTitle(String title);

        void updateCover(Bitmap coverBitmap);

        void updateUI();

        void setPlayCount(int playCount);
    }
}
