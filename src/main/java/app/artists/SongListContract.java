package app.artists;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

/**
 * Contract for a song list screen. The view shows songs along with loading and empty states. The
 * presenter loads pages and moves items in the playing list.
 */
public interface SongListContract extends BaseListView {

    interface SongListView extends BatchModeCallback {

        void setLoading(boolean isLoading);

        void showSongs(List<MediaItemDto> songs);

        void clearData();

        /**
         * @return the list view to be used
         */
        View getListView();

        /**
         * Set state to 'empty' to display an empty list hint
         */
        void setEmptyVisible(boolean visible);

        void clearSidebar();

        int locateSection(int indexOfListView, List<String> sections, boolean scroll);
    }

    /**
     * Called when attaching the view to make preparations <br>
     * such as initializing relevant objects
     *
     * @param view the view instance
     * @param activity activity
     */
    void attachView(SongListView view, Activity activity);

    /**
     * Called to play current playing list by specific pattern
     *
     * @param srcPos source position
     * @param dstPos destination position
     * @param amount the amount of item need to move
     * @param moveToPositionType player pattern for different view
     * @return the index of list which is moved
     */
    int moveToPlaySelection(int srcPos, int dstPos, int amount, RecorderL.Move_To_Position_Type moveToPositionType);

    /**
     * Called when a view chooses to retry loading Songs
     */
    void refreshData();


    /**
     * Called when the list is scrolled to the bottom, to ask for the next page.
     */
    void onListViewScrolledBottom();
}
