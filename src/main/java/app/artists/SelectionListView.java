/*
 * Declares a selection list contract on top of BaseListView. Its SelectionCallback has the same
 * methods as BatchSelectionView's callback: items, empty state, loading, selectItems, editable
 * mode and the list View. That callback is connected through attachView.
 */
package app.artists;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.contract.BaseListView;
import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

public interface SelectionListView extends BaseListView {

    /* interface MVP contract */
    interface SelectionCallback extends BatchModeCallback {
        void showItems(List<MediaItemDto> items);

        void showEmpty();
        void setLoading(boolean isLoading);
        int selectItems(int action, List<String> phrases, boolean withVoice);
        void setEditable(boolean isBatchMode);
        View getListView();
    }

    void attachView(SelectionCallback callback, Activity activity);
}
