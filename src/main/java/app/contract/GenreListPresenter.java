/*
 * Declares the presenter and view for a genre list with batch mode. The view shows genres, toggles
 * loading and exposes its host Activity and list View.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.Genre;

import java.util.List;

public interface GenreListPresenter extends BaseListView {

    void getView(GenreListView genreListView, Activity activity);

    int moveToPlaySelection(int playingIndex, int selectedIndex, RecorderL.Move_To_Position_Type moveToPositionType);

    /**
     * updateUI is re-declared on both the presenter and the view, so a presenter call can pass
     * straight through to the view's.
     */
    @Override
    void updateUI();

    interface GenreListView extends BatchModeCallback {

        Activity getHostActivity();

        View getListView();
        void setLoading(boolean isLoading);
        void showGenres(List<Genre> genres);
        @Override
        void updateUI();
    }
}
