/*
 * Declares a song list contract on top of BaseListView. Through the SongListCallback passed to
 * attachView, the presenter can show or clear songs, show an empty state, toggle loading and
 * editing, run selectItems and reach the list View. The screen asks for data through refreshData
 * and onListViewScrolledBottom.
 */
package app.artists;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

public interface SongListView extends BaseListView {
    void refreshData();
    /**
     * Takes an extra playAll argument that the sibling contracts' moveToPlaySelection does not
     * have.
     */
    int moveToPlaySelection(int positon, int play_mode, int playAll, RecorderL.Move_To_Position_Type move_to_position_type);

    void onListViewScrolledBottom();

    /* interface MVP contract */
    interface SongListCallback extends BatchModeCallback {
        void showItems(List<MediaItemDto> items);
        void clearData();
        void showEmpty();
        void setLoading(boolean isLoading);
        int selectItems(int action, List<String> phrases, boolean withVoice);
        void setEditable(boolean isBatchMode);
        View getListView();
    }

    void attachView(SongListCallback callback, Activity activity);

}
