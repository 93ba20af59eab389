/*
 * Pairs a batch-capable list presenter with its view. attach binds a BatchListView and an
 * Activity. The view also takes BatchModeCallback calls and exposes loading and batch state, its
 * list widget, adapter refresh and the display of ArtistInfo2 items.
 */
package app.album;

import android.app.Activity;
import android.view.View;

import java.util.List;

import app.model2.ArtistInfo2;

import app.contract.BatchModeCallback;
import app.contract.BaseListView;

public interface BatchListContract extends BaseListView {
    void attach(BatchListView refreshView, Activity activity);

    public interface BatchListView extends BatchModeCallback {
        int getLetterPosition(int index, List<String> sortKeyList, boolean refresh);

        void setBatchMode(boolean mode);

        void setLoading(boolean loading);

        View getListView();

        void refreshAdapter();

        void showList(List<ArtistInfo2> songs);
    }
}
