/*
 * Declares a list presenter that is bound to its view and Activity through attach and asks for
 * more items when the list scrolls to the bottom. The nested view it drives handles loading state,
 * appended items, clearing, change notification, position lookup and playing-state marks.
 */
package app.album;

import android.app.Activity;
import android.view.View;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;
import app.model2.ArtistInfo2;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

public interface MusicListContract extends BaseListView {
    void attach(MusicListView view, Activity activity);

    interface MusicListView extends BatchModeCallback {
        void setLoading(boolean isLoading);
        void showItems(List<ArtistInfo2> artists);

        void clearData();

        View getListView();

        void notifyDataChanged();

        int findPosition(int btExchangeFinalPosition, List<String> sortedMusicPathLists, boolean sortMode);

        void setPlayingState(boolean load);
    }

    void onListViewScrolledBottom();

    int moveToPlaySelection(int num, int count, int albumNum, RecorderL.Move_To_Position_Type movePosition);
}
