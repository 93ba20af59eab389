/*
 * Declares the presenter and view for a song list, with lifecycle calls and play-all, random,
 * sort, back and batch buttons. The view shows media info, songs and track paths, highlights a
 * position and returns its songs. Unlike AlbumDetailPresenter it has no paging or loading members.
 */
package app.contract;

import android.app.Activity;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface SongListPresenter extends BaseListView {

    void getView(SongListView songListView, Activity activity);

    int moveToPlaySelection(int playState, int selectedPosition, RecorderL.Move_To_Position_Type moveType);

    void onStart();
    
    void onResume();

    void onStop();

    void onPause();

    void onClickPlayAllMusicButton();

    void onClickPlayRandomButton();

    void onClickChangeSortButton();

    void onClickBackButton();

    void onClickBatchModeButton();

    interface SongListView {

        void showMediaInfo(String songName, String artistName, MediaList mediaList);

        void showSongs(List<MusicDirectoryChild> songs);

        /**
         * Receives four file paths as strings: source, lyric, album art and folder art.
         */
        void showTrackMeta(String sourcePath, String lyricPath, String albumArtPath, String folderArtPath);

        void highlightPosition(int position);

        List<MusicDirectoryChild> getSongs();

        void showMessage(String message);

        void updateUI();
    }
}
