/*
 * Declares the presenter and view pair for an album detail screen. The presenter receives
 * lifecycle calls, paging at the list bottom, refreshes, and clicks on play-all, random, sort,
 * back and batch buttons. The nested view is what it draws on: loading state, songs, media and
 * music info, track paths, cover and blurred cover bitmaps, and messages. getView hands the
 * presenter its view together with the host Activity.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface AlbumDetailPresenter extends BaseListView {

    void getView(AlbumDetailView albumDetailView, Activity activity);

    /**
     * Takes a view state, a selected position and a move type, and returns an int that callers get
     * back from the presenter.
     */
    int moveToPlaySelection(int viewState, int selectedPosition, RecorderL.Move_To_Position_Type type);

    void onStart();
    
    void onResume();

    void onStop();

    void onPause();

    void onClickPlayAllMusicButton();

    void onClickPlayRandomButton();

    void onClickChangeSortButton();

    void onListViewScrolledBottom();

    void onClickBackButton();

    void onClickBatchModeButton();

    void refreshData();

    /**
     * getSongs lets the presenter read back the list the view holds, alongside showSongs, which
     * pushes one in.
     */
    interface AlbumDetailView {
        void setLoading(boolean status);
        void showMediaInfo(String albumTitle, String artistName, MediaList mediaList);
        void showSongs(List<MusicDirectoryChild> songs);
        void showPosition(int position);
        void showDescription(String description);
        void showMusicInfo(MusicInfo musicInfo);
        void showTrackMeta(String sourcePath, String lyricPath, String albumArtPath, String folderArtPath);
        void showBlurredCover(Bitmap bitmap);
        void showMessage(String message);
        void clearData();
        List<MusicDirectoryChild> getSongs();
        void updateUI();
        void updateCover(Bitmap bitmap);
    }
}
