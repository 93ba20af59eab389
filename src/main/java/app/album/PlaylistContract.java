/*
 * Declares a playlist screen contract. After attach gives the presenter its view and Activity, the
 * presenter receives the lifecycle calls onStart, onResume, onPause and onStop, refreshes, moves
 * the play selection and handles back, sort, batch and random-play buttons. The view shows tracks,
 * a named media list, album or music info, cover bitmaps, a highlighted row and a title.
 */
package app.album;

import android.app.Activity;
import android.graphics.Bitmap;

import app.contract.BaseListView;
import app.model2.ArtistInfo2;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

public interface PlaylistContract extends BaseListView {
    interface PlaylistView {
        void showTracks(List<ArtistInfo2> tracks);

        void showMediaList(String name, String key, MediaList mediaList);

        void updateUI();

        void setCurrentUuid(String uuid);

        List<ArtistInfo2> getTracks();

        void showAlbumInfo(String name, String artist, String desc, String cover);

        void showMusicInfo(MusicInfo info);

        void showCover(Bitmap cover);

        void updateCover(Bitmap cover);

        void highlightItem(int position);

        void showTitle(String name);
    }

    void attach(PlaylistView view, Activity activity);

    void onStart();

    void refresh();

    void onPause();

    void onResume();

    void onStop();

    int moveToPlaySelection(int moveNum, int favorite, RecorderL.Move_To_Position_Type movePosition);

    void onClickBackButton();

    void playByRandomMode();

    void onClickChangeSortButton();

    void onClickBatchModeButton();

    void onClickPlayRandomButton();
}
