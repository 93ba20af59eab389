/*
 * Declares a paged list presenter and its view. attach binds a ListRefreshView and an Activity,
 * and onListViewScrolledBottom and refreshData drive loading. updateUI is redeclared on both
 * sides.
 */
package app.album;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.model2.ArtistInfo2;

import app.contract.BatchModeCallback;
import app.contract.BaseListView;

public interface ListRefreshContract extends BaseListView {
    void attach(ListRefreshView refreshView, Activity activity);

    void onListViewScrolledBottom();

    void refreshData();

    @Override
    void updateUI();

    int moveToPlaySelection(int i, int i2, RecorderL.Move_To_Position_Type move_To_Position_Type);

    /**
     * Besides loading state and the list, the view supplies its host Activity through getActivity.
     */
    interface ListRefreshView extends BatchModeCallback {
        void setLoading(boolean loading);

        void showList(List<ArtistInfo2> albums);

        View getListView();

        Activity getActivity();

        @Override
        void updateUI();
    }
}
