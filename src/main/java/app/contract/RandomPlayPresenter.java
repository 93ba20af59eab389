/*
 * Declares the presenter and view for a random play screen. Its presenter methods match
 * AlbumDetailPresenter's with playByRandomMode added, and RandomPlayView has exactly the members
 * of AlbumDetailView. A change to one pair may therefore need mirroring in the other.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface RandomPlayPresenter extends BaseListView {

    void getView(RandomPlayView randomPlayView, Activity activity);


    int moveToPlaySelection(int state, int selectedPosition, RecorderL.Move_To_Position_Type moveType);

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
     * Separate from onClickPlayRandomButton, so random playback can be started without going
     * through the button handler.
     */
    void playByRandomMode();

    interface RandomPlayView {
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
